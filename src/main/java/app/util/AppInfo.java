/*
 * Reads identity facts about the running app from the platform: its package name and version name
 * from the package manager, and the name of the current process, found by matching this process id
 * against the running processes. Each method swallows failures and returns a default, so callers
 * get an empty string or null instead of an exception.
 */
package app.util;

import app.logging.Logger2;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;

import java.util.Iterator;

public class AppInfo {
    public static String getPackageName(Context context) {
        PackageInfo packageInfo = null;

        try {
            // On failure the error is logged and packageInfo stays null, so the method returns an
            // empty string.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
        } catch (Exception e) {
            Logger2.error("", e);
        }

        return packageInfo != null ? packageInfo.packageName : "";
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
        } catch (Exception e) {
            Logger2.error("", e);
        }

        // A package may declare no version name, in which case this returns null, not the empty
        // string.
        return packageInfo != null ? packageInfo.versionName : "";
    }

    public static String getProcessName(Context context) {
        String processName = null;

        try {
            int myPid = Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            // getRunningAppProcesses can return null; the resulting exception is caught below, as
            // is any other failure.
            Iterator iterator = activityManager.getRunningAppProcesses().iterator();

            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
                if (info.pid == myPid) {
                    processName = info.processName;
                    break;
                }
            }
        } catch (Exception e) {
        }

        // Null when no running process has this pid or the lookup failed, so callers must check
        // for it.
        return processName;
    }
}
