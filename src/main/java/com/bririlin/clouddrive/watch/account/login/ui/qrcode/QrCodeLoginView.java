/*
 * View callbacks for QR-code login: code content ready, loading, expiry, error and successful
 * login.
 */
package com.bririlin.clouddrive.watch.account.login.ui.qrcode;

public interface QrCodeLoginView {
    void onError(int code, String message);

    void onExpired();

    void onLoading();

    void onLoginSuccess(login.LoginInfo result);

    void onQrCodeReady(String content);
}
