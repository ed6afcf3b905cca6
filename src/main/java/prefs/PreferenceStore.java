/*
 * A singleton wrapper over the SharedPreferences file "app_preference", reached through
 * getInstance or its alias get. Each call fetches the preferences again through the context in
 * AppContextHolder, so the holder must have a context before any call.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.log.AppContextHolder;

/**
 * The app's settings and device values (utdid, umid, flags), one SharedPreferences file.
 */
public final class PreferenceStore {

    private static final String NAME = "app_preference";
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public static PreferenceStore get() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return AppContextHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // The one-argument form treats a missing key as the empty string.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but the in-memory value changes at once, so a read
        // that follows in this process already sees it.
        prefs().edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** The stored UBIMiGi value UNet sends. */
    public String getMiGi() {
        // A missing value gives an empty string.
        return getString("UBIMiGi", "");
    }
}
