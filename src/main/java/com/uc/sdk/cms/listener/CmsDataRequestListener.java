/*
 * Callbacks at the start and at the response of a CMS data request.
 */
package com.uc.sdk.cms.listener;

public interface CmsDataRequestListener {
    void onResponse(String str, int i, String str2, String str3);

    void onStart(String str, String str2);
}
