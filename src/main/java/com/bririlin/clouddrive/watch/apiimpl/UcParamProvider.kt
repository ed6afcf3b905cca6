/*
 * Implements ServiceConfig mostly by delegating to UcParamBuilder, ConfigStore and ApolloSDK. Its
 * own logic lives in expandUCParam2. That method replaces the uc_param_str section of a URL with
 * the key=value pairs UcParamBuilder produces for the keys listed there. It keeps the URL text
 * before and after that section untouched.
 */
package com.bririlin.clouddrive.watch.apiimpl

import android.text.TextUtils
import com.MelvaLor.Apollo.ApolloSDK
import config.ConfigStore
import service.ServiceConfig
import app.util2.StringUtils
import params.UcParamBuilder

class UcParamProvider : ServiceConfig {

    override fun expandUCParam2(url: String): String {
        // an empty url has no expansion and is rejected
        if (StringUtils.isEmpty(url)) {
            throw NullPointerException()
        }
        val paramIndex = url.indexOf("uc_param_str")
        if (paramIndex < 0) {
            return url
        }
        // The scheme is the text before the first "://", and only when that marker is not at index
        // 0; it decides isHttps, which is passed to appendParam for every key.
        val scheme = if (url.isNotEmpty()) {
            val schemeEnd = url.indexOf("://")
            if (schemeEnd > 0) url.substring(0, schemeEnd) else ""
        } else {
            ""
        }
        val isHttps = "https".equals(scheme, ignoreCase = true)
        val prefix = url.substring(0, paramIndex)
        var paramPart = url.substring(paramIndex)
        var suffix: String? = ""
        // The value ends at the first '&' or '#': with "uc_param_str=ab&x=1#f" the suffix is
        // "&x=1#f", with "uc_param_str=ab#/r?x=1&y=2" it is "#/r?x=1&y=2".
        if (paramPart.indexOf("&") != -1 && (paramPart.indexOf("#") == -1 || paramPart.indexOf("&") < paramPart.indexOf("#"))) {
            suffix = paramPart.substring(paramPart.indexOf("&"))
            paramPart = paramPart.substring(0, paramPart.indexOf("&"))
        } else if (paramPart.indexOf("#") != -1) {
            suffix = paramPart.substring(paramPart.indexOf("#"))
            paramPart = paramPart.substring(0, paramPart.indexOf("#"))
        }
        val list: ArrayList<String>? = UcParamBuilder.getUcParamKeys(paramPart, false)
        var expanded = ""
        if (list != null && list.size != 0) {
            for (key in list) {
                try {
                    val keyValue = UcParamBuilder.appendParam(key, true, isHttps, true, HashSet())
                    // A pair is kept only if the result starts with "&" and splits on "=" into
                    // exactly two parts. "k=" (empty value) and "k=a=b" are both dropped. A key
                    // whose lookup throws is logged and skipped, so the remaining keys still
                    // expand.
                    if (keyValue.startsWith("&")) {
                        val pair = keyValue.substring(1).split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (pair.size == 2) {
                            expanded = "$expanded&${pair[0]}=${pair[1]}"
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The loop prefixes every pair with "&", so the leading one is removed; pairs a=1 and b=2
        // end up as "a=1&b=2".
        if (!TextUtils.isEmpty(expanded) && expanded.startsWith("&")) {
            val trimmed = expanded.substring(1)
            expanded = trimmed
        }
        return prefix + expanded + suffix
    }

    override fun getAbTestPassOver(): String {
        // An empty string is passed as the default value for this config key.
        return ConfigStore.getString("cloud_drive_header_abtest_pass_over", "")
    }

    override fun splitUcParams(params: String, expand: Boolean): ArrayList<String>? {
        return UcParamBuilder.getUcParamKeys(params, expand)
    }

    override fun getUcParamKeyValue2(keyParam: String?, prefixed: Boolean, isHttps: Boolean, encode: Boolean, expandKeys: Set<String>?): String {
        return UcParamBuilder.appendParam(keyParam, prefixed, isHttps, encode, expandKeys)
    }

    override fun getApolloVersion(): String? {
        return ApolloSDK.getVersion()
    }
}
