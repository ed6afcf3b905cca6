/*
 * Opens a full-screen dialog showing a QR code for the url, with its description picked by the
 * title key.
 */
package com.bririlin.clouddrive.watch.components.qrcode

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import ui.dialog.FullScreenBaseDialog
import res.R

fun showQrCodeDialog(
    context: Context,
    title: String,
    url: String
) {
    FullScreenBaseDialog(context, true).apply {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_qrcode_dialog, null)
        val ivQrCode = dialogView.findViewById<StatefulQrCodeView>(R.id.view_qrcode)!!
        val tvDesc = dialogView.findViewById<TextView>(R.id.tv_desc)!!
        // Only these two keys set text; any other title keeps the layout's own description.
        when (title) {
            "termsOfService" -> tvDesc.setText(R.string.about_termsOfService_desc)
            "privacyPolicy" -> tvDesc.setText(R.string.about_privacyPolicy_desc)
        }

        ivQrCode.setQrCodeUrl(url)
        setContentView(dialogView)
        show()
    }
}
