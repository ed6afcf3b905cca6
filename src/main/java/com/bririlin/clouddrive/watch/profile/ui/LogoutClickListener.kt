/*
 * When clicked, records a log-out stats event and then asks for confirmation in a dialog with a
 * title, a message and two buttons. This click only reports and asks; whatever happens after a
 * choice is left to the two button listeners.
 */
package com.bririlin.clouddrive.watch.profile.ui

import android.view.View
import app.stat.StatsReporter
import ui.dialog.ConfirmDialog

class LogoutClickListener(val activity: ProfileActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        StatsReporter.report(
            "xtc_personal_center_log_out",
            page = "xtc_personal_center",
            action = "log_out",
        )
        var dialog = ConfirmDialog.Builder(activity)
        dialog.setTitle(R.string.profile_loginout_title)
        dialog.setMessage(R.string.profile_loginout_content)
        // Each button gets its label, an integer argument and its own listener; the builder must
        // be fully configured before create is called.
        dialog.setNegativeButton(
            "取消",
            4, LogoutCancelListener()
        )
        dialog.setPositiveButton(
            "退出",
            5, LogoutConfirmListener()
        )
        dialog.create().show()
    }
}
