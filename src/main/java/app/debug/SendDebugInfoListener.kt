/*
 * Collects device, account, environment and network details into a text report and hands it to
 * DingTalkReporter through MainThreadDispatcher. Before that, it records the upload with
 * LogUploader. The recording sits outside the try, so it runs even when building the report fails.
 */
package app.debug

import android.os.Build
import android.view.View
import app.diagnostics.LogUploader
import prefs.PreferenceStore
import dispatch.MainThreadDispatcher
import com.bririlin.clouddrive.watch.base.account.data.AccountManager
import env.DevConfig
import env.NetworkState

class SendDebugInfoListener : View.OnClickListener {
    override fun onClick(v: View?) {
        LogUploader.recordUpload(true)

        try {
            val sb = StringBuilder()
            sb.append("utdid: ")
                .append(PreferenceStore.get().getString("UBIUtdId"))
                .append("\nuid: ")
                .append(AccountManager.getInstance().uid)
                .append("\nver: ")
                .append("1.1.0.5")
                .append("\nsub_ver: ")
                .append("release")
                .append("\nmi: ")
                .append(android.os.Build.MODEL)
                .append("\nbd: ")
                .append(android.os.Build.BRAND)
                .append("\nsdk: ")
                .append(Build.VERSION.RELEASE)
                .append("\nenv: ")
                .apply {
                    // The test and pre configuration names each map to their own label, and any
                    // other value, including an unknown one, gets the default label.
                    when (DevConfig.getEnv()) {
                        "devconfig_udrive_test" -> { append("测试")}
                        "devconfig_udrive_pre" -> { append("预发")}
                        else -> {append("线上")}
                    }
                }
                .append("\nnetwork: ")
                .apply {
                    // Only types 3 and 2 get names, wifi and mobile; every other value from
                    // NetworkState falls into the catch-all label.
                    when (NetworkState.getNetworkType()) {
                        3 -> {append("wifi")}
                        2 -> { append("mobile")}
                        else -> { append("其他")}
                    }
                }
                .append("\n")

            MainThreadDispatcher.post(DingTalkReporter(sb.toString()))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
