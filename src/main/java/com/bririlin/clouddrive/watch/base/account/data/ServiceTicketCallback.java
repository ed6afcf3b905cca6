package com.bririlin.clouddrive.watch.base.account.data;

import com.bririlin.clouddrive.watch.stat.AccountDefine;
import event.center.EventBus;
import app.ids.ViewIdRegistry;
import login.LoginInfo;
import network.Event;

/**
 * Completes a login after the ticket refresh. In order, it records the new-register state, asks
 * for the drive access token, grants new-user rights, notifies listeners and the caller, then logs
 * out the previous account.
 */
class ServiceTicketCallback implements AccountObserver {

    ServiceTicketCallback(AccountManager manager, Event response, LoginInfo userInfo, TokenRequestCallback callback) {
        this.manager = manager;
        this.response = response;
        this.userInfo = userInfo;
        this.callback = callback;
    }
    @Override
    public void onServiceTicket(String token){
        Event result = this.response;
        // 20003 marks a newly registered account
        if (20000 == result.getResultCode()){
            AccountManager.setNewRegister(manager, false);
        } else if (20003 == result.getResultCode()){
            AccountManager.setNewRegister(manager, true);
        }
        AccessTokenManager.instance.requestAccessToken();
        NewUserRightHandler.INSTANCE.handleNewUserRight(this.userInfo.extraInfo);

        EventBus.getInstance().postWithObject(ViewIdRegistry.INSTANCE.getUniqueId3(),AccountDefine.LoginType.OTHER_PHONE);
        if(this.callback != null){
            this.callback.onResponse(this.response,this.userInfo);
        }
        // Runs only after the caller has been notified of the new login.
        this.manager.logoutLastAccount();
    }

    final AccountManager manager;
    final Event response;
    final LoginInfo userInfo;
    final TokenRequestCallback callback;
}
