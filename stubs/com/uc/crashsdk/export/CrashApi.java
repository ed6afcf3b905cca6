package com.uc.crashsdk.export;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the UC crash SDK (com.uc.crashsdk.export.CrashApi) and its native part, which can't
 * be had. A Java handler writes each uncaught exception into a crash log (headers, version, the
 * registered callback infos, the stack) in the log folder, counts crash stats in a file there and
 * tells the client; custom logs are written the same way; uploadCrashLogs posts the logs to
 * CustomInfo.mCrashLogUploadUrl and deletes the ones the server took.
 */
public class CrashApi {
    static final int EXIT_NORMAL = 1;
    static final int EXIT_JAVA_CRASH = 2;

    private static volatile CrashApi instance;
    private static boolean handlerInstalled;

    private final CustomInfo info;
    private final VersionInfo version;
    private final ICrashClient client;
    private final File dir;
    private final String process;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, Integer> infoCallbacks = new LinkedHashMap<>();
    private final int lastExitType;

    private CrashApi(Context context, CustomInfo info, VersionInfo version, ICrashClient client) {
        this.info = info;
        this.version = version;
        this.client = client;
        this.dir = new File(info.mCrashLogsFolderName != null ? info.mCrashLogsFolderName
                : context.getApplicationInfo().dataDir + "/crashsdk/logs");
        dir.mkdirs();
        String name = Application.getProcessName();
        this.process = name != null ? name : context.getPackageName();
        Properties stats = readStats();
        lastExitType = Integer.parseInt(stats.getProperty("last_exit", String.valueOf(EXIT_NORMAL)));
        stats.setProperty("last_exit", String.valueOf(EXIT_NORMAL));
        writeStats(stats);
    }

    public static synchronized CrashApi createInstance(Context context, CustomInfo info, VersionInfo version,
                                                       ICrashClient client, boolean enableJava,
                                                       boolean enableNative, boolean enableUnexp) {
        instance = new CrashApi(context, info, version, client);
        if (enableJava && !handlerInstalled) {
            handlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                instance.onJavaCrash(thread, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            });
        }
        return instance;
    }

    /** Told that the native library was loaded; the stand-in has no native part. */
    public void crashSoLoaded() {
    }

    public void registerInfoCallback(String category, int logType) {
        synchronized (infoCallbacks) {
            infoCallbacks.put(category, logType);
        }
    }

    public void createCachedInfo(String category, int capacity, int logType) {
        registerInfoCallback(category, logType);
    }

    public void addHeaderInfo(String key, String value) {
        synchronized (headers) {
            headers.put(key, value);
        }
    }

    /** How the previous run of the process ended: 1 normally, 2 by a Java crash. */
    public int getLastExitType() {
        return lastExitType;
    }

    /** Hands the counted stats to the client (when enabled or asked) and clears them. */
    public void reportCrashStats(boolean force) {
        if (!force && !info.mEnableStatReport) {
            return;
        }
        Properties stats = readStats();
        for (String name : stats.stringPropertyNames()) {
            if (name.startsWith("ev_")) {
                client.onAddCrashStats(process, Integer.parseInt(name.substring(3)),
                        Integer.parseInt(stats.getProperty(name)));
                stats.remove(name);
            }
        }
        writeStats(stats);
    }

    /** Sets the CustomInfo fields named by the bundle's keys. */
    public void updateCustomInfo(Bundle bundle) {
        for (String key : bundle.keySet()) {
            try {
                CustomInfo.class.getField(key).set(info, bundle.get(key));
            } catch (Exception ignored) {
            }
        }
    }

    public void generateCustomLog(CustomLogInfo log) {
        File file = writeLog(log.mLogType, String.valueOf(log.mData), info.mMaxCustomLogFilesCount);
        count(15, 1);
        if (file != null) {
            client.onLogGenerated(file, log.mLogType);
        }
        if (log.mUploadNow) {
            uploadCrashLogs();
        }
    }

    /** Posts every log to the upload address; a 2xx answer deletes it. */
    public void uploadCrashLogs() {
        File[] logs = dir.listFiles((d, name) -> name.endsWith(".log"));
        if (info.mCrashLogUploadUrl == null || logs == null) {
            return;
        }
        for (File log : logs) {
            File file = client.onBeforeUploadLog(log);
            if (file == null) {
                continue;
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(info.mCrashLogUploadUrl
                        + "?app=" + info.mAppId + "&name=" + file.getName()).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(Files.readAllBytes(file.toPath()));
                }
                boolean ok = conn.getResponseCode() / 100 == 2;
                conn.disconnect();
                if (ok) {
                    file.delete();
                    log.delete();
                }
                count(ok ? 13 : 14, 1);
            } catch (Exception e) {
                count(14, 1);
            }
        }
    }

    void onJavaCrash(Thread thread, Throwable throwable) {
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        StringBuilder body = new StringBuilder("Thread: ").append(thread.getName()).append('\n');
        Map<String, Integer> callbacks;
        synchronized (infoCallbacks) {
            callbacks = new LinkedHashMap<>(infoCallbacks);
        }
        for (String category : callbacks.keySet()) {
            body.append(category).append('\n').append(client.onGetCallbackInfo(category, true)).append('\n');
        }
        body.append(stack);
        File file = writeLog("java", body.toString(), info.mMaxBuiltinLogFilesCount);
        count(1, 1);
        count(3, 1);
        Properties stats = readStats();
        stats.setProperty("last_exit", String.valueOf(EXIT_JAVA_CRASH));
        writeStats(stats);
        if (file != null) {
            client.onLogGenerated(file, "java");
        }
    }

    private File writeLog(String type, String body, int maxFiles) {
        File[] logs = dir.listFiles((d, name) -> name.endsWith(".log"));
        if (maxFiles > 0 && logs != null && logs.length >= maxFiles) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        text.append("app: ").append(info.mAppId).append('\n')
                .append("version: ").append(version.mVersion).append(' ').append(version.mSubVersion)
                .append(' ').append(version.mBuildId).append('\n')
                .append("process: ").append(process).append('\n')
                .append("type: ").append(type).append('\n');
        synchronized (headers) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                text.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
            }
        }
        text.append('\n').append(body);
        File file = new File(dir, type + "_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    private synchronized void count(int eventType, int n) {
        Properties stats = readStats();
        String key = "ev_" + eventType;
        stats.setProperty(key, String.valueOf(Integer.parseInt(stats.getProperty(key, "0")) + n));
        writeStats(stats);
    }

    private Properties readStats() {
        Properties stats = new Properties();
        try (FileInputStream in = new FileInputStream(new File(dir, "crash_stats"))) {
            stats.load(in);
        } catch (Exception ignored) {
        }
        return stats;
    }

    private void writeStats(Properties stats) {
        try (FileOutputStream out = new FileOutputStream(new File(dir, "crash_stats"))) {
            stats.store(out, null);
        } catch (Exception ignored) {
        }
    }
}
