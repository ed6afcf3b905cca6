/*
 * View callbacks for SMS login: countdown start and finish, phone display, toasts and the login
 * result.
 */
package com.bririlin.clouddrive.watch.account.login.ui.sms;

public interface SmsLoginView {
    void onCountdownFinish();

    void startCountdown();

    void onLoginSuccess(login.LoginInfo result);

    void showPhone(String phone);

    void showToast(String message);
}
