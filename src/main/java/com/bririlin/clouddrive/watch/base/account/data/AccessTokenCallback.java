/*
 * Callback contract for an access token request: an error code and message, or the token.
 */
package com.bririlin.clouddrive.watch.base.account.data;

public interface AccessTokenCallback {
    void onError(int errorCode, String errorMsg);
    void onSuccess(String accessToken);
}
