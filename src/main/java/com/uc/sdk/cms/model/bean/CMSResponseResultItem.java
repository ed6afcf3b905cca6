/*
 * Maps one result entry of a CMS response: its local priority, its save flag and the nested data
 * list.
 */
package com.uc.sdk.cms.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CMSResponseResultItem {

    @JSONField(name = "local_priority")
    public int localPriority;

    @JSONField(name = "save_flag")
    public int saveFlag;

    @JSONField(name = "res_data")
    public ResData resData;

}
