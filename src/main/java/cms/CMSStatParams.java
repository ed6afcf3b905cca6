/*
 * Gathers the statistics fields of a CMS event into an object that has no setters. Instances come
 * from three factories. create holds only the event name. fromData copies fields from a CMSData,
 * including its "priority" support value. fromDataItem copies fields from a CMSDataItem and is the
 * only factory that sets traceId. Both copying factories flatten the mid list into one string with
 * buildMidString.
 */
package cms;

import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.model.bean.CMSDataItem;

import java.util.List;

import cms.core.StringUtils;

public class CMSStatParams {
    private String event;
    private String testId;
    private String dataId;
    private String appKey;
    private String cmsEvt;
    private String priority;
    private String midList;
    private String traceId;
    private String testDataId;

    private CMSStatParams(String event) {
        this.event = event;
    }

    public static CMSStatParams create(String event) {
        return new CMSStatParams(event);
    }

    /**
     * traceId stays null here because nothing is read from CMSData for it.
     */
    public static CMSStatParams fromData(String event, CMSData data) {
        CMSStatParams statParams = new CMSStatParams(event);
        statParams.testId = data.getTestId();
        statParams.dataId = data.getDataId();
        statParams.appKey = data.getAppKey();
        statParams.cmsEvt = data.getCmsEvt();
        statParams.priority = data.getSupportValue("priority");
        statParams.testDataId = data.getTestDataId();
        statParams.midList = buildMidString(data.getMidList());
        return statParams;
    }

    public static CMSStatParams fromDataItem(String event, CMSDataItem item) {
        CMSStatParams statParams = new CMSStatParams(event);
        statParams.testId = item.testId;
        statParams.dataId = item.dataId;
        statParams.appKey = item.appKey;
        statParams.cmsEvt = item.cmsEvt;
        statParams.priority = item.priority;
        statParams.testDataId = item.testDataId;
        statParams.traceId = item.traceId;
        statParams.midList = buildMidString(item.getMidList());
        return statParams;
    }

    // Joins the mids as "@mid1@mid2@"
    private static String buildMidString(List<String> midList) {
        // A null or empty list gives "", while a list that holds only empty mids gives "@".
        if (midList == null || midList.size() == 0) {
            return "";
        }

        StringBuilder midBuilder = new StringBuilder("@");
        for (String mid : midList) {
            // Empty entries are skipped; for example, ["a", "", "b"] becomes "@a@b@".
            if (StringUtils.isNotEmpty(mid)) {
                midBuilder.append(mid).append("@");
            }
        }
        return midBuilder.toString();
    }

    public String getTestDataId() {
        return testDataId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCmsEvt() {
        return cmsEvt;
    }

    public String getDataId() {
        return dataId;
    }

    public String getMidList() {
        return midList;
    }

    public String getPriority() {
        return priority;
    }

    public String getEvent() {
        return event;
    }

    public String getTestId() {
        return testId;
    }

    public String getTraceId() {
        return traceId;
    }
}
