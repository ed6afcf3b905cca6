/*
 * Holds the logging configuration and performs the one-time startup of the native file logger.
 * Builder.build fills defaults for the directory, key, process name, level and retention. install
 * keeps the first setup it receives and, if that setup is enabled, initialize opens Xlog, sets
 * LogInternal's threshold and swaps in the Xlog backend. getInstance throws before install, and
 * the instance methods reach whichever backend LogInternal currently holds.
 */
package com.uc.sdk.ulog;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.uc.platform.base.util.ProcessUtils;

/**
 * Log组件初始化配置
 * context 如果有需要则建议使用ApplicationContext
 */
public class ULogSetup {

  public static class Builder {

    private final Context context;
    private boolean consoleLogOpen = false;
    private boolean enabled = true;
    /**
     * The value -1 here and in maxFileSize and maxAliveDays means unset. build replaces an unset
     * level and retention, and initialize skips an unset file size.
     */
    private int logLevel = -1;
    private long maxFileSize = -1L;
    private int maxAliveDays = -1;
    private String processName = null;
    private String logDir = null;
    private String pubKey = null;
    private boolean syncMode = true;
    /**
     * Builder.
     * @param context 上下文
     */
    public Builder(Context context) {
      if (context == null) {
        throw new RuntimeException("ulog init, context is null");
      }
      this.context = context;
    }

    /**
     * build writes its defaults back into the builder's fields, so a second call reuses them.
     */
    public ULogSetup build() {
      final Context context = this.context;
      final String packageName = context.getPackageName();
      // Internal files directory, used only when reading the external storage path throws.
      final String logDirDef = context.getFilesDir() + "/ulog";
      if (TextUtils.isEmpty(logDir)) {
        try {
          logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + packageName + "/ulog";
        } catch (Throwable e) {
          logDir = logDirDef;
        }
      }
      if (TextUtils.isEmpty(pubKey)) {
        pubKey = "YOUR_ULOG_PUBLIC_KEY";
      }
      // Derives an upper-case process label. The package's own process becomes MAIN, a process
      // named pkg:push becomes PUSH, any other name is upper-cased whole, and an empty name gives
      // NONE. The label is also passed as the name prefix.
      if (TextUtils.isEmpty(processName)) {
        String processNameReal = ProcessUtils.getCurrentProcessName(context);
        if (TextUtils.isEmpty(processNameReal)) {
          processName = "NONE";
        } else {
          if (processNameReal.equals(packageName)) {
            processName = "MAIN";
          } else {
            processName = processNameReal;
            String pkgPrefix = context.getPackageName() + ":";
            if (processNameReal.startsWith(pkgPrefix)) {
              processName = processNameReal.substring(pkgPrefix.length());
            }
            processName = processName.toUpperCase();
          }
        }
      }
      // When no level was chosen and LogInternal still holds its initial threshold of 6, console
      // output selects verbose 0 and no console output selects info 2. Any other current threshold
      // is kept.
      if (logLevel == -1) {
        int outConsoleLevel = LogInternal.getLogLevel() == 6
            ? (consoleLogOpen ? 0 : 2)
            : LogInternal.getLogLevel();
        logLevel = outConsoleLevel;
      }
      // Zero or negative retention becomes five days, which Xlog.open turns into 432000 seconds.
      if (maxAliveDays <= 0) {
        maxAliveDays = 5;
      }
      return new ULogSetup(context, enabled, consoleLogOpen, maxFileSize, maxAliveDays, logLevel, processName, processName, logDir, pubKey, syncMode);
    }

    /**
     * 是否输出到控制台
     *
     * @param consoleLogOpen true:输出到控制台;默认false
     */
    public Builder setConsoleLogOpen(boolean consoleLogOpen) {
      this.consoleLogOpen = consoleLogOpen;
      return this;
    }

    /**
     * 是否开启
     *
     * @param enabled true:打开；默认true
     */
    public Builder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    /**
     * setLogDir
     *
     * @param logDir 日志目录
     */
    public Builder setLogDir(String logDir) {
      if (!TextUtils.isEmpty(logDir)) {
        this.logDir = logDir;
      }
      return this;
    }

    /**
     * setSyncMode
     *
     * @param syncMode true:同步,false:异步
     */
    public Builder setSyncMode(boolean syncMode) {
      this.syncMode = syncMode;
      return this;
    }

    /**
     * setMaxFileSize
     *
     * @param maxFileSize 单个日志文件的最大尺寸
     */
    public Builder setMaxFileSize(long maxFileSize) {
      // Only positive sizes are accepted, because -1 is reserved for unset.
      if (maxFileSize <= 0) {
        throw new IllegalArgumentException("ulog maxFileSize must larger than 0");
      }
      this.maxFileSize = maxFileSize;
      return this;
    }
  }

  private final Context context;
  private final int logLevel;
  private final String logDir;
  private final String pubKey;
  private final String processName;

  private final int maxAliveDays;
  private final long maxFileSize;
  private final boolean consoleLogOpen;
  private final String namePrefix;

  private boolean enabled;
  private final boolean syncMode;

  private ULogSetup(Context context, boolean enabled, boolean consoleLogOpen, long maxFileSize,
                    int maxAliveDays, int logLevel, String namePrefix, String processName, String logDir, String pubKey,
                    boolean syncMode) {
    this.context = context;
    this.consoleLogOpen = consoleLogOpen;
    this.maxFileSize = maxFileSize;
    this.maxAliveDays = maxAliveDays;
    this.logLevel = logLevel;
    this.namePrefix = namePrefix;
    this.processName = processName;
    this.logDir = logDir;
    this.pubKey = pubKey;
    this.enabled = enabled;
    this.syncMode = syncMode;
  }

  private static final String TAG = "ULog.ULogSetup";
  /**
   * install and initialize write these fields under the class lock. volatile lets isInitialized
   * and getInstance see those writes without locking.
   */
  private static volatile boolean initialized = false;
  private static volatile ULogSetup instance;

  /**
   * The first install wins. Later calls log an error, change nothing and return the earlier setup.
   * A disabled setup is stored but never initialized, so LogInternal keeps its fallback backend
   * and threshold.
   */
  public static ULogSetup install(ULogSetup uLogSetup) {
    if (uLogSetup == null) {
      throw new RuntimeException("ULog init, logSetup should not be null.");
    }
    synchronized (ULogSetup.class) {
      if (instance != null) {
        LogInternal.e(TAG, "ULog instance is already set. this invoking will be ignored");
      } else {
        instance = uLogSetup;
        if (uLogSetup.enabled) {
          initialize(uLogSetup);
        }
      }
    }
    return instance;
  }

  /**
   * Order matters here. Xlog.open loads the native library and opens the appender before any Xlog
   * instance exists, then the threshold is set, and only then does Xlog become the backend. If
   * loading or opening throws, the failure is logged at warn level and the previous backend stays.
   */
  private static boolean initialize(ULogSetup uLogSetup) {
    if (initialized) {
      return false;
    }
    synchronized (ULogSetup.class) {
      initialized = true;
      int realLogLevel = uLogSetup.enabled ? uLogSetup.logLevel : 6;
      try {
        // syncMode goes in as open's last argument. When it is true, open starts no handler
        // thread, so Xlog writes run on the calling thread.
        Xlog.open(realLogLevel, uLogSetup.maxAliveDays, Xlog.appednerModeAsync, uLogSetup.logDir,
            uLogSetup.processName, uLogSetup.namePrefix, uLogSetup.pubKey, uLogSetup.syncMode);
        LogInternal.setLogLevel(realLogLevel);
        LogInternal.setLogImp(new Xlog());
        boolean consoleLogOpen = uLogSetup.consoleLogOpen;
        LogImpl logImpl = LogInternal.getImpl();
        if (logImpl != null) {
          logImpl.setConsoleLogOpen(consoleLogOpen);
        }
        long maxFileSize = uLogSetup.maxFileSize;
        if (maxFileSize > 0) {
          Xlog.setMaxFileSize(maxFileSize);
        }
      } catch (Throwable e) {
        LogInternal.w(TAG, "ULog init fail, error" + e);
      }
      LogInternal.w(TAG, "init ULog. enable:%b, realLogLevel:%d, prefix:%s", uLogSetup.enabled,
          realLogLevel, uLogSetup.namePrefix);
      return true;
    }
  }

  public static boolean isInitialized() {
    return instance != null && initialized;
  }

  public static void setLogLevel(int level) {
    LogInternal.setLogLevel(level);
  }

  /**
   * Back to the level the setup was installed with.
   */
  public static void resetLevel() {
    // Restores the level fixed at build time. It throws through getInstance when nothing has been
    // installed.
    LogInternal.setLogLevel(getInstance().logLevel);
  }

  public static ULogSetup getInstance() {
    if (instance == null) {
      throw new RuntimeException("you must init ULog sdk first");
    }
    return instance;
  }

  public void addExtraInfo(String key, String value) {
    LogImpl logImpl = LogInternal.getImpl();
    if (logImpl != null) {
      logImpl.addExtraInfo2File(key, value, pubKey);
    }
  }

  /**
   * flush passes false and flushSync passes true to appenderFlush. With the fallback backend, both
   * do nothing.
   */
  public void flush() {
    LogImpl logImpl = LogInternal.getImpl();
    if (logImpl != null) {
      logImpl.appenderFlush(false);
    }
  }

  public void flushSync() {
    LogImpl logImpl = LogInternal.getImpl();
    if (logImpl != null) {
      logImpl.appenderFlush(true);
    }
  }

  public String getLogDir() {
    return logDir;
  }

  public Context getContext() {
    return context;
  }

  public String getProcessName() {
    return processName;
  }
}
