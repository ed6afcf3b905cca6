/*
 * Lookups fall through three layers, first to last. Every call fetches the preferences again
 * through AppContextHolder.getContext(), so that context must be available from the first use on.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.sdk.cms.CMSService;

import app.log.AppContextHolder;

/**
 * The app's remote-config values (CMS switches, limits, the drive API host): a value set here
 * (kept in one SharedPreferences file) wins, else the CMS parameter of that name, else the
 * caller's default.
 */
public final class ConfigStore {

    private static final String NAME = "config_store";

    private ConfigStore() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        String value = prefs().getString(key, null);
        if (value == null) {
            value = CMSService.getInstance().getParamConfig(key, null);
        }
        return value != null ? value : defaultValue;
    }

    /** Values arrive as strings; one that is not a number reads as the default. */
    public static int getInt(String key, int defaultValue) {
        try {
            // A missing value falls back to the default's own string, for example "5". A stored "
            // 42 " gives 42, while "abc" or "4.2" gives the default.
            return Integer.parseInt(getString(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        // Only "1" and "true" in any case count as true. Any other present value, such as "yes" or
        // "0", gives false rather than the default.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // The value overrides CMS from the next read on.
        prefs().edit().putString(key, value).apply();
    }
}
