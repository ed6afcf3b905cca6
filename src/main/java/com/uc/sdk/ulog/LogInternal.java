/*
 * Dispatcher behind LogFacade. Each level method checks a static threshold, formats with
 * String.format when arguments are given, reads process and thread ids, and hands the record to
 * the current LogImpl. Levels run verbose 0, debug 1, info 2, warn 3, error 4 and fatal 5, and a
 * call passes only when the threshold is at or below its number. Until ULogSetup installs Xlog, a
 * built-in fallback backend is active.
 */
package com.uc.sdk.ulog;

import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.util.Map;

class LogInternal {

  private static final String TAG = "ULOG.LogInternal";

  /**
   * Threshold shared by all level methods. The default 6 is above fatal, so nothing passes until
   * setLogLevel lowers it. ULogSetup.Builder reads 6 as meaning that no level has been chosen yet.
   */
  private static int level = 6;
  /**
   * Fallback backend used before initialization. It prints only error and fatal records, both
   * through Log.e, after rechecking the shared threshold, and ignores every other level and file
   * operation.
   */
  private static LogImpl debugLog =
      new LogImpl() {
        @Override
        public void logD(
            String tag,
            String filename,
            String funcname,
            int line,
            int pid,
            long tid,
            long maintid,
            String log) {}

        @Override
        public void logE(
            String tag,
            String filename,
            String funcname,
            int line,
            int pid,
            long tid,
            long maintid,
            String log) {
          if (LogInternal.level > 4) {
            return;
          }
          Log.e(tag, log);
        }

        @Override
        public void logF(
            String tag,
            String filename,
            String funcname,
            int line,
            int pid,
            long tid,
            long maintid,
            String log) {
          if (LogInternal.level > 5) {
            return;
          }
          Log.e(tag, log);
        }

        @Override
        public void logI(
            String tag,
            String filename,
            String funcname,
            int line,
            int pid,
            long tid,
            long maintid,
            String log) {}

        @Override
        public void logV(
            String tag,
            String filename,
            String funcname,
            int line,
            int pid,
            long tid,
            long maintid,
            String log) {}

        @Override
        public void logW(
            String tag,
            String filename,
            String funcname,
            int line,
            int pid,
            long tid,
            long maintid,
            String log) {}

        // Reads and writes LogInternal's own static threshold, so getLogLevel and setLogLevel
        // agree while this backend is active.
        @Override
        public int getLogLevel() {
          return level;
        }

        @Override
        public void setLogLevel(int logLevel) {
          LogInternal.level = logLevel;
        }

        @Override
        public void addExtraInfo2File(String extra, String value, String pubKey) {}

        @Override
        public void appenderFlush(boolean isSync) {}

        @Override
        public void appenderClose() {}

        @Override
        public void setConsoleLogOpen(boolean isOpen) {}
      };

  private static LogImpl logImp = debugLog;

  public static void appenderClose() {
    if (logImp != null) {
      logImp.appenderClose();
    }
  }

  public static void appenderFlush(boolean isSync) {
    if (logImp != null) {
      logImp.appenderFlush(isSync);
    }
  }

  public static void d(String tag, String log) {
    d(tag, log, null);
  }

  /**
   * The two-argument overload passes a null array, so args is null, formatting is skipped, and a
   * '%' in the text is written literally. A null message becomes an empty string. The ids are read
   * on the calling thread, before any backend queues the record.
   */
  public static void d(final String tag, String log, Object... args) {
    if (null == logImp || level > 1) {
      return;
    }
    if (args != null && args.length != 0) {
      log = String.format(log, args);
    }
    final String writeLog = log == null ? "" : log;
    final int pid = Process.myPid();
    final int tid = Process.myTid();
    final long maintid = Looper.getMainLooper().getThread().getId();
    final long curTid = Thread.currentThread().getId();
    logImp.logD(tag, "", "", tid, pid, curTid, maintid, writeLog);
  }

  /**
   * Builds one error record from rawLog, the arguments in parentheses, and the current thread's
   * stack with each frame on its own tab-prefixed line. For example, dumpTrace(tag, "load", 1,
   * "a") starts with load(1, a), followed directly by the first frame. It runs only at debug level
   * or lower, and it then goes through e, whose error check always passes at that threshold.
   */
  public static void dumpTrace(String tag, String rawLog, Object... args) {
    if (level > 1) {
      return;
    }
    final StringBuilder builder = new StringBuilder();
    builder.append(rawLog);
    builder.append('(');
    if (args != null && args.length > 0) {
      for (int i = 0; i < args.length; i++) {
        Object argument = args[i];
        if (i > 0) {
          builder.append(", ");
        }
        builder.append(argument);
      }
    }
    builder.append(')');
    Thread eventThread = Thread.currentThread();
    Map<Thread, StackTraceElement[]> traces = Thread.getAllStackTraces();
    // The current thread is looked up in a snapshot of all threads. If the thread is absent or has
    // no frames, only the message part is logged.
    StackTraceElement[] stackTrace = traces.get(eventThread);
    if (stackTrace != null && stackTrace.length > 0) {
      for (StackTraceElement element : stackTrace) {
        builder.append('\t');
        builder.append(element.toString());
        builder.append('\n');
      }
    }
    e(tag, builder.toString());
  }

  public static void e(String tag, String log) {
    e(tag, log, null);
  }

  public static void e(final String tag, String log, Object... args) {
    if (null == logImp || level > 4) {
      return;
    }
    if (args != null && args.length != 0) {
      log = String.format(log, args);
    }
    final String writeLog = log == null ? "" : log;
    final int pid = Process.myPid();
    final int tid = Process.myTid();
    final long maintid = Looper.getMainLooper().getThread().getId();
    final long curTid = Thread.currentThread().getId();
    logImp.logE(tag, "", "", tid, pid, curTid, maintid, writeLog);
  }

  public static void f(String tag, String log) {
    f(tag, log, null);
  }

  public static void f(final String tag, String log, Object... args) {
    if (null == logImp || level > 5) {
      return;
    }
    // Unlike the other levels, a null message reaches logF unchanged instead of being replaced
    // with an empty string.
    final String fmtLog = args == null || args.length == 0 ? log : String.format(log, args);
    final int pid = Process.myPid();
    final int tid = Process.myTid();
    final long maintid = Looper.getMainLooper().getThread().getId();
    final long curTid = Thread.currentThread().getId();
    logImp.logF(tag, "", "", tid, pid, curTid, maintid, fmtLog);
  }

  public static LogImpl getImpl() {
    return logImp;
  }

  /**
   * Prefers the backend's value, so once Xlog is installed this returns whatever Xlog.getLogLevel
   * reports rather than the static threshold.
   */
  public static int getLogLevel() {
    int ret = level;
    if (logImp != null) {
      ret = logImp.getLogLevel();
    }
    return ret;
  }

  public static void i(String tag, String log) {
    i(tag, log, null);
  }

  public static void i(final String tag, String log, Object... args) {
    if (null == logImp || level > 2) {
      return;
    }
    if (args != null && args.length != 0) {
      log = String.format(log, args);
    }
    final String writeLog = log == null ? "" : log;
    final int pid = Process.myPid();
    final int tid = Process.myTid();
    final long maintid = Looper.getMainLooper().getThread().getId();
    final long curTid = Thread.currentThread().getId();
    logImp.logI(tag, "", "", tid, pid, curTid, maintid, writeLog);
  }

  /**
   * Gated like e. The formatted message, or an empty string, is followed by two spaces and the
   * throwable's stack trace, and the whole text is written as one error record.
   */
  public static void printErrStackTrace(final String tag, Throwable tr, String log, Object... args) {
    if (null == logImp || level > 4) {
      return;
    }
    if (args != null && args.length != 0) {
      log = String.format(log, args);
    }
    String tmpLog = log == null ? "" : log;
    final String writeLog = tmpLog + "  " + Log.getStackTraceString(tr);
    final int pid = Process.myPid();
    final int tid = Process.myTid();
    final long maintid = Looper.getMainLooper().getThread().getId();
    final long curTid = Thread.currentThread().getId();
    logImp.logE(tag, "", "", tid, pid, curTid, maintid, writeLog);
  }

  /**
   * Swapping the backend does not push the current threshold to it. ULogSetup gives Xlog its level
   * through Xlog.open before installing it.
   */
  public static void setLogImp(LogImpl imp) {
    logImp = imp;
  }

  /**
   * The static threshold is updated first, so filtering changes even when no backend is set. The
   * value is then forwarded to the backend.
   */
  public static void setLogLevel(int logLevel) {
    level = logLevel;
    if (logImp != null) {
      logImp.setLogLevel(logLevel);
    }
  }

  public static void v(String tag, String log) {
    v(tag, log, null);
  }

  public static void v(final String tag, String log, Object... args) {
    if (null == logImp || level > 0) {
      return;
    }
    if (args != null && args.length != 0) {
      log = String.format(log, args);
    }
    final String writeLog = log == null ? "" : log;
    final int pid = Process.myPid();
    final int tid = Process.myTid();
    final long maintid = Looper.getMainLooper().getThread().getId();
    final long curTid = Thread.currentThread().getId();
    logImp.logV(tag, "", "", tid, pid, curTid, maintid, writeLog);
  }

  public static void w(String tag, String log) {
    w(tag, log, null);
  }

  public static void w(final String tag, String log, Object... args) {
    if (null == logImp || level > 3) {
      return;
    }
    if (args != null && args.length != 0) {
      log = String.format(log, args);
    }
    final String writeLog = log == null ? "" : log;
    final int pid = Process.myPid();
    final int tid = Process.myTid();
    final long maintid = Looper.getMainLooper().getThread().getId();
    final long curTid = Thread.currentThread().getId();
    logImp.logW(tag, "", "", tid, pid, curTid, maintid, writeLog);
  }

}
