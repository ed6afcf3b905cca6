/*
 * When clicked, records a privacy-protocol stats event and then shows a QR code dialog for the
 * privacy policy entry.
 */
package com.bririlin.clouddrive.watch.profile.ui

import android.view.View
import com.bririlin.clouddrive.watch.components.qrcode.showQrCodeDialog
import app.stat.StatsReporter

class PrivacyPolicyClickListener(val activity: AboutActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        StatsReporter.report(
            "xtc_about_quark_privacy_protocol",
            page = "xtc_about_quark",
            action = "privacy_protocol",
        )
        // The resolved string is passed with the fixed key "privacyPolicy" to showQrCodeDialog.
        val title = activity.getString(
            R.string.about_privacyPolicy_url
        )
        showQrCodeDialog(activity, "privacyPolicy", title)
    }
}
