/*
 * Shows a full-screen debug dialog that lists device, account and SDK details as plain text and
 * wires its buttons. Tapping the title renders that same text as a QR code, another button sends a
 * debug report, and a third opens a routed page. The text is finished in one StringBuilder before
 * any listener is attached, so each listener sees the final string.
 */
package app.debug

import android.content.Context
import app.debug.dialog.ShellDialogBinding
import app.log.AppContextHolder
import dialog.DialogRouter
import prefs.PreferenceStore
import ui.dialog.FullScreenBaseDialog
import com.MelvaLor.Apollo.ApolloSDK
import com.bririlin.clouddrive.watch.base.account.data.AccountManager
import com.bririlin.clouddrive.watch.base.unet.UnetInitializer

class DebugInfoDialog(private val mContext: Context) {

    fun show() {
        val baseDialog = FullScreenBaseDialog(mContext, true)

        val binding = ShellDialogBinding.inflate(baseDialog.layoutInflater)
        baseDialog.setContentView(binding.root)

        val sb = StringBuilder()
        sb.append("Utdid: ")
            .append(PreferenceStore.get().getString("UBIUtdId"))
            .append("\nuid: ")
            .append(AccountManager.getInstance().uid)
            .append("\nVersion: ")
            .append("1.1.0.5")
            .append("\nsub_ver: ")
            .append("release")
            .append("\nprd: ")
            .append("watch_drive")
            .append("\nfr: ")
            .append("andorid")
            .append("\nbid: ")
            .append("35937")
            .append("\n")
        // The target SDK line is optional: any failure reading the application info just omits it,
        // and the dialog still shows.
        try {
            sb.append("targetsdk: ")
                .append(AppContextHolder.get().getApplicationInfo().targetSdkVersion)
                .append("\n")
        } catch (_: Throwable) {
        }
        sb.append("ApolloInit: ")
            .append(if (ApolloSDK.isInitialized()) "init" else "not init")
            .append("\nApolloVer: ")
            .append("2.22.1.491-Watch")
            .append("\n\nUNet: ")
            .append(UnetInitializer.getInstance().versionInfo)
            .append("\n")

        val string = sb.toString()
        // With the fixed labels above, the text is never empty, so the listeners are attached on
        // each show; the QR listener gets the same string shown in tvContent.
        if (string?.isNotEmpty() == true) {
            binding.tvContent.setText(string)
            binding.tvTitle.setOnClickListener(
                QrCodeClickListener(
                    this,
                    binding,
                    string
                )
            )
            binding.tvUploadUlog.setOnClickListener(SendDebugInfoListener())
            // The CMS data page, registered as a route and opened from here only.
            binding.tvOpenCms.setOnClickListener { DialogRouter.RouteBuilder("cms_activity_config").start(mContext) }
        }

        // The dialog is shown after its content and listeners are set, even when the check above
        // skipped them.
        baseDialog.show()
    }

}
