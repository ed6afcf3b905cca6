/*
 * Static logging front that sends each call to a replaceable INetLog held in sNetLog. That field
 * starts as a built-in implementation whose e and printErrStackTrace write to android.util.Log
 * under the tag the caller passes. setNetLog swaps the implementation for every later call.
 * Passing null makes each static method do nothing, because each one checks for null first.
 */
package com.uc.base.net.unet;

import android.util.Log;

public class NetLog {
    /**
     * Shared tag the calling code can pass as the first argument; the methods here never apply it
     * themselves.
     */
    public static final String TAG = "new_unet";

    private static final INetLog sDebugLog = new INetLog() {
        @Override
        public void d(String tag, String msg, Object... args) {
            if (args != null && args.length != 0) {
                msg = String.format(msg, args);
            }
        }

        @Override
        public void e(String tag, String msg, Object... args) {
            // Formats only when arguments are given, so a message with no arguments, such as
            // "100%", is logged as is, while ("code %d", 404) becomes "code 404".
            if (args != null && args.length != 0) {
                msg = String.format(msg, args);
            }

            Log.e(tag, msg);
        }

        @Override
        public void i(String tag, String msg, Object... args) {
            if (args != null && args.length != 0) {
                msg = String.format(msg, args);
            }
        }

        @Override
        public void printErrStackTrace(String tag, Throwable e, String log, Object... args) {
            if (args != null && args.length != 0) {
                log = String.format(log, args);
            }

            // Turns a null message into an empty string, so the output starts with the two spaces
            // and the stack trace instead of "null".
            log = log == null ? "" : log;
            Log.e(tag, log + "  " + Log.getStackTraceString(e));
        }

        @Override
        public void v(String tag, String msg, Object... args) {
            if (args != null && args.length != 0) {
                msg = String.format(msg, args);
            }


        }

        @Override
        public void w(String tag, String msg, Object... args) {
            if (args != null && args.length != 0) {
                msg = String.format(msg, args);
            }

        }
    };

    /**
     * Read on every call by the static methods below, so a replacement set through setNetLog
     * applies at once to all of them.
     */
    private static INetLog sNetLog = sDebugLog;

    public static void d(String tag, String msg, Object... args) {
        if (sNetLog != null) {
            sNetLog.d(tag, msg, args);
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (sNetLog != null) {
            sNetLog.e(tag, msg, args);
        }
    }

    public static INetLog getImpl() {
        return sNetLog;
    }

    public static void i(String tag, String msg, Object... args) {
        if (sNetLog != null) {
            sNetLog.i(tag, msg, args);
        }
    }

    public static void printErrStackTrace(String tag, Throwable t, String log, Object... args) {
        if (sNetLog != null) {
            sNetLog.printErrStackTrace(tag, t, log, args);
        }
    }

    public static void setNetLog(INetLog impl) {
        sNetLog = impl;
    }

    public static void v(String tag, String msg, Object... args) {
        if (sNetLog != null) {
            sNetLog.v(tag, msg, args);
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (sNetLog != null) {
            sNetLog.w(tag, msg, args);
        }
    }
}
