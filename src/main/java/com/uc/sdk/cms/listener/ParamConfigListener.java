/*
 * Config listener told of a param change through two strings and a boolean.
 */
package com.uc.sdk.cms.listener;

import androidx.annotation.Keep;

@Keep
public interface ParamConfigListener extends BaseConfigListener {
    void onParamChanged(String str, String str2, boolean z);
}
