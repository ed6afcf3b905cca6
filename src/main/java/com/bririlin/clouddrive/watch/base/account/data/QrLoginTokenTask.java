/*
 * Fetches a QR-login token from the server when run, and hands the outcome to the caller's
 * AccessTokenCallback. It does this by posting TokenSuccessTask or TokenFailureTask to
 * MainThreadDispatcher. AccountManager.fetchQrCodeLoginToken starts it.
 */
package com.bririlin.clouddrive.watch.base.account.data;

import com.uc.sdk.ulog.LogFacade;
import java.util.TreeMap;
import dispatch.MainThreadDispatcher;
import org.json.JSONObject;
import network.Event;
import network.NetworkRequester;

class QrLoginTokenTask implements Runnable {
    @Override
    public void run() {
        TreeMap<String,String> param = new TreeMap<>();
        param.put("method","cas.getTokenForQrcodeLogin");
        Event response = NetworkRequester.request(param);
        int errorCode = response.getResultCode();
        if (errorCode / 20000 == 1){
            // A parse error or a missing data object leaves this "", which TokenSuccessTask turns
            // into onError(-1, "").
            String token = "";
            try {
                JSONObject jsonObject = new JSONObject(response.content);
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    token = data.optString("token");
                }
            } catch (Exception e){
                LogFacade.errorWithThrowable("AccountManager", "getQrCodeLoginToken err", e);
            }
            // The task object itself is passed so that the posted runnable can read its callback.
            MainThreadDispatcher.post(2, new TokenSuccessTask(this ,token));
        } else {
            MainThreadDispatcher.post(2, new TokenFailureTask(this ,response, errorCode));
        }
    }

    QrLoginTokenTask(AccessTokenCallback callback) {
        this.callback = callback;
    }
    final AccessTokenCallback callback;

}
