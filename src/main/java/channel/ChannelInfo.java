package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.log.AppContextHolder;

/**
 * The distribution channel the app was built for, from the manifest's meta-data ("channel_if",
 * "channel_group"); empty when the build names none.
 */
public class ChannelInfo {
    public static String getChannelIf() {
        return metaData("channel_if");
    }

    public static String getChannelGroup() {
        return metaData("channel_group");
    }

    private static String metaData(String key) {
        Context context = AppContextHolder.getContext();
        if (context == null) return "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            String value = data == null ? null : data.getString(key);
            return value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
