/*
 * Each call reads the installed implementation once, formats the message, and routes it to that
 * implementation or to the matching android.util.Log level. The implementation can be swapped at
 * any time through the volatile field.
 */
package com.uc.platform.base.log;

import android.util.Log;

/**
 * The platform's logger: formats the message when arguments are given and hands it to the
 * installed {@link PlatformLogImp}, or to android.util.Log when none is installed.
 */
public class PlatformLog {
    public interface PlatformLogImp {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    /**
     * Volatile so that a logger set on one thread is seen by all threads. Each log method copies
     * it to a local first, so the null check and the call use the same object even if it is
     * replaced in between.
     */
    private static volatile PlatformLogImp sImp;

    public static void setPlatformLogImp(PlatformLogImp imp) {
        sImp = imp;
    }

    private static String format(String fmt, Object... args) {
        // With no arguments the text is passed through verbatim, so d(tag, "100%") logs "100%".
        // With arguments it goes through String.format, so d(tag, "%d ms", 5) logs "5 ms", and a
        // specifier that does not match its arguments throws IllegalFormatException.
        return args == null || args.length == 0 ? fmt : String.format(fmt, args);
    }

    public static void v(String tag, String fmt, Object... args) {
        PlatformLogImp imp = sImp;
        if (imp != null) imp.v(tag, format(fmt, args)); else Log.v(tag, format(fmt, args));
    }

    public static void d(String tag, String fmt, Object... args) {
        PlatformLogImp imp = sImp;
        if (imp != null) imp.d(tag, format(fmt, args)); else Log.d(tag, format(fmt, args));
    }

    public static void i(String tag, String fmt, Object... args) {
        PlatformLogImp imp = sImp;
        if (imp != null) imp.i(tag, format(fmt, args)); else Log.i(tag, format(fmt, args));
    }

    public static void w(String tag, String fmt, Object... args) {
        PlatformLogImp imp = sImp;
        if (imp != null) imp.w(tag, format(fmt, args)); else Log.w(tag, format(fmt, args));
    }

    public static void e(String tag, String fmt, Object... args) {
        PlatformLogImp imp = sImp;
        if (imp != null) imp.e(tag, format(fmt, args)); else Log.e(tag, format(fmt, args));
    }

    public static void printErrStackTrace(String tag, Throwable tr, String fmt, Object... args) {
        // The message is formatted once here and then passed to e with no arguments. A '%' in the
        // stack trace text is therefore never treated as a format specifier.
        e(tag, format(fmt, args) + "  " + Log.getStackTraceString(tr));
    }
}
