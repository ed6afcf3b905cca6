/*
 * Holds one parsed CMS config entry. parseCMSDataItem copies the identifiers, time window and
 * extra data from a CMSDataItem. The business item list is set separately, by setter or by
 * fastjson through the items key. Priority and checksum go into a support map and extra data into
 * a second map, both ConcurrentHashMaps read through getSupportValue, getExtraData and the
 * iterator. getUniqueIdentifier and getMidList derive their results from the stored fields.
 */
package com.uc.sdk.cms.data;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.ut.CMSStatReporter;
import com.uc.sdk.cms.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cms.core.StringUtils;

public class CMSData<T extends BaseCMSBizData> {
    private String mAppKey;
    /**
     * fastjson fills this list from the JSON key items, not from the field name.
     */
    @JSONField(name = "items")
    private List<T> mBizDataList;
    private String mCmsEvt;
    private String mDataId;
    private String mDataType;
    private long mEndTime;
    /**
     * Maps string keys to string values; no value is ever null, because addExtraData stores a null
     * value as the empty string.
     */
    private ConcurrentHashMap<String, String> extraDataMap = new ConcurrentHashMap<>(8);
    private boolean isEmptyBucket = false;
    private long mStartTime;
    private String mTestDataId;
    private String mTestId;
    /**
     * Holds at most the priority and chkSum keys, and each is written only when the item's value
     * is non-empty.
     */
    private ConcurrentHashMap<String, String> supportDataMap = new ConcurrentHashMap<>(8);

    private void parseExtraData(CMSDataItem cMSDataItem) {
        // copy every entry of the item's extra data into extraDataMap
        JSONObject extraData = cMSDataItem.extraData;
        if (extraData != null) {
            for (String str : extraData.keySet()) {
                addExtraData(str, cMSDataItem.extraData.getString(str));
            }
        }
    }

    public void addExtraData(String str, String str2) {
        // Empty or null keys are dropped, and a null value is stored as "", since
        // ConcurrentHashMap rejects null values.
        if (StringUtils.isNotEmpty(str)) {
            if (str2 == null) {
                str2 = "";
            }
            this.extraDataMap.put(str, str2);
        }
    }

    public String getAppKey() {
        return this.mAppKey;
    }

    public List<T> getBizDataList() {
        return this.mBizDataList;
    }

    public String getCmsEvt() {
        return this.mCmsEvt;
    }

    public String getDataId() {
        return this.mDataId;
    }

    public String getDataType() {
        return this.mDataType;
    }

    public long getEndTime() {
        return this.mEndTime;
    }

    public String getExtraData(String str) {
        return this.extraDataMap.get(str);
    }

    /**
     * The iterator is weakly consistent, so it does not fail when addExtraData runs during
     * iteration.
     */
    public Iterator<Map.Entry<String, String>> getExtraDataIterator() {
        return this.extraDataMap.entrySet().iterator();
    }

    /**
     * Collects getMid of each non-null item in list order. When no list is set, it returns an
     * empty list, not null.
     */
    public List<String> getMidList() {
        ArrayList<String> arrayList = new ArrayList<>();
        List<T> list = this.mBizDataList;
        if (list != null) {
            for (T t : list) {
                if (t != null) {
                    arrayList.add(t.getMid());
                }
            }
        }
        return arrayList;
    }

    public long getStartTime() {
        return this.mStartTime;
    }

    public String getSupportValue(String str) {
        return this.supportDataMap.get(str);
    }

    public String getTestDataId() {
        return this.mTestDataId;
    }

    public String getTestId() {
        return this.mTestId;
    }

    /**
     * With testId "t1" and testDataId "d2" this yields "t1_d2"; with an empty or null testId it
     * falls back to dataId.
     */
    public String getUniqueIdentifier() {
        if (StringUtils.isNotEmpty(getTestId())) {
            return getTestId() + "_" + getTestDataId();
        }
        return getDataId();
    }

    public boolean isEmptyBucket() {
        return this.isEmptyBucket;
    }

    /**
     * A null item leaves the object unchanged. The maps are not cleared, so keys from an earlier
     * call stay unless they are overwritten.
     */
    public void parseCMSDataItem(CMSDataItem cMSDataItem) {
        if (cMSDataItem != null) {
            this.mDataType = cMSDataItem.dataType;
            this.mTestId = cMSDataItem.testId;
            this.mTestDataId = cMSDataItem.testDataId;
            this.mDataId = cMSDataItem.dataId;
            this.mCmsEvt = cMSDataItem.cmsEvt;
            this.mAppKey = cMSDataItem.appKey;
            if (StringUtils.isNotEmpty(cMSDataItem.priority)) {
                this.supportDataMap.put("priority", cMSDataItem.priority);
            }
            if (StringUtils.isNotEmpty(cMSDataItem.chkSum)) {
                this.supportDataMap.put("chkSum", cMSDataItem.chkSum);
            }
            // Both times are parsed in one try. If startTime parses but endTime does not, the new
            // start is kept with the old end, and the error is logged and reported as a parse
            // stat.
            try {
                if (StringUtils.isNotEmpty(cMSDataItem.startTime)) {
                    this.mStartTime = Long.parseLong(cMSDataItem.startTime);
                }
                if (StringUtils.isNotEmpty(cMSDataItem.endTime)) {
                    this.mEndTime = Long.parseLong(cMSDataItem.endTime);
                }
            } catch (Throwable th) {
                Logger.e(th);
                HashMap hashMap = new HashMap(8);
                hashMap.put("msg", "parse_time:" + th.getMessage());
                CMSStatReporter.getInstance().statError("parse", hashMap);
            }
            // Runs outside the try, so extra data is still copied after a time parse failure.
            parseExtraData(cMSDataItem);
        }
    }

    public void setAppKey(String str) {
        this.mAppKey = str;
    }

    public void setBizDataList(List<T> list) {
        this.mBizDataList = list;
    }

    public void setCmsEvt(String str) {
        this.mCmsEvt = str;
    }

    public void setDataId(String str) {
        this.mDataId = str;
    }

    public void setDataType(String str) {
        this.mDataType = str;
    }

    public void setEmptyBucket(boolean z) {
        this.isEmptyBucket = z;
    }

    public void setEndTime(long j) {
        this.mEndTime = j;
    }

    public void setStartTime(long j) {
        this.mStartTime = j;
    }

    public void setTestDataId(String str) {
        this.mTestDataId = str;
    }

    public void setTestId(String str) {
        this.mTestId = str;
    }
}
