/*
 * Each getter reads one string from the application's manifest meta-data through
 * AppContextHolder's context. Nothing is cached: every call asks PackageManager again.
 */
package appenv;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.log.AppContextHolder;

/**
 * The channel and brand the app was built for, from the manifest's meta-data ("channel",
 * "channel_bw", "brand_id", "brand_id_bw", "btype", "bmode"); empty when the build names none.
 */
public class ChannelInfo {
    public static String getChannel() {
        return metaData("channel");
    }

    public static String getChannelBw() {
        return metaData("channel_bw");
    }

    public static String getBrandId() {
        return metaData("brand_id");
    }

    public static String getBrandIdBw() {
        return metaData("brand_id_bw");
    }

    public static String getBtype() {
        return metaData("btype");
    }

    public static String getBmode() {
        return metaData("bmode");
    }

    /**
     * Returns "" instead of null in four cases: the context is not set yet, the package is not
     * found, the app has no meta-data bundle, or the key is absent. Callers therefore need no null
     * check.
     */
    private static String metaData(String key) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getString gives null for a value that is not a string, such as numeric
            // meta-data, which then also becomes "".
            String value = data == null ? null : data.getString(key);
            return value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
