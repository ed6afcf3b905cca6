/*
 * Handles DialogRouter requests: show checks for the "dialog_use_module_intro" type, and dismiss
 * returns Unit for every type.
 */
package com.bririlin.clouddrive.watch.profile.ui

import android.app.Activity
import dialog.DialogRouter

class UseModuleIntroDialogListener : DialogRouter.DialogHandler {
    override fun show(activity: Activity, dialogType: String, param: Map<String, Any?>?) {
        if (dialogType == "dialog_use_module_intro") {
        }
    }

    override fun dismiss(dialogType: String) = Unit
}
