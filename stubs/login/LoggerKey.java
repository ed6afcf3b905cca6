package login;

import app.services.AccountInterface;

/** Stand-in for the UC account SDK's login service (looked up through ServiceRegistry). */
public interface LoggerKey extends AccountInterface {
    void login(String account, String credential, LoginCallback callback);

    void logout(String serviceTicket, LoginCallback callback);

    void refreshServiceTicket(ServiceListener listener);

    void sendSmsCode(String mobile, String captchaId, String captcha, SmsCallback callback);
}
