/*
 * Confirm handler for the logout dialog. It reports the click, clears the access token, logs the
 * account out and calls StatReporter.cancelAll. It then routes to the login page with finish-after
 * set.
 */
package com.bririlin.clouddrive.watch.profile.ui;

import android.content.DialogInterface;

import app.stat.StatsReporter;

import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager;
import com.bririlin.clouddrive.watch.base.account.data.AccountManager;

import dialog.DialogRouter;

import java.util.HashMap;

import threading.StatReporter;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public LogoutConfirmListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HashMap map = new HashMap<>();
        map.put("btn_name", "quit");
        // Uses the same event and page keys as the cancel listener; only btn_name differs.
        StatsReporter.INSTANCE.report("xtc_personal_center_log_out_toast", null, null, null, "xtc_personal_center", "log_out_toast ", map);

        // Token and account state are cleared before the login route starts.
        AccessTokenManager.INSTANCE.clearAccessToken();
        AccountManager.getInstance().logout();
        StatReporter.cancelAll();
        DialogRouter.RouteBuilder routeBuilder = new DialogRouter.RouteBuilder("page_login");
        routeBuilder.setFinishAfter(true);
        routeBuilder.start(null);
    }
}
