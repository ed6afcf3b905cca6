package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * Stand-in for the UT device-id SDK (com.ut.device), which can't be had: the utdid is the app's
 * provider's value when it gives one, else a random 24-character id made once and kept in the
 * SDK's own preferences.
 */
public class UTDevice {
    public interface UtdidProvider {
        String getUtdid();
    }

    private static volatile UtdidProvider sProvider;

    public static void setUtdidProvider(UtdidProvider provider) {
        sProvider = provider;
    }

    public static synchronized String getUtdid(Context context) {
        UtdidProvider provider = sProvider;
        String utdid = provider != null ? provider.getUtdid() : null;
        if (!TextUtils.isEmpty(utdid)) {
            return utdid;
        }
        SharedPreferences prefs = context.getSharedPreferences("ut_device", Context.MODE_PRIVATE);
        utdid = prefs.getString("utdid", null);
        if (utdid == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            utdid = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString("utdid", utdid).apply();
        }
        return utdid;
    }
}
