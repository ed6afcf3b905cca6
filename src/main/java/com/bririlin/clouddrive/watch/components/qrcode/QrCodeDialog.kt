package com.bririlin.clouddrive.watch.components.qrcode

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import ui.dialog.FullScreenBaseDialog
import app.resources.IdRes
import app.resources.LayoutRes
import app.resources.StringIds

fun showQrCodeDialog(
    context: Context,
    title: String,
    url: String
) {
    FullScreenBaseDialog(context, true).apply {
        val dialogView = LayoutInflater.from(context).inflate(LayoutRes.layout_qrcode_dialog, null)
        val ivQrCode = dialogView.findViewById<StatefulQrCodeView>(IdRes.view_qrcode)
        val tvDesc = dialogView.findViewById<TextView>(IdRes.tv_desc)
        // Only these two titles set a description; any other title leaves tv_desc with the
        // layout's own text.
        when (title) {
            "termsOfService" -> tvDesc.setText(StringIds.about_termsOfService_desc)
            "privacyPolicy" -> tvDesc.setText(StringIds.about_privacyPolicy_desc)
        }

        // The URL is set before the dialog is shown, so the QR view may still have zero width and
        // defers generation until it is laid out.
        ivQrCode.setQrCodeUrl(url)
        setContentView(dialogView)
        show()
    }
}
