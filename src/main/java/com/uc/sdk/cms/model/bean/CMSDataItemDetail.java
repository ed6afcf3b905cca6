/*
 * Plain holder that pairs a data string with its result code.
 */
package com.uc.sdk.cms.model.bean;

/**
 * CMSDataItem Detail
 */
public class CMSDataItemDetail {
    public String data;

    public String resCode;
}
