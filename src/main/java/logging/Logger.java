/*
 * Writes throwables to logcat at error level; logError is an alias of error.
 */
package logging;

import android.util.Log;

/**
 * Static log helper of the analytics code.
 */
public class Logger {
    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void error(String tag, Throwable t) {
        // A null tag falls back to "Logger", and the message is the throwable's toString.
        Log.e(tag == null ? "Logger" : tag, String.valueOf(t), t);
    }

    public static void logError(String tag, Throwable t) {
        error(tag, t);
    }
}
