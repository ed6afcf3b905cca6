/*
 * Acts as the host-side delegate for the Apollo SDK. It shows toasts through the app context held
 * by LifeRouterPotion and encrypts or decrypts bytes with EncryptHelper for type 1 only. It also
 * builds public request parameters from UcParamBuilder and AccountManager, forwards statistics,
 * and reads runtime settings from ConfigStore. The object keeps no state of its own, so its
 * methods can be called in any order.
 */
package apollo.delegate

import android.util.Log
import android.widget.Toast
import com.MelvaLor.Apollo.ApolloSDKDelegate
import com.bririlin.clouddrive.watch.base.account.data.AccountManager
import com.bririlin.clouddrive.watch.business.video.stat.VideoCommonStatHelper
import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion
import com.uc.encrypt.EncryptHelper
import com.uc.sdk.ulog.LogFacade
import config.ConfigStore
import params.UcParamBuilder
import java.util.HashSet
import java.util.Objects

object ApolloSdkDelegateImpl : ApolloSDKDelegate {
    override fun showToast(sdkType: Int, result: Int, message: String) {
        LifeRouterPotion.appContext?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun showToastInMainThread(
        text1: String?,
        text2: Int,
        msg: String?,
        showType: Boolean
    ) {
        // A null or empty message shows nothing.
        if (msg == null || msg.isEmpty()) return
        // Without an app context the call returns quietly; otherwise showType true picks a short
        // toast and false a long one.
        val context = LifeRouterPotion.appContext ?: return
        (if (showType) Toast.makeText(context, msg, Toast.LENGTH_SHORT) else Toast.makeText(
            context,
            msg,
            Toast.LENGTH_LONG
        )).show()
    }

    override fun encrypt(
        encryptType: Int,
        paramArray: ByteArray?
    ): ByteArray? {
        Log.e("ApolloSDKDelegate", "encrypt encryptType=$encryptType")
        if (paramArray == null) return null
        // An empty array is returned unchanged and never reaches EncryptHelper.
        if (paramArray.isEmpty()) return paramArray
        return try {
            // Only type 1 is handled; any other type, or an exception from EncryptHelper, yields
            // null.
            when (encryptType) {
                1 -> {
                    EncryptHelper.encrypt(paramArray)
                }
                else -> {
                    null
                }
            }
        } catch (e: Exception) {
            Log.e("ApolloSDKDelegate", "encrypt e=$e")
            null
        }
    }

    override fun decrypt(
        encryptType: Int,
        paramArray: ByteArray?
    ): ByteArray? {
        Log.e("ApolloSDKDelegate", "decrypt encryptType=$encryptType")
        if (paramArray == null) return null
        return try {
            when (encryptType) {
                1 -> {
                    val length = paramArray.size
                    // copy only when the requested length differs from the input's
                    val temp = if (paramArray.size != length) paramArray.copyOf(length) else paramArray
                    // Empty input gives null, and an empty decryption result is also turned into
                    // null by takeIf.
                    if (temp.isNotEmpty()) {
                        EncryptHelper.decrypt(temp)?.takeIf { it.isNotEmpty() }
                    } else null
                }
                else -> {
                    null
                }
            }
        } catch (e: Exception) {
            Log.e("ApolloSDKDelegate", "decrypt e=$e")
            null
        }
    }

    override fun getPublicParamValue(
        bType: String,
        url: String,
        headers: List<String>?,
        postParams: List<String>?
    ): Map<String, String> {
        Log.e("ApolloSDKDelegate", "getPublicParamValue bType=$bType url:$url")
        val result = mutableMapOf<String, String>()
        headers?.let {
            val index = url.indexOf("://")
            val scheme =
                if (url.isNotEmpty() && index > 0) url.substring(0, index) else ""
            val isHttps = "https".equals(scheme, true)
            for (key in headers) {
                // Keys that are empty or of odd length are skipped: "ab" is looked up, "abc" gets
                // no entry.
                if (key.isEmpty() || key.length % 2 != 0) continue
                var value = ""
                try {
                    val appended = UcParamBuilder.appendParam(
                        key,
                        true,
                        isHttps,
                        true,
                        HashSet<String>()
                    )
                    // The value is read from an "&key=value" result split on "=": "&ab=xy" gives
                    // "xy", while "&ab=x=y" splits into three parts and leaves the value "".
                    if (appended.startsWith("&")) {
                        val kvs = appended.substring(1).split("=").dropLastWhile { it.isEmpty() }
                        if (kvs.size == 2) {
                            value = kvs[1]
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Each looked-up key gets an entry, set to "" when the lookup threw or the result
                // had another shape.
                result[key] = value
            }
        }
        // Post parameters are added only for bType "3". A single timestamp is shared, so "sign" is
        // built from the same millisecond value that "vcode" returns. Other keys are ignored.
        if (bType == "3" && postParams != null) {
            val timestamp = System.currentTimeMillis().toString()
            for (key in postParams) {
                when (key) {
                    "kps" -> result[key] =
                        AccountManager.getInstance().createKpsWgForSession()
                    "sign" -> result[key] = AccountManager.getInstance().createSignWg(timestamp)
                    "vcode" -> result[key] = timestamp
                }
            }
        }
        return result
    }

    override fun reissueApolloStatics(map: Map<String, String>?) {
        Objects.toString(map)
        // Null or empty maps are not reported.
        if (map.isNullOrEmpty()) return
        VideoCommonStatHelper.getInstance().reportCommonStat(map, 0)
    }

    override fun getCustomConfig(key: String): String {
        val str = ConfigStore.getString(key, "")
        LogFacade.info("ApolloSDKDelegate", "getCustomConfig  key:$key str:$str")
        return str
    }

    override fun getGlobalApolloStrConfig(): String {
        // The built-in buffer settings string is used when no "apollo_str" value is stored.
        val str = ConfigStore.getString(
            "apollo_str",
            "ap_first_buf=1000&ap_fixed_buf=1000&ap_seek_buf=1000&ap_cc_cmo=500&ap_hwa_enable=1"
        )
        LogFacade.info("ApolloSDKDelegate", "getGlobalApolloStrConfig  str:$str")
        return str
    }

    override fun getGlobalLogLevel(): Int {
        // Defaults to level 1 when the key is unset.
        return ConfigStore.getInt("cd_apollo_runtime_loglevel", 1)
    }

    override fun getRuntimeLevel(): Int {
        return 3
    }

    override fun onApolloSoLoaded() {
    }

    override fun uploadExceptionLogToServer(
        content: String?,
        trace: String?,
        isException: Boolean,
        crash: Boolean
    ) {
    }
}
