/*
 * Reads and writes strings in the preference store named cms_pref, obtained through SecureStorage
 * with the application context; errors are logged and never thrown to the caller.
 */
package cms.core;

import android.content.SharedPreferences;

import com.uc.sdk.cms.utils.Logger;

import app.context.ContextHolder;
import storage.SecureStorage;

public class CmsPrefs {
    public static String getString(String key, String defaultValue) {
        // If the store is unavailable or reading throws, defaultValue is returned.
        String value = defaultValue;
        try {
            SharedPreferences pref = getPrefs("cms_pref");
            if (pref != null) {
                value = pref.getString(key, defaultValue);
            }
        } catch (Throwable th) {
            Logger.e(th);
        }
        return value;
    }

    public static void putString(String key, String value) {
        try {
            SharedPreferences secureStorage = getPrefs("cms_pref");
            if (secureStorage != null) {
                SharedPreferences.Editor builder = secureStorage.edit();
                if (builder != null) {
                    builder.putString(key, value);
                    try {
                        // apply writes asynchronously; if it throws, commit is tried as a
                        // synchronous fallback.
                        builder.apply();
                    } catch (Throwable th) {
                        builder.commit();
                    }
                }
            }
        } catch (Throwable th) {
            Logger.e(th);
        }
    }

    /**
     * Resolves the named store again on every call, using the context held by ContextHolder.
     */
    public static SharedPreferences getPrefs(String name) {
        return SecureStorage.getPreferences(ContextHolder.getInstance().getContext(), name);
    }
}
