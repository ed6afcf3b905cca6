package login;

import account.ErrorDetail;
import network.Event;

/** Stand-in for the UC account SDK: result of sending an SMS code. */
public interface SmsCallback {
    void onSuccess(Event event);

    void onError(Event event, ErrorDetail detail);

    void onFailure(Event event);
}
