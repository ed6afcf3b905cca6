/*
 * A plain holder with public fields and no logic. fastjson fills code, msg, result and option
 * directly from the JSON keys of the same names.
 */
package com.uc.sdk.cms.model.bean;

import java.util.Map;

/**
 * Root of a CMS response (and of the bundled cms_hardcode_resource/data.json): code 0 is success,
 * result maps each resource code to its entry.
 */
public class CMSResponse {
    public int code;

    public String msg;

    public Map<String, CMSResponseResultItem> result;

    public Option option;
}
