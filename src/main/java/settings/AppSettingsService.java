/*
 * The key lives in the private "app_settings" preferences under "encrypt_key". The first getKey
 * makes it, and every later call in any run reads it back.
 */
package settings;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import serviceapi.EncryptServiceApi;

/**
 * The app's own settings; holds the key of the encrypt SDK, made once per install.
 */
public class AppSettingsService implements EncryptServiceApi {
    private final SharedPreferences prefs;

    public AppSettingsService(Application application) {
        prefs = application.getSharedPreferences("app_settings", 0);
    }

    /**
     * Synchronized, so two threads asking at the same moment cannot make and store two different
     * keys through this instance.
     */
    @Override
    public synchronized String getKey() {
        String key = prefs.getString("encrypt_key", null);
        if (key == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            // Sixteen random bytes become a 24-character Base64 string with no line breaks.
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // apply writes to disk later but updates the in-memory preferences at once, so the
            // next getKey already finds the key.
            prefs.edit().putString("encrypt_key", key).apply();
        }
        return key;
    }
}
