/*
 * Contract for the backend that LogInternal hands each record to. It covers the six level writes,
 * getting and setting the level, console output, flushing, closing and attaching extra key-value
 * data to the log file. LogInternal's built-in fallback and the native-backed Xlog both implement
 * it.
 */
package com.uc.sdk.ulog;

public interface LogImpl {

  void addExtraInfo2File(String key, String value, String compressMode);

  void appenderClose();

  void appenderFlush(boolean isSync);

  int getLogLevel();

  /**
   * Each write receives the tag, source position, process id, thread ids and already formatted
   * text. LogInternal passes empty strings for filename and funcname.
   */
  void logD(
      String tag,
      String filename,
      String funcname,
      int line,
      int pid,
      long tid,
      long maintid,
      String str);

  void logE(
      String tag,
      String filename,
      String funcname,
      int line,
      int pid,
      long tid,
      long maintid,
      String str);

  void logF(
      String tag,
      String filename,
      String funcname,
      int line,
      int pid,
      long tid,
      long maintid,
      String str);

  void logI(
      String tag,
      String filename,
      String funcname,
      int line,
      int pid,
      long tid,
      long maintid,
      String str);

  void logV(
      String tag,
      String filename,
      String funcname,
      int line,
      int pid,
      long tid,
      long maintid,
      String str);

  void logW(
      String tag,
      String filename,
      String funcname,
      int line,
      int pid,
      long tid,
      long maintid,
      String str);

  void setConsoleLogOpen(boolean isOpen);

  void setLogLevel(int level);
}
