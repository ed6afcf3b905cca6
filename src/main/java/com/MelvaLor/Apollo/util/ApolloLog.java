/*
 * Thin static pass-throughs to android.util.Log with the same tag and level. Nothing is filtered,
 * so every message reaches logcat whatever the build.
 */
package com.MelvaLor.Apollo.util;

import android.util.Log;

/** The SDK's log, written to logcat. */
public class ApolloLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Log.e with a throwable also writes that throwable's stack trace.
     */
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
