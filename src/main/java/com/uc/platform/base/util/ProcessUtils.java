/*
 * Both values are cached in volatile statics. A setter wins outright; otherwise the first lookup
 * that succeeds fills the cache, and later calls return it without touching the context.
 */
package com.uc.platform.base.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * The current process: its name and whether it is the app's main process (named like the
 * package). The application sets both at start; until then they are worked out from the context.
 */
public class ProcessUtils {
    private static volatile String currentProcessName;
    private static volatile Boolean isMainProcess;

    public static void setCurrentProcessName(String processName) {
        currentProcessName = processName;
    }

    public static void setIsMainProcess(boolean mainProcess) {
        isMainProcess = mainProcess;
    }

    public static String getCurrentProcessName(Context context) {
        if (currentProcessName == null) {
            // Application.getProcessName is tried first. Only when it gives null and a context is
            // present are the running processes scanned for the one whose pid matches this
            // process. A null result is not cached, so the next call looks again.
            currentProcessName = Application.getProcessName();
            if (currentProcessName == null && context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null && am.getRunningAppProcesses() != null) {
                    for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                        if (info.pid == Process.myPid()) {
                            currentProcessName = info.processName;
                        }
                    }
                }
            }
        }
        return currentProcessName;
    }

    public static boolean isMainProcess(Context context) {
        if (isMainProcess == null) {
            if (context == null) {
                // A null context returns false without caching it, so a later call that has a
                // context can still answer true.
                return false;
            }
            // The answer is true only on an exact match with the package name. For example,
            // package "pkg" in process "pkg:push" gives false.
            isMainProcess = context.getPackageName().equals(getCurrentProcessName(context));
        }
        return isMainProcess;
    }
}
