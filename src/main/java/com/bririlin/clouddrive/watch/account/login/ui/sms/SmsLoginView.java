package com.bririlin.clouddrive.watch.account.login.ui.sms;

/**
 * Callbacks that the SMS login presenter uses to update its view.
 */
public interface SmsLoginView {
    void onCountdownFinish();

    void onLoginSuccess(loginmodel.LoginResult result);

    void showPhone(String phone);

    void showToast(String message);
}
