/*
 * Static logging helpers for the CMS SDK that forward to PlatformLog, using the fixed tag CMS-SDK
 * unless a tag is given. One static flag, set through setDebug, gates the debug, info and warning
 * calls and the error overload that takes a message with a throwable. The other error overloads
 * always log.
 */
package com.uc.sdk.cms.utils;

import android.util.Log;

import com.uc.platform.base.log.PlatformLog;

public class Logger {
  private static final String TAG = "CMS-SDK";

  /**
   * Read by every gated method. It is false by default, so only the ungated error calls produce
   * output until setDebug(true) is called.
   */
  private static boolean isDebug = false;

  public static void d(String msg) {
    if (isDebug) {
      PlatformLog.d(TAG, msg);
    }
  }

  public static void d(String tag, String msg) {
    if (isDebug) {
      PlatformLog.d(tag, msg);
    }
  }

  public static void e(String msg) {
    PlatformLog.e(TAG, msg);
  }

  public static void e(String tag, String msg) {
    PlatformLog.e(tag, msg);
  }

  public static void e(String msg, Throwable tr) {
    if (isDebug) {
      PlatformLog.e(TAG, msg + "\n" + Log.getStackTraceString(tr));
    }
  }

  public static void e(Throwable tr) {
    PlatformLog.e(TAG, Log.getStackTraceString(tr));
  }

  public static void i(String msg) {
    if (isDebug) {
      PlatformLog.i(TAG, msg);
    }
  }

  public static void i(String tag, String msg) {
    if (isDebug) {
      PlatformLog.i(tag, msg);
    }
  }

  public static boolean isDebug() {
    return isDebug;
  }

  public static void setDebug(boolean debug) {
    isDebug = debug;
  }

  public static void w(String msg) {
    if (isDebug) {
      PlatformLog.w(TAG, msg);
    }
  }

  public static void w(String tag, String msg) {
    if (isDebug) {
      PlatformLog.w(tag, msg);
    }
  }

  public static void w(Throwable tr) {
    if (isDebug) {
      PlatformLog.w(TAG, Log.getStackTraceString(tr));
    }
  }
}
