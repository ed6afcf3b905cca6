/*
 * When clicked, records a user-protocol stats event and then shows a QR code dialog for the terms
 * of service entry.
 */
package com.bririlin.clouddrive.watch.profile.ui

import android.view.View
import com.bririlin.clouddrive.watch.components.qrcode.showQrCodeDialog
import app.stat.StatsReporter

class TermsOfServiceClickListener(val activity: AboutActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        StatsReporter.report(
            "xtc_about_quark_user_protocol",
            page = "xtc_about_quark",
            action = "user_protocol",
        )
        // The resolved string is passed with the fixed key "termsOfService" to showQrCodeDialog.
        val title = activity.getString(
            R.string.about_termsOfService_url
        )
        showQrCodeDialog(activity, "termsOfService", title)
    }
}
