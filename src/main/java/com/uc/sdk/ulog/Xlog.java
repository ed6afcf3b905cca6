/*
 * Java side of the native file logger in the marsulog library. open loads the library once, sets
 * retention, optionally starts a background HandlerThread and opens the appender. Each write maps
 * its level to a code from verbose 0 to fatal 5 and calls the native logWrite2. With a handler,
 * every record is posted to that one thread, so writes keep call order off the caller's thread;
 * without one, each write runs immediately on the caller's thread.
 */
package com.uc.sdk.ulog;

import android.os.Handler;
import android.os.HandlerThread;

class Xlog implements LogImpl {
  /**
   * Mode constants for open. ULogSetup passes the async value.
   */
  public static final int appednerModeAsync = 0;
  public static final int appednerModeSync = 1;

  /**
   * Per-record metadata for the native logWrite. The write methods here use logWrite2 instead.
   */
  static class XLoggerInfo {
    public int level;
    public String tag;
    public String filename;
    public String funcname;
    public int line;
    public long pid;
    public long tid;
    public long maintid;
  }

  /**
   * Both are set once by open and read by every write method. A null handler means writes run
   * synchronously.
   */
  private static boolean isInited = false;
  private static Handler xlogHandler = null;

  /**
   * Returns the tag unchanged, and every write passes its tag through here.
   */
  private static String decryptTag(String tag) {
    return tag;
  }

  public native static void appenderOpen(
      int level,
      int mode,
      String logDir,
      String pid,
      String purKey,
      int compressMode,
      String cacheDir);

  public native static void logWrite(XLoggerInfo info, String log);

  public native static void logWrite2(
      int level,
      String tag,
      String filename,
      String funcname,
      int line,
      int pid,
      long tid,
      long maintid,
      String str);

  /**
   * The body runs only on the first call, and later calls do nothing even with different
   * arguments. retain counts days and is turned into seconds, so 5 gives 5 * 86400 = 432000.
   * onlyForDebug true skips the handler thread. The compressMode string reaches appenderOpen as
   * its last argument, with the int mode fixed at 0.
   */
  public static void open(
      int level,
      int retain,
      int mode,
      String logDir,
      String pid,
      String purKey,
      String compressMode,
      boolean onlyForDebug) {
    if (!isInited) {
      // The library must load before any native method is called. A load failure throws and leaves
      // isInited false.
      System.loadLibrary("marsulog");
      if (retain > 0) {
        setMaxAliveTime(retain * 24 * 60 * 60);
      }
      if (!onlyForDebug) {
        HandlerThread thread = new HandlerThread("XLog");
        thread.start();
        xlogHandler = new Handler(thread.getLooper());
      }
      appenderOpen(level, mode, logDir, pid, purKey, 0, compressMode);
      isInited = true;
    }
  }

  public native static void setAppenderMode(int mode);

  public native static void setMaxFileSize(long maxSize);

  public native static void setErrLogOpen(boolean isOpen);

  public native static void setMaxAliveTime(long aliveSeconds);

  @Override
  public native void appenderClose();

  @Override
  public native void appenderFlush(boolean isSync);

  @Override
  public native int getLogLevel();

  public native String getPeriodLogs(String dirpath, int startOffset, int endOffset);

  /**
   * Parameters are final so the posted Runnable can capture them. When the handler exists, the
   * record reaches the native side only later, once the handler thread runs it.
   */
  @Override
  public void logD(
      final String tag,
      final String filename,
      final String funcname,
      final int line,
      final int pid,
      final long tid,
      final long maintid,
      final String str) {
    if (null != xlogHandler) {
      xlogHandler.post(
          new Runnable() {
            @Override
            public void run() {
              logWrite2(1, decryptTag(tag), filename, funcname, line, pid, tid, maintid, str);
            }
          });
    } else {
      logWrite2(1, decryptTag(tag), filename, funcname, line, pid, tid, maintid, str);
    }
  }

  /**
   * Same dispatch as logD, with level code 4. LogInternal's thresholds use the same numbering.
   */
  @Override
  public void logE(
      final String tag,
      final String filename,
      final String funcname,
      final int line,
      final int pid,
      final long tid,
      final long maintid,
      final String str) {
    if (null != xlogHandler) {
      xlogHandler.post(
          new Runnable() {
            @Override
            public void run() {
              logWrite2(4, decryptTag(tag), filename, funcname, line, pid, tid, maintid, str);
            }
          });
    } else {
      logWrite2(4, decryptTag(tag), filename, funcname, line, pid, tid, maintid, str);
    }
  }

  @Override
  public void logF(
      final String tag,
      final String filename,
      final String funcname,
      final int line,
      final int pid,
      final long tid,
      final long maintid,
      final String str) {
    if (null != xlogHandler) {
      xlogHandler.post(
          new Runnable() {
            @Override
            public void run() {
              logWrite2(5, decryptTag(tag), filename, funcname, line, pid, tid, maintid, str);
            }
          });
    } else {
      logWrite2(5, decryptTag(tag), filename, funcname, line, pid, tid, maintid, str);
    }
  }

  @Override
  public void logI(
      final String tag,
      final String filename,
      final String funcname,
      final int line,
      final int pid,
      final long tid,
      final long maintid,
      final String str) {
    if (null != xlogHandler) {
      xlogHandler.post(
          new Runnable() {
            @Override
            public void run() {
              logWrite2(2, decryptTag(tag), filename, funcname, line, pid, tid, maintid, str);
            }
          });
    } else {
      logWrite2(2, decryptTag(tag), filename, funcname, line, pid, tid, maintid, str);
    }
  }

  @Override
  public void logV(
      final String tag,
      final String filename,
      final String funcname,
      final int line,
      final int pid,
      final long tid,
      final long maintid,
      final String str) {
    if (null != xlogHandler) {
      xlogHandler.post(
          new Runnable() {
            @Override
            public void run() {
              logWrite2(0, decryptTag(tag), filename, funcname, line, pid, tid, maintid, str);
            }
          });
    } else {
      logWrite2(0, decryptTag(tag), filename, funcname, line, pid, tid, maintid, str);
    }
  }

  @Override
  public void logW(
      final String tag,
      final String filename,
      final String funcname,
      final int line,
      final int pid,
      final long tid,
      final long maintid,
      final String str) {
    if (null != xlogHandler) {
      xlogHandler.post(
          new Runnable() {
            @Override
            public void run() {
              logWrite2(3, decryptTag(tag), filename, funcname, line, pid, tid, maintid, str);
            }
          });
    } else {
      logWrite2(3, decryptTag(tag), filename, funcname, line, pid, tid, maintid, str);
    }
  }

  @Override
  public native void setConsoleLogOpen(boolean isOpen);

  @Override
  public native void setLogLevel(int level);

  @Override
  public native void addExtraInfo2File(String extraInfo, String key, String value);
}
