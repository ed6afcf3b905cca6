/*
 * Assembles the Cookie header value from a client id and access token pair, plus two optional
 * encrypted cookies. One carries the account's service ticket; the other carries client
 * environment details. Both encrypted parts follow the same path: they need a service ticket and
 * login info, format a query-style string stamped with the current time in seconds, encrypt it
 * with AES128 through EncryptHelper, and Base64-encode it without line breaks. Either part is an
 * empty string when there is no ticket, no login info or an exception, and buildCookies then
 * leaves it out.
 */
package app.net

import android.util.Base64
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager
import com.bririlin.clouddrive.watch.base.account.data.AccountManager
import com.uc.encrypt.EncryptHelper
import com.uc.encrypt.EncryptMethod
import com.uc.sdk.ulog.LogFacade
import com.uc.util.base.assistant.ErrorReporter
import app.log.AppContextHolder
import app.member.FeatureSwitch
import app.util.AppInfo
import service.ServiceConfig
import service.ServiceLocator

/**
 * CookieBuilder - Cookie 生成工具类
 *
 * 提供 UDrive 请求的 Cookie 生成逻辑，包括：
 * - x_pan_client_id（客户端标识）
 * - x_pan_access_token（AccessToken，放在 Cookie）
 * - __kuus（AES128 加密的账号信息）
 * - __uus（AES128 加密的环境信息）
 */
object CookieBuilder {

    /**
     * 构建完整的 Cookie 字符串
     *
     * 格式: `__uus=yyy;__kuus=xxx;x_pan_client_id=xxx;x_pan_access_token=zzz`
     *
     * @return Cookie 字符串
     */
    fun buildCookies(): String {
        // Prepending gives the order __uus, __kuus, client part. Each encrypted part already ends
        // with ';', so the joined string needs no extra separator, e.g.
        // "__uus=A;__kuus=B;x_pan_client_id=...;x_pan_access_token=T".
        var result = buildClientCookie()

        val kuus = buildKuusCookie()
        if (kuus.isNotEmpty()) {
            result = kuus + result
        }

        val uus = buildUusCookie()
        if (uus.isNotEmpty()) {
            result = uus + result
        }

        return result
    }

    /**
     * 构建客户端标识 Cookie
     *
     * 包含 client_id 和 access_token
     *
     * @return Cookie 字符串，如 `x_pan_client_id=xxx;x_pan_access_token=xxx`
     */
    private fun buildClientCookie(): String {
        val clientId = "YOUR_CLIENT_ID"
        val accessToken = AccessTokenManager.getAccessToken()
        return "x_pan_client_id=$clientId;x_pan_access_token=$accessToken"
    }

    /**
     * 构建 __kuus Cookie
     *
     * AES128 加密的账号信息，格式:
     * `ucid=%s&st=%s&time=%d`
     *
     * @return Cookie 字符串，如 `__kuus=xxx;`，未登录或出错时返回空字符串
     */
    private fun buildKuusCookie(): String {
        var kuus = ""
        try {
            // Without a service ticket the method returns an empty string without logging
            // anything.
            if (AccountManager.getInstance().hasServiceTicket()) {
                val accountInfo = AccountManager.getInstance().currentLoginInfo
                if (accountInfo != null) {
                    // Whole seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000.
                    val time = System.currentTimeMillis() / 1000
                    // 格式：ucid=%s&st=%s&time=%d
                    val content = String.format(
                        "ucid=%s&st=%s&time=%d",
                        accountInfo.uid,
                        AccountManager.getInstance().serviceTicket,
                        time
                    )
                    val cipher = EncryptHelper.d(content.toByteArray(), EncryptMethod.SECURE_AES128)
                    // A null cipher still produces the cookie, with an empty value: "__kuus=;".
                    val encryptedKuus = if (cipher != null) {
                        Base64.encodeToString(cipher, Base64.NO_WRAP)
                    } else {
                        ""
                    }
                    kuus = String.format("__kuus=%s;", encryptedKuus)
                    // Only the length of the cookie is logged, not its value.
                    LogFacade.info("CookieUtils", "kuus 已生成，长度 = ${kuus.length}")
                } else {
                    LogFacade.error("CookieUtils", "getKuusCookie accountInfo is null")
                }
            }
        } catch (e: Exception) {
            // Any failure, including one inside encryption, drops this cookie entirely and is
            // reported; the client part is still returned by buildCookies.
            kuus = ""
            LogFacade.errorWithThrowable("CookieUtils", "生成 kuus 异常：", e)
            ErrorReporter.report(e)
        }
        return kuus
    }

    /**
     * 构建 __uus Cookie
     *
     * AES128 加密的环境信息，格式:
     * `ucid=%s&time=%s&cdmt=%s&ve=%s&sv=%s&apv=%s&abt=%s`
     *
     * 包含字段：
     * - ucid: 用户 ID
     * - time: 时间戳（秒）
     * - cdmt: 会员类型
     * - ve: 版本号
     * - sv: 构建类型
     * - apv: 应用版本号
     * - abt: 实验 Tag
     *
     * @return Cookie 字符串，如 `__uus=xxx;`，未登录或出错时返回空字符串
     */
    private fun buildUusCookie(): String {
        var uus = ""
        try {
            if (AccountManager.getInstance().hasServiceTicket()) {
                val accountInfo = AccountManager.getInstance().currentLoginInfo
                if (accountInfo != null) {
                    val time = System.currentTimeMillis() / 1000

                    var vipType: String? = null
                    // The member type is looked up only when the feature switch reports a login;
                    // otherwise vipType stays null.
                    if (FeatureSwitch.isLoggedIn) {
                        val memberInfo = FeatureSwitch.getMemberInfo(false)
                        if (memberInfo != null) {
                            vipType = memberInfo.vipType
                        }
                    }

                    // 会员类型为 UNKNOWN 的话，需要置为空
                    if (vipType == "UNKNOWN") {
                        // A member type of UNKNOWN is sent as an empty cdmt field.
                        vipType = ""
                    }

                    // 版本号
                    val ve = "1.1.0.5"

                    val sv = "release"
                    // 应用版本号
                    val apv = AppInfo.getVersionName(AppContextHolder.getContext()) ?: ""
                    // 实验 Tag
                    val abtag = ServiceLocator.get(ServiceConfig::class.java).getAbTestPassOver() ?: ""

                    // The fields go in a fixed order; ve and sv are constants, and apv and abt
                    // fall back to empty strings when unavailable.
                    val content = String.format(
                        "ucid=%s&time=%s&cdmt=%s&ve=%s&sv=%s&apv=%s&abt=%s",
                        accountInfo.uid, time, vipType, ve, sv, apv, abtag
                    )
                    val cipher = EncryptHelper.d(content.toByteArray(), EncryptMethod.SECURE_AES128)
                    val encryptedUus = Base64.encodeToString(cipher, Base64.NO_WRAP)
                    uus = "__uus=$encryptedUus;"
                    LogFacade.info("CookieUtils", "加密前 uus = $content，加密后，$uus")
                } else {
                    LogFacade.error("CookieUtils", "getUusCookie accountInfo is null")
                }
            }
        } catch (e: Exception) {
            // This uses the same reset, log and report handling as the __kuus path, so a failure
            // here leaves the other cookie parts unaffected.
            uus = ""
            LogFacade.errorWithThrowable("CookieUtils", "生成 uus 异常：", e)
            ErrorReporter.report(e)
        }
        return uus
    }
}
