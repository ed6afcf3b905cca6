package login;

import network.Event;

/** Stand-in for the UC account SDK: result of a service-ticket refresh. */
public interface ServiceListener {
    void onFailure(Event response);

    void onNewServiceTicket(String serviceTicket);

    void onRequireLogin();

    void onSuccess();
}
