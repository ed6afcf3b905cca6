/*
 * Each name maps to its own MODE_PRIVATE preferences file, readable only by this app, and the same
 * name reaches the same store.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private preferences files of the account store, opened by name.
 */
public final class SecureStorage {
    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
