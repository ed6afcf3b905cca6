/*
 * A logging switch for start messages. init turns it on exactly when the app is debuggable, and
 * setEnabled can override that later.
 */
package appbase;

import android.content.Context;
import android.util.Log;

/**
 * The app's own start log: written only while enabled.
 */
public class LogConfig {
    private static final String TAG = "App";
    /**
     * volatile, so a change made on one thread is seen by threads that log.
     */
    private static volatile boolean enabled;

    public static void init(Context context) {
        enabled = (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String message) {
        if (enabled) Log.d(TAG, message);
    }
}
