package login;

import network.Event;

/** Stand-in for the UC account SDK: result of a login or logout call. */
public interface LoginCallback {
    void onSuccess(Event response, LoginInfo loginInfo);

    void onFailure(Event response);
}
