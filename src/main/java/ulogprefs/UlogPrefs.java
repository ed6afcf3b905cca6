/*
 * Holds one process-wide SharedPreferences file, "ulog_prefs", which init opens. Until init has
 * run, every getter returns its default and every putter does nothing.
 */
package ulogprefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The uploader's own preferences (the remote log level a push command set, and its age).
 */
public class UlogPrefs {
    private static SharedPreferences prefs;

    /**
     * Synchronized so that two first calls open the file only once. Later calls keep the
     * preferences from the first context.
     */
    public static synchronized void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("ulog_prefs", Context.MODE_PRIVATE);
        }
    }

    public static int getInt(String key, int defaultValue) {
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs == null ? defaultValue : prefs.getLong(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        if (prefs != null) {
            // apply changes the in-memory value at once and writes to disk in the background, so a
            // get that follows sees the new value.
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static void putLong(String key, long value) {
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }
}
