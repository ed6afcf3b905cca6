/*
 * Receives the result of an access token request: a returned token is handed to AccessTokenManager
 * for storage, and a failure is logged and followed, after a pause, by another request through the
 * owning RetryAccessTokenHandler.
 */
package com.bririlin.clouddrive.watch.base.account.data;

import com.bririlin.clouddrive.watch.base.unet.bean.AccessTokenData;
import com.bririlin.clouddrive.watch.base.unet.client.ResponseCallback;

import kotlin.reflect.KClass;

import dispatch.MainThreadDispatcher;

public final class AccessTokenRetryHandler extends ResponseCallback<AccessTokenData> {
    /**
     * Handler whose retryAccessToken is called after each failed response.
     */
    final RetryAccessTokenHandler requester;

    @Override
    public void onError(int code, String errorMessage) {
        final RetryAccessTokenHandler requester = this.requester;
        com.uc.sdk.ulog.LogFacade.error("RetryAccessTokenHandler", "requestAccessToken error 进行重试，errorCode = " + code + ", errorMsg = " + errorMessage);
        // Retries after 1500 ms through MainThreadDispatcher; each error schedules exactly one
        // more attempt.
        MainThreadDispatcher.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                requester.retryAccessToken();
            }
        }, 1500L);
    }

    AccessTokenRetryHandler(RetryAccessTokenHandler retryAccessTokenHandler, KClass<AccessTokenData> responseClass) {
        super(responseClass);
        this.requester = retryAccessTokenHandler;
    }

    @Override
    public void onSuccess(AccessTokenData accessTokenData) {
        AccessTokenData accessTokenData2 = accessTokenData;
        // A null body is neither saved nor retried.
        if (accessTokenData2 != null) {
            AccessTokenManager.INSTANCE.saveAccessToken(accessTokenData2);
        }
    }
}
