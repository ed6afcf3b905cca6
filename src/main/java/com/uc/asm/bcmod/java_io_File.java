/*
 * Wraps File.exists so that calls made on the main thread are counted per calling site and
 * reported to analytics. exists records the caller and tries a report before doing the real check.
 * tryReport sends nothing until tryReportFirstTime has run. After that it reports at most once
 * every ten seconds, sending one event per caller and clearing the counts.
 */
package com.uc.asm.bcmod;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import app.stat.AnalyticsBridge;
import app.statdef.EventNameBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class java_io_File {
    /**
     * Maps each caller string from getCallerClass to the number of main-thread exists calls it
     * made since the last report.
     */
    private static final ConcurrentHashMap<String, Integer> sCallerCount = new ConcurrentHashMap<>();
    private static volatile long sLastReportTime;
    /**
     * Stays false, blocking all reports, until tryReportFirstTime sets it.
     */
    private static boolean sFirstReported = false;

    public static boolean exists(File file) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            increaseCallerCount(getCallerClass());
            tryReport();
        }
        return file.exists();
    }

    private static String getCallerClass() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        int idx = -1;
        int beginIdx = -1;
        for (int i = 0; i < elements.length; i++) {
            if (TextUtils.equals(java_io_File.class.getName(), elements[i].getClassName())) {
                beginIdx = i;
            } else if (beginIdx >= 0) {
                // The frame one past the first frame outside this class is taken. With frames T,
                // getCallerClass, exists, A.m, B.n, C.o, i is 3 and idx is 4, and the result is
                // "B.n;C.o".
                idx = i + 1;
                if (idx >= elements.length) {
                    idx = i;
                }
                // break进来的话保证idx在有效范围内(即不小于0，不大于elements数组的长度)
                break;
            }
        }
        if (idx >= 0) {
            String caller = elements[idx].getClassName() + "." + elements[idx].getMethodName();
            idx += 1;
            if (idx < elements.length) {
                caller += ";" + elements[idx].getClassName() + "." + elements[idx].getMethodName();
            }
            return caller;
        }
        // No frame of this class, or no frame after it, gives null, which increaseCallerCount
        // ignores.
        return null;
    }

    private static void increaseCallerCount(String caller) {
        if (TextUtils.isEmpty(caller)) {
            return;
        }

        Integer count = sCallerCount.get(caller);
        if (count == null) {
            count = 0;
        }
        sCallerCount.put(caller, count + 1);
    }

    public static void tryReport() {
        if (!sFirstReported) {
            return;
        }

        long currentTime = SystemClock.uptimeMillis();
        // After a report at 12000 ms of uptime, a call at 15000 ms returns here, since only 3000
        // ms have passed.
        if (currentTime - sLastReportTime < 10 * 1000) {
            return;
        }
        sLastReportTime = currentTime;
        Set<Map.Entry<String, Integer>> set = sCallerCount.entrySet();
        for (Map.Entry<String, Integer> entry : set) {
            HashMap<String, String> params = new HashMap<>();
            params.put("caller_name", entry.getKey());
            params.put("caller_count", String.valueOf(entry.getValue()));
            params.put("caller_type", "file_exists");
            AnalyticsBridge.trackEvent(19999, EventNameBuilder.define("", "detect_bcmod_caller", null), params);
        }
        // Clearing after sending makes each report cover only the calls since the previous one.
        sCallerCount.clear();
    }

    public static void tryReportFirstTime() {
        sFirstReported = true;
        tryReport();
    }
}
