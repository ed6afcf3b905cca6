/*
 * Holds one CMS data entry mapped from JSON through the fastjson field names, with identity
 * defined by equals and hashCode over one shared set of fields. getMidList collects the "mid"
 * value of each entry in items, and getUniqueIdentifier keys the entry by the test pair or by
 * dataId. priority, localPriority and traceId take no part in equality, so two entries that differ
 * only in those compare equal and hash alike.
 */
package com.uc.sdk.cms.model.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import cms.core.StringUtils;

public class CMSDataItem {
    @JSONField(name = "data_id")
    public String dataId;

    @JSONField(name = "test_id")
    public String testId;

    @JSONField(name = "test_data_id")
    public String testDataId;

    @JSONField(name = "data_type")
    public String dataType;

    @JSONField(name = "start_time")
    public String startTime;

    @JSONField(name = "end_time")
    public String endTime;

    @JSONField(name = "img_pack")
    public String imgPack;

    @JSONField(name = "chk_sum")
    public String chkSum;

    @JSONField(name = "priority")
    public String priority;

    /**
     * Primitive field, so it stays 0 when the JSON has no local_priority key; isHardcodeResource
     * below likewise stays false.
     */
    @JSONField(name = "local_priority")
    public int localPriority;

    @JSONField(name = "cms_evt")
    public String cmsEvt;

    @JSONField(name = "app_key")
    public String appKey;

    @JSONField(name = "items")
    public List<JSONObject> items;

    @JSONField(name = "extra_data")
    public JSONObject extraData;

    @JSONField(name = "hardcode_resource")
    public boolean isHardcodeResource;

    @JSONField(name = "trace_id")
    public String traceId;

    @Override
    public boolean equals(java.lang.Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof CMSDataItem)) {
            return false;
        }

        // Fields are checked in the same order and set that hashCode uses; a field added here must
        // also be added there so that equal objects keep equal hashes.
        CMSDataItem compare = (CMSDataItem) obj;
        if (!dataId.equals(compare.dataId)) {
            return false;
        }

        // A nullable field matches when both sides are null or both are equal; a null on one side
        // only gives false.
        if (testId != null ? !testId.equals(compare.testId) : compare.testId != null) {
            return false;
        }

        if (testDataId != null ? !testDataId.equals(compare.testDataId) : compare.testDataId != null) {
            return false;
        }

        if (!dataType.equals(compare.dataType)) {
            return false;
        }

        if (startTime != null ? !startTime.equals(compare.startTime) : compare.startTime != null) {
            return false;
        }

        if (endTime != null ? !endTime.equals(compare.endTime) : compare.endTime != null) {
            return false;
        }

        if (imgPack != null ? !imgPack.equals(compare.imgPack) : compare.imgPack != null) {
            return false;
        }

        if (chkSum != null ? !chkSum.equals(compare.chkSum) : compare.chkSum != null) {
            return false;
        }

        if (cmsEvt != null ? !cmsEvt.equals(compare.cmsEvt) : compare.cmsEvt != null) {
            return false;
        }

        if (appKey != null ? !appKey.equals(compare.appKey) : compare.appKey != null) {
            return false;
        }

        // List equality compares the JSONObject elements in order, so the same entries in a
        // different order are unequal.
        if (items != null ? !items.equals(compare.items) : compare.items != null) {
            return false;
        }

        if (isHardcodeResource != compare.isHardcodeResource) {
            return false;
        }

        return extraData != null ? extraData.equals(compare.extraData) : compare.extraData == null;
    }

    public List<String> getMidList() {
        List<String> list = new ArrayList<>();
        // Any Throwable while reading items is logged and the list built so far is returned, so
        // callers may get a partial list but no exception.
        try {
            if (items != null) {
                for (JSONObject item : items) {
                    // Null entries are skipped, but an entry without a "mid" key still adds null,
                    // because getString returns null for a missing key.
                    if (item == null) {
                        continue;
                    }
                    list.add(item.getString("mid"));
                }
            }
        } catch (Throwable e) {
            Logger.e(e);
        }
        return list;
    }

    /**
     * 获取唯一标志，有实验 id 时由实验 id 与实验数据 id 组成
     */
    public String getUniqueIdentifier() {
        if (StringUtils.isNotEmpty(testId)) {
            // With testId "t1" and testDataId "d9" this yields "t1_d9"; a null testDataId gives
            // "t1_null" through string concatenation.
            return testId + "_" + testDataId;
        }
        return dataId;
    }

    @Override
    public int hashCode() {
        int result = dataId.hashCode();
        result = 31 * result + (testId != null ? testId.hashCode() : 0);
        result = 31 * result + (testDataId != null ? testDataId.hashCode() : 0);
        result = 31 * result + dataType.hashCode();
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (imgPack != null ? imgPack.hashCode() : 0);
        result = 31 * result + (chkSum != null ? chkSum.hashCode() : 0);
        result = 31 * result + (cmsEvt != null ? cmsEvt.hashCode() : 0);
        result = 31 * result + (appKey != null ? appKey.hashCode() : 0);
        result = 31 * result + (items != null ? items.hashCode() : 0);
        // The flag adds 1 when true and 2 when false, so both states feed the hash, and at this
        // step the two results differ by exactly 1.
        result = 31 * result + (isHardcodeResource ? 1 : 2);
        result = 31 * result + (extraData != null ? extraData.hashCode() : 0);
        return result;
    }
}
