/*
 * Receives the outcome of an SDK ticket refresh and re-posts every outcome to MainThreadDispatcher
 * before acting on it. Both success paths complete the login through
 * ServiceTicketCallback.onServiceTicket, one with the newly issued ticket and the other with the
 * ticket AccountService already holds. Failure and a login requirement instead report code -1 to
 * that callback's TokenRequestCallback. The observer is cast to ServiceTicketCallback on every
 * path, so it must be one. Nothing else is shared: each runnable reads only the observer field and
 * its own arguments.
 */
package com.bririlin.clouddrive.watch.base.account.data;

import com.uc.base.account.service.account.AccountService;
import com.uc.sdk.ulog.LogFacade;
import dispatch.MainThreadDispatcher;
import login.ServiceListener;
import network.Event;

class ServiceTicketRefreshListener implements ServiceListener{
    /**
     * Only the observer is kept; the manager argument is not stored.
     */
    ServiceTicketRefreshListener(AccountManager manager, AccountObserver observer) {
        this.callback = observer;
    }

    @Override
    public void onFailure(Event response) {
        // Logs the response content and debug info, then reports the message, or "" when it is
        // null, with code -1.
        MainThreadDispatcher.post(2, new Runnable() {

            @Override
            public void run() {
                Event event = response;
                String message = "refreshServiceTicket fail\njsContent: \n" +
                        event.content +
                        "\nDebugInfo: \n" +
                        event.getDebugInfo();

                LogFacade.info("AccountManager", message);
                AccountObserver accountServiceTicketObserver = ServiceTicketRefreshListener.this.callback;
                if(accountServiceTicketObserver != null) {
                    String msg = "";
                    msg = response.getMessage() == null ? msg : response.getMessage();

                    ServiceTicketCallback callback = (ServiceTicketCallback) accountServiceTicketObserver;
                    TokenRequestCallback cb = callback.callback;
                    if (cb != null) {
                        cb.onError(-1, msg);
                    }
                }
            }
        });

    }

    @Override
    public void onNewServiceTicket(String serviceTicket) {
        // Completes the login with the ticket the SDK has just issued.
        MainThreadDispatcher.post(2, new Runnable() {
            @Override
            public void run() {
                String ticket = serviceTicket;
                LogFacade.info("AccountManager", "refreshServiceTicket success, new ST received");
                AccountObserver accountServiceTicketObserver = callback;
                if (accountServiceTicketObserver != null) {
                    ((ServiceTicketCallback) accountServiceTicketObserver).onServiceTicket(ticket);
                }
            }
        });
    }

    @Override
    public void onRequireLogin() {
        // The SDK requires a fresh sign-in, so the caller gets -1 with a message asking to log in
        // again, and onServiceTicket is not called.
        MainThreadDispatcher.post(2, new Runnable() {
            @Override
            public void run() {
                AccountObserver accountServiceTicketObserver = ServiceTicketRefreshListener.this.callback;
                if (accountServiceTicketObserver != null) {
                    ServiceTicketCallback callback = (ServiceTicketCallback) accountServiceTicketObserver;
                    TokenRequestCallback cb = callback.callback;
                    if (cb != null) {
                        cb.onError(-1, "请重新登录");
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        // No new ticket was issued, so the login completes with whatever ticket AccountService
        // currently holds.
        MainThreadDispatcher.post(2, new Runnable() {
            @Override
            public void run() {
                LogFacade.info("AccountManager", "refreshServiceTicket success, no new ST: ");
                AccountObserver accountServiceTicketObserver = ServiceTicketRefreshListener.this.callback;
                if (accountServiceTicketObserver != null) {
                    String serviceTicket = AccountService.getInstance().getServiceTicket();
                    ((ServiceTicketCallback) accountServiceTicketObserver).onServiceTicket(serviceTicket);
                }
            }
        });
    }

    /**
     * When null, every outcome is only logged and nobody is notified.
     */
    final AccountObserver callback;
}
