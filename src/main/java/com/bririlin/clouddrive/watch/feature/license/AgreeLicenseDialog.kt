/*
 * A confirmation dialog with reject and agree buttons, whose body holds two settings rows for the
 * user protocol and the privacy policy. Reject and agree are set as the negative and positive
 * buttons. Taps on either row go through one shared click handler that first passes ClickFilter,
 * then forwards the tap to the matching callback.
 */
package com.bririlin.clouddrive.watch.feature.license

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.bririlin.clouddrive.watch.components.settings.SettingsItemView
import ui.dialog.ConfirmDialog
import app.log.ClickFilter
import res.R

class AgreeLicenseDialog(
    context: Context,
    onReject: DialogInterface.OnClickListener,
    onAgree: DialogInterface.OnClickListener,
    onClkOpenUserProtocol: DialogInterface.OnClickListener,
    onClkOpenPrivacyPolicy: DialogInterface.OnClickListener,
) : ConfirmDialog(context), View.OnClickListener {

    private val userProtocolListener = onClkOpenUserProtocol
    private val privacyPolicyListener = onClkOpenPrivacyPolicy

    private val contentView: View by lazy {
        View.inflate(context, R.layout.dialog_agree_license, null)
    }

    private val viewUserProtocol: SettingsItemView by lazy {
        contentView.requireViewById<SettingsItemView>(R.id.view_user_protocol)
    }
    private val viewPrivacyPolicy: SettingsItemView by lazy {
        contentView.requireViewById<SettingsItemView>(R.id.view_privacy_policy)
    }

    init {
        setTitle("温馨提示")
        setContentView(contentView)
        setNegativeButton("拒绝", 4, onReject)
        setPositiveButton("同意", 3, onAgree)
        viewUserProtocol.setOnClickListener(this)
        viewPrivacyPolicy.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if(!ClickFilter.isClickAllowed(v)) return
        // Matches the clicked view by reference and calls the matching callback with this dialog
        // and BUTTON_NEUTRAL as the button id. Any other view does nothing.
        when(v) {
            viewUserProtocol -> userProtocolListener
            viewPrivacyPolicy -> privacyPolicyListener
            else -> null
        }?.onClick(this, DialogInterface.BUTTON_NEUTRAL)
    }
}
