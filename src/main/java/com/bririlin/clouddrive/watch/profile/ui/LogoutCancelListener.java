/*
 * Cancel handler for the logout dialog: it reports the click with btn_name set to "cancel", then
 * dismisses the dialog.
 */
package com.bririlin.clouddrive.watch.profile.ui;

import android.content.DialogInterface;

import app.stat.StatsReporter;

import java.util.HashMap;

public final class LogoutCancelListener implements DialogInterface.OnClickListener {
    public LogoutCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HashMap map = new HashMap<>();
        map.put("btn_name", "cancel");
        StatsReporter.INSTANCE.report("xtc_personal_center_log_out_toast", null, null, null, "xtc_personal_center","log_out_toast ", map);
        dialogInterface.dismiss();
    }
}
