/*
 * Subclasses inherit the mid property. @JSONField binds it to the JSON key "mid", so the Java
 * field name need not match the JSON.
 */
package com.uc.sdk.cms.data;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Base of the business beans that fastjson fills from one entry of an item's "items" list; the
 * entry's "mid" identifies it.
 */
public class BaseCMSBizData {
    @JSONField(name = "mid")
    private String mid;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
