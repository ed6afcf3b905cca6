package shadows.ulog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the native log writer libmarsulog behind com.uc.sdk.ulog.Xlog: writes each line at
 * or above the level into "<PREFIX>_<yyyyMMdd>.ulog" in the log dir (then "_1", "_2"... once a file
 * reaches the max size), deletes files older than the max alive time when opened, and writes the
 * extra info it is given in front of the named log file.
 */
@Implements(className = "com.uc.sdk.ulog.Xlog", isInAndroidSdk = false)
public class ShadowXlog {
    private static final String LEVELS = "VDIWEF";

    private static File dir;
    private static String prefix = "NONE";
    private static int level = 6;
    private static long maxFileSize = Long.MAX_VALUE;
    private static long maxAliveSeconds = -1;

    @Implementation
    protected static synchronized void appenderOpen(int level, int mode, String logDir, String pid, String purKey,
                                                    int compressMode, String cacheDir) {
        ShadowXlog.level = level;
        dir = new File(logDir);
        dir.mkdirs();
        prefix = purKey != null && !purKey.isEmpty() ? purKey : pid;
        File[] files = dir.listFiles((d, name) -> name.endsWith(".ulog"));
        if (maxAliveSeconds > 0 && files != null) {
            long oldest = System.currentTimeMillis() - maxAliveSeconds * 1000;
            for (File f : files) {
                if (f.lastModified() < oldest) {
                    f.delete();
                }
            }
        }
    }

    @Implementation
    protected static synchronized void logWrite2(int lvl, String tag, String filename, String funcname, int line,
                                                 int pid, long tid, long maintid, String str) {
        if (dir == null || lvl < level) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        append("[" + LEVELS.charAt(Math.max(0, Math.min(5, lvl))) + "][" + time + "][" + pid + ", " + tid
                + (tid == maintid ? "*" : "") + "][" + tag + "][" + (filename == null ? "" : filename) + ":"
                + (funcname == null ? "" : funcname) + ":" + line + "] " + str + "\n");
    }

    private static void append(String text) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(dir, prefix + "_" + day + ".ulog");
        for (int i = 1; file.length() >= maxFileSize; i++) {
            file = new File(dir, prefix + "_" + day + "_" + i + ".ulog");
        }
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    @Implementation
    protected static void setAppenderMode(int mode) {
    }

    @Implementation
    protected static void setMaxFileSize(long size) {
        maxFileSize = size > 0 ? size : Long.MAX_VALUE;
    }

    @Implementation
    protected static void setErrLogOpen(boolean open) {
    }

    @Implementation
    protected static void setMaxAliveTime(long seconds) {
        maxAliveSeconds = seconds;
    }

    @Implementation
    protected void appenderClose() {
        dir = null;
    }

    @Implementation
    protected void appenderFlush(boolean sync) {
    }

    @Implementation
    protected int getLogLevel() {
        return level;
    }

    @Implementation
    protected void setLogLevel(int lvl) {
        level = lvl;
    }

    @Implementation
    protected void setConsoleLogOpen(boolean open) {
    }

    /** Writes extraInfo in front of the log file at key (the uploader's file header). */
    @Implementation
    protected synchronized void addExtraInfo2File(String extraInfo, String key, String value) {
        File file = new File(key);
        if (!file.isFile()) {
            return;
        }
        try {
            byte[] body = java.nio.file.Files.readAllBytes(file.toPath());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(extraInfo.getBytes(StandardCharsets.UTF_8));
                out.write(body);
            }
        } catch (IOException ignored) {
        }
    }
}
