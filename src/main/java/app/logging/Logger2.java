/*
 * Thin static wrappers over android.util.Log. Most use the fixed tag "Logger2". String.valueOf
 * turns a null message into the text "null" before it reaches Log.
 */
package app.logging;

import android.util.Log;

import java.util.Locale;

public class Logger2 {
    private static final String TAG = "Logger2";

    /**
     * Log.isLoggable checks this tag's configured level, and the default level is INFO, so this
     * returns false unless the tag is raised to DEBUG.
     */
    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void e(Object message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    /**
     * Always logs at error level. With arguments, the message is formatted with Locale.US. A
     * trailing Throwable also gets its stack trace attached: log("T", "id=%d", 5, ex) logs "id=5"
     * plus ex's trace. Extra arguments that the format string does not use are ignored.
     */
    public static void log(String tag, String message, Object... args) {
        if (args != null && args.length != 0) {
            message = String.format(Locale.US, message, args);
        }
        Throwable throwable = null;
        if (args != null && args.length != 0) {
            Object arg = args[args.length - 1];
            if (arg instanceof Throwable) {
                throwable = (Throwable) arg;
            }
        }
        if (throwable != null) {
            Log.e(tag, message, throwable);
        } else {
            Log.e(tag, message);
        }
    }
}
