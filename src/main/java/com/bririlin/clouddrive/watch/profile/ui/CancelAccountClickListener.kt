/*
 * When clicked, records a cancel-account stats event and then shows a full-screen dialog whose
 * content is the delete-account layout, built from the AboutActivity passed in.
 */
package com.bririlin.clouddrive.watch.profile.ui

import android.view.View
import app.stat.StatsReporter
import ui.dialog.FullScreenBaseDialog

class CancelAccountClickListener(val activity: AboutActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        StatsReporter.report(
            "xtc_about_quark_cancel_account",
            page = "xtc_about_quark",
            action = "cancel_account",
        )
        val dialog = FullScreenBaseDialog(activity, true)
        // Inflated with no parent, so layout params on the layout's root are not applied;
        // setContentView then makes the dialog the view's container.
        val view = activity.layoutInflater.inflate(
            R.layout.layout_delete_account_dialog,
            null,
        )
        dialog.setContentView(view)
        dialog.show()
    }
}
