/*
 * Presenter contract for SMS login: sending a code, logging in with phone and code, and the
 * countdown.
 */
package com.bririlin.clouddrive.watch.account.login.ui.sms;

public interface SmsLoginPresenter {
    String getPhone();

    void login(String phone, String code);

    void sendCode(String phone);

    void setView(SmsLoginView view);

    void startCountdown();
}
