/*
 * Static wrappers around one private SharedPreferences file named config_cache, looked up through
 * AppContextHolder on every call, so the context must be set first. Writes use apply, which
 * updates memory at once and saves to disk in the background, so a read right after a put already
 * sees the new value. put is an alias of putString. The Context-taking getBoolean and check
 * instead read any named file through the context passed in.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.log.AppContextHolder;

/**
 * The app's persisted key-value cache (tokens, member info, counters, switches), kept in one
 * SharedPreferences file. The context-taking forms read a named preferences file of their own.
 */
public final class ConfigCache {

    private static final String NAME = "config_cache";

    private ConfigCache() {
    }

    private static SharedPreferences prefs() {
        // getSharedPreferences caches its instance per name, so looking it up on each call does
        // not read the file again.
        return AppContextHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * The default is returned when the key is absent. Reading a key that was stored with another
     * type throws ClassCastException.
     */
    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /** Whether the flag {@code key} of preferences file {@code file} is set; unset gives the default. */
    public static boolean check(Context context, String file, String key, boolean defaultValue) {
        return getBoolean(context, file, key, defaultValue);
    }
}
