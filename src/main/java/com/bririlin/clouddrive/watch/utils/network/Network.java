/*
 * Classifies the active connection as none, Wi-Fi, a mobile generation or unknown, and also holds
 * the UNet environment setting. getNetworkType queries ConnectivityManager on every call unless
 * the cache option is on. With the option on, the first result is kept until onNetworkChanged
 * clears it and looks the type up again. All shared fields are volatile statics that are read and
 * written without locks.
 */
package com.bririlin.clouddrive.watch.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.uc.base.net.unet.impl.UnetSettingValue;

/**
 * The current network type; with the cache option on, it is looked up once and again only after a
 * network change.
 */
public class Network {
    public enum NetworkType {
        NONE(0), WIFI(1), MOBILE_2G(2), MOBILE_3G(3), MOBILE_4G(4), MOBILE_5G(5), UNKNOWN(99);

        public final int value;

        NetworkType(int value) {
            this.value = value;
        }
    }

    private static volatile boolean cacheOptEnabled;
    private static volatile UnetSettingValue.EnvType env = UnetSettingValue.EnvType.RELEASE;
    private static volatile NetworkType cached;

    public static void setCacheOptEnabled(boolean enabled) {
        cacheOptEnabled = enabled;
    }

    public static void setEnv(UnetSettingValue.EnvType envType) {
        env = envType;
    }

    public static UnetSettingValue.EnvType getEnv() {
        return env;
    }

    public static void onNetworkChanged(Context context) {
        cached = null;
        // With caching off the cache stays null. A null context also leaves it empty, so the next
        // getNetworkType call queries again.
        if (cacheOptEnabled && context != null) cached = query(context);
    }

    public static NetworkType getNetworkType(Context context) {
        // The field is read once into a local, so a concurrent onNetworkChanged cannot set it to
        // null between the check and the return.
        NetworkType type = cached;
        if (cacheOptEnabled && type != null) return type;
        type = query(context);
        // Any result is cached, NONE and UNKNOWN included, until the next network change.
        if (cacheOptEnabled) cached = type;
        return type;
    }

    private static NetworkType query(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, counts as NONE.
            if (info == null || !info.isConnected()) return NetworkType.NONE;
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return NetworkType.WIFI;
            // Any transport other than Wi-Fi or mobile, such as Ethernet, is reported as UNKNOWN.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) return NetworkType.UNKNOWN;
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetworkType.MOBILE_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetworkType.MOBILE_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NetworkType.MOBILE_5G;
                // Every mobile subtype not listed above, unknown ones included, counts as 3G; for
                // example, NETWORK_TYPE_UMTS gives MOBILE_3G.
                default:
                    return NetworkType.MOBILE_3G;
            }
        } catch (RuntimeException e) {
            return NetworkType.UNKNOWN;
        }
    }
}
