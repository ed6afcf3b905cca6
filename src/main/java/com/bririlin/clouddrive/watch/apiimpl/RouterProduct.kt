/*
 * Supplies activity classes and dialog handlers to DialogRouter by string tag. Activity tags
 * resolve through PageRouteRegistry.activityRoutes, but the cloud video preview tag first
 * initializes ApolloSDK and queues an ApolloInitCallback on the Unet engine. Dialog types resolve
 * to handlers that the DialogRegistry object creates on first request and then reuses.
 */
package com.bririlin.clouddrive.watch.apiimpl

import android.app.Activity
import com.MelvaLor.Apollo.ApolloSDK
import com.bririlin.clouddrive.watch.profile.ui.UseModuleIntroDialogListener
import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion
import com.uc.base.net.unet.impl.UnetEngineFactory
import dialog.DialogRouter

class RouterProduct : DialogRouter.RouteProvider {

    override fun getActivityClass(tag: String): Class<out Activity>? {
        if (tag == "page_cloud_video_preview") {
            // Without an app context the initialization is skipped, but the route is still
            // returned. With one, initialization runs on every lookup of this tag, not only the
            // first.
            val context = LifeRouterPotion.appContext
            if (context != null) {
                ApolloSDK.initialize(context)
                UnetEngineFactory.getInstance().callAfterInit(ApolloInitCallback())
            }
        }
        return PageRouteRegistry.activityRoutes[tag]
    }

    override fun getDialog(dialogType: String): DialogRouter.DialogHandler? {
        return when (dialogType) {
            "dialog_use_module_intro" -> {
                DialogRegistry.dialogMap[DialogRegistry.appName] ?: UseModuleIntroDialogListener().also {
                    DialogRegistry.dialogMap[DialogRegistry.appName] = it
                }
            }
            "dialog_app_module_download",
            "dialog_app_module_download_tips",
            "dialog_app_module_delete",
            "dialog_app_module_loading_dialog",
            "dialog_app_module_delete_download",
            "dialog_app_module_shell_debug" -> {
                // appKey and appName differ, so this case and the intro-dialog case each read
                // and write their own map slot; each dialog type keeps the handler created for
                // it.
                DialogRegistry.dialogMap[DialogRegistry.appKey] ?: AppDialogImpl().also {
                    DialogRegistry.dialogMap[DialogRegistry.appKey] = it
                }
            }
            else -> null
        }
    }

    /**
     * A single process-wide object, so cached handlers are shared by every RouterProduct instance
     * and live as long as the class stays loaded.
     */
    private object DialogRegistry {
        private val dialogs = HashMap<String, DialogRouter.DialogHandler>()

        val appKey: String = "app"
        val appName: String = "app_use_module_intro"
        val dialogMap: HashMap<String, DialogRouter.DialogHandler> get() = dialogs
    }
}
