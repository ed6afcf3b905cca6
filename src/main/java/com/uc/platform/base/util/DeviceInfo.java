/*
 * Static helpers that read device, screen, network and app-package details from Build, the Android
 * system services and PackageManager, each answering on its own from the given Context. Only the
 * IMEI lookup keeps state: a static cache filled on the first non-empty read. Telephony queries go
 * through two private wrappers that hand the TelephonyManager to
 * android_telephony_TelephonyManager instead of calling it directly. Failures there and in package
 * lookups are swallowed and turned into null, empty or zero results.
 */
package com.uc.platform.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.uc.platform.privacy.api.asm.android_telephony_TelephonyManager;

public class DeviceInfo {
    /**
     * Cached IMEI; it stays empty until a lookup succeeds and can be set to null if the lookup
     * returns null, which isEmpty treats as not cached, so the next call retries.
     */
    private static String sImei = "";

    private static String _getDeviceId_of_androidtelephonyTelephonyManager_(TelephonyManager subject) {
        return android_telephony_TelephonyManager.getDeviceId(subject);
    }

    private static String _getSubscriberId_of_androidtelephonyTelephonyManager_(TelephonyManager subject) {
        return android_telephony_TelephonyManager.getSubscriberId(subject);
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static Drawable getAppIcon(@NonNull  Context context) {
        PackageManager pm = context.getPackageManager();
        // Stays null if the app's own package cannot be found, so callers must handle a null icon.
        Drawable icon = null;
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            icon = pm.getApplicationIcon(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * @return 2 when Wi-Fi is connected, otherwise 1
     */
    public static int getCurrAccessPointType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
            .CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network is checked; a connected mobile network and no network at all both
        // yield 1.
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null && info.isConnected()) {
            return 2;
        } else {
            return 1;
        }
    }

    public static int getDeviceHeight(@NonNull  Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Takes the larger side so the result does not depend on orientation: a 1080 by 2340
        // display gives 2340 whether held portrait or landscape.
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static int getDeviceWidth(@NonNull  Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Takes the smaller side, so the same display gives 1080 in either orientation.
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    @SuppressLint("MissingPermission")
    public static String getImei(@NonNull  Context context) {
        if (!TextUtils.isEmpty(sImei)) {
            return sImei;
        }

        // On any exception imei stays null and the cache is untouched, so this call returns null
        // and a later call tries again.
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = _getDeviceId_of_androidtelephonyTelephonyManager_(tm);
            sImei = imei;
        } catch (Exception e) {
        }

        return imei;
    }

    @SuppressLint("MissingPermission")
    public static String getImsi(Context context) {
        // Starts empty so that a missing service or a thrown exception yields an empty string;
        // whatever the wrapper returns is passed through unchanged.
        String imsi = "";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imsi = _getSubscriberId_of_androidtelephonyTelephonyManager_(tm);
            }
        } catch (Exception e) {
        }

        return imsi;
    }

    public static String getLogicalScreenResolution(Context context) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
            .getMetrics(localDisplayMetrics);

        float density = localDisplayMetrics.density;
        // Pixels are divided by density and truncated: a 1080 by 2340 portrait screen at density
        // 3.0 gives 360 and 780.
        int logicalWidth = (int) (localDisplayMetrics.widthPixels / density);
        int logicalHeight = (int) (localDisplayMetrics.heightPixels / density);

        StringBuilder sb = new StringBuilder();
        // Height comes first, so that example yields "780x360"; in landscape the metrics swap and
        // it reads "360x780".
        sb.append(logicalHeight);
        sb.append("x");
        sb.append(logicalWidth);
        return sb.toString();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
            .getMetrics(localDisplayMetrics);

        StringBuilder sb = new StringBuilder();
        // Raw pixel size, again height first, for example "2340x1080" in portrait for the screen
        // above, with the order following the current rotation.
        sb.append(localDisplayMetrics.heightPixels);
        sb.append("x");
        sb.append(localDisplayMetrics.widthPixels);
        return sb.toString();
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getVersionCode(@NonNull  Context context) {
        PackageManager pm = context.getPackageManager();
        // Zero is returned when the app's own package info cannot be read.
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(@NonNull  Context context) {
        PackageManager pm = context.getPackageManager();
        // Empty on lookup failure; a package without a version name passes its null through.
        String versionName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
