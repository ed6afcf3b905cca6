/*
 * Sends a prepared cas.logout request when run and logs the outcome.
 * AccountManager.logoutLastAccount builds its parameters and submits it.
 */
package com.bririlin.clouddrive.watch.base.account.data;

import com.uc.sdk.ulog.LogFacade;
import java.util.TreeMap;
import network.Event;
import network.NetworkRequester;

public final class LogoutRequestTask implements Runnable {
    public LogoutRequestTask(TreeMap params) {
        this.params = params;
    }
    @Override
    public final void run() {
        Event response = NetworkRequester.request(this.params);
        String logString = "logoutRequest ";
        // Codes 20000 through 39999 count as success because integer division by 20000 gives 1;
        // for example 20003 passes, while 40001 gives 2 and fails.
        if (response.getResultCode() / 20000 == 1){
            logString += "success";
        } else {
            String _response = String.valueOf(response);
            logString += "fail:resp=" + _response;
        }
        LogFacade.info("Account.UCLogin", logString);
    }

    public final TreeMap params;
}
