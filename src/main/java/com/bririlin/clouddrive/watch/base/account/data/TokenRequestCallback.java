/*
 * Callback for a token request: an error code and message, or the response event with its login
 * info.
 */
package com.bririlin.clouddrive.watch.base.account.data;

import login.LoginInfo;
import network.Event;

public interface TokenRequestCallback {
    void onError(int errorCode, String errorMsg);
    void onResponse(Event response, LoginInfo loginInfo);
}
