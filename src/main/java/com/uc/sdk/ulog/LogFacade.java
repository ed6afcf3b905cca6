/*
 * Public entry point of the ulog package. Each call goes straight to the package-private
 * LogInternal, where level filtering, formatting and backend dispatch happen.
 */
package com.uc.sdk.ulog;

import android.util.Log;

public class LogFacade {
  public static void debug(String tag, String log) {
    LogInternal.d(tag, log);
  }

  /**
   * The stack trace is joined to the message with four spaces and sent through LogInternal.d, so
   * it is dropped whenever debug output is filtered out.
   */
  public static void debugWithThrowable(String tag, String log, Throwable tr) {
    LogInternal.d(tag, log + "    " + Log.getStackTraceString(tr));
  }

  public static void error(String tag, String log) {
    LogInternal.e(tag, log);
  }

  public static void errorWithThrowable(String tag, String log, Throwable tr) {
    LogInternal.e(tag, log + "    " + Log.getStackTraceString(tr));
  }

  /**
   * String.format runs in LogInternal only after the level check passes, so a filtered call never
   * formats its arguments.
   */
  public static void errorFormat(final String tag, final String format, final Object... args) {
    LogInternal.e(tag, format, args);
  }

  public static void info(String tag, String log) {
    LogInternal.i(tag, log);
  }

  public static void infoFormat(String tag, String format, Object... args) {
    LogInternal.i(tag, format, args);
  }

  public static void printErrStack(String tag, Throwable tr, String log, Object... args) {
    LogInternal.printErrStackTrace(tag, tr, log, args);
  }

  public static void warn(String tag, String log) {
    LogInternal.w(tag, log);
  }

  public static void warnFormat(String tag, String format, Object... args) {
    LogInternal.w(tag, format, args);
  }
}
