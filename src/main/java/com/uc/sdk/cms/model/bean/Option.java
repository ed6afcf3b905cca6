/*
 * Maps the response options, each under its JSON key: summary info, sort order, next update value,
 * trace id and poll interval.
 */
package com.uc.sdk.cms.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Option {

    @JSONField(name = "sum_info")
    public String sumInfo;

    @JSONField(name = "sort")
    public List<String> sort;

    @JSONField(name = "next_update")
    public long nextUpdate;

    @JSONField(name = "trace_id")
    public String trace_id;

    @JSONField(name = "poll_interval")
    public int pollInterval;
}
