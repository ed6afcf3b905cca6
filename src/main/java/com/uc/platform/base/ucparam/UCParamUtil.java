/*
 * Resolves one two-letter parameter key to a string for the current device or app, taking it from
 * DeviceInfo, Build.MODEL, PlatformInnerAPI's apk info, EncryptHelper, or a fixed string.
 * UCParamExpander calls getUCParam only for keys that pass its whitelist rule and that its
 * Interceptor leaves alone. It passes its static Context, which is still null before init.
 */
package com.uc.platform.base.ucparam;

import android.content.Context;
import android.os.Build;

import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.base.util.DeviceInfo;
import com.uc.platform.base.util.EncryptHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UCParamUtil {
    /**
     * @param key
     *            common UCParam, such as "bd".
     */
    public static String getUCParam(Context context, String key) {
        // Keys without a case, such as ut or ch, keep this empty string; a null key would make the
        // switch throw NullPointerException.
        String value = "";
        switch (key) {
            case UCParamExpander.UCPARAM_KEY_BD:
                value = DeviceInfo.getBrand();
                break;
            case UCParamExpander.UCPARAM_KEY_MI:
                // Encoded with UTF-8 form encoding, so spaces become +; me and ms are encrypted
                // and URL-encoded by EncryptHelper, and other values are returned as their sources
                // give them.
                value = urlEncode(Build.MODEL);
                break;
            case UCParamExpander.UCPARAM_KEY_FR:
                value = "android";
                break;
            case UCParamExpander.UCPARAM_KEY_ME:
                // 加密处理
                value = EncryptHelper.encryptAndUrlEncode(DeviceInfo.getImei(context));
                break;
            case UCParamExpander.UCPARAM_KEY_MS:
                value = EncryptHelper.encryptAndUrlEncode(DeviceInfo.getImsi(context));
                break;
            case UCParamExpander.UCPARAM_KEY_PF:
                value = PlatformInnerAPI.apkInfo().getAppPfid();
                break;
            case UCParamExpander.UCPARAM_KEY_PR:
                value = PlatformInnerAPI.apkInfo().getAppPrd();
                break;
            case UCParamExpander.UCPARAM_KEY_OS:
                value = "android";
                break;
            case UCParamExpander.UCPARAM_KEY_VE:
                value = PlatformInnerAPI.apkInfo().getAppVersionName();
                break;
            case UCParamExpander.UCPARAM_KEY_SV:
                value = PlatformInnerAPI.apkInfo().getAppSubversion();
                break;
            case UCParamExpander.UCPARAM_KEY_LA:
                value = "chinese";
                break;
            case UCParamExpander.UCPARAM_KEY_SS:
                value = DeviceInfo.getLogicalScreenResolution(context);
                break;
            case UCParamExpander.UCPARAM_KEY_PI:
                value = DeviceInfo.getScreenResolution(context);
                break;
            case UCParamExpander.UCPARAM_KEY_NT:
                value = String.valueOf(DeviceInfo.getCurrAccessPointType(context));
                break;
        }
        return value;
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
