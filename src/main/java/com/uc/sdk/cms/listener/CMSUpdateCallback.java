/*
 * Reports the end of an update: completion, or failure with two strings.
 */
package com.uc.sdk.cms.listener;

public interface CMSUpdateCallback {
    void onComplete();

    void onFail(String str, String str2);
}
