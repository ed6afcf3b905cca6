/*
 * Shows the about screen: it fills in the version text, wires the three link rows to listeners
 * that each hold this activity, and opens a debug dialog when the launcher icon is long-pressed.
 * initViewAction needs createContentView to have run first, because binding is lateinit and
 * reading it before it is set throws.
 */
package com.bririlin.clouddrive.watch.profile.ui

import android.content.Context
import android.view.View
import app.binding.AboutBinding
import app.ui2.LongClickCallbackListener
import com.bririlin.clouddrive.watch.modular.BaseActivity
import dialog.DialogRouter

class AboutActivity
        : BaseActivity() {
    private lateinit var binding: AboutBinding

    override fun createContentView(): View {
        binding = AboutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {}

    override fun initViewAction() {
        binding.versionNumberText.text = "1.1.0.5"

        // Debug 模块跳转逻辑
        val debugAction: (Context) -> Unit = {
            DialogRouter.showDialog(this, "dialog_app_module_shell_debug", null)
        }

        // launcherIcon is nullable in the binding, so the long-press hook is attached only when
        // the layout has it. Inside apply, this is the icon view, while the debug lambda ignores
        // its Context argument and opens the dialog against the activity.
        binding.launcherIcon?.apply {
            setOnLongClickListener(
                LongClickCallbackListener(
                    debugAction, this
                )
            )
        }

        // Each row listener receives the activity so it can read strings and show dialogs from it.
        binding.termsOfServiceBackground.setOnClickListener(TermsOfServiceClickListener(this))
        binding.privacyPolicyBackground.setOnClickListener(PrivacyPolicyClickListener(this))
        binding.deleteAccountBackground.setOnClickListener(CancelAccountClickListener(this))
    }
}
