/*
 * Wraps the list of CMSDataItem entries found under the "data" key.
 */
package com.uc.sdk.cms.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ResData {
    @JSONField(name = "data")
    public List<CMSDataItem> data;
}
