/*
 * Logs that user info was not loaded yet, then asks AccessTokenManager to request the access token
 * again.
 */
package com.bririlin.clouddrive.watch.base.account.data;

import com.uc.sdk.ulog.LogFacade;

public final class AccessTokenRefreshTask implements Runnable {
    @Override
    public final void run() {
        LogFacade.error("AccessTokenManager", "用户信息未加载，延迟 1s 请求服务端的 accessToken");
        AccessTokenManager.instance.requestAccessToken();
    }
}
