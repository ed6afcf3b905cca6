/*
 * Answers whether this app holds the storage, phone-state or Wi-Fi-state permission. Each public
 * method wraps the shared hasPermission check and turns any Throwable into false, so callers
 * always get a boolean back. hasPermission chooses its check by the app's target SDK, not the
 * device's Android version.
 */
package permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.logging.Logger2;

public class PermissionChecker {
    // Below target SDK 23, falls back to checkPermission plus the app-op check
    private static boolean hasPermission(Context context, String perm) {
        if (context == null) return false;
        // If the package lookup fails, the target stays 0, which sends the check down the pre-23
        // path.
        int sdkver = 0;

        try {
            sdkver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            Logger2.error("", e);
        }

        if (sdkver >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            int myUid = android.os.Process.myUid();
            String packageName = context.getPackageName();
            int permissionToOp = -1;
            // The plain grant is checked first; a denial here is final and the app-op is not
            // consulted.
            int res = context.checkPermission(perm, android.os.Process.myPid(), myUid);
            int permissionV2;
            if (res == PackageManager.PERMISSION_DENIED) {
                permissionV2 = PackageManager.PERMISSION_DENIED;
            } else {
                // A permission with no matching app-op counts as granted once checkPermission has
                // passed.
                String op = AppOpsManager.permissionToOp(perm);
                if (op == null) {
                    permissionV2 = PackageManager.PERMISSION_GRANTED;
                } else {
                    // Without a package name, the first package sharing this uid is used; if there
                    // are none, the result is denied.
                    if (packageName == null) {
                        String[] packages = context.getPackageManager().getPackagesForUid(myUid);
                        if (packages == null || packages.length <= 0) {
                            return false;
                        }
                        packageName = packages[0];
                    }

                    // Only MODE_ALLOWED counts as granted; any other mode is treated as denied.
                    int mode = context.getSystemService(AppOpsManager.class).noteProxyOp(op, packageName);
                    permissionV2 = (mode == AppOpsManager.MODE_ALLOWED)
                            ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                }
            }
            permissionToOp = permissionV2;

            if (permissionToOp != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }


    /**
     * Any Throwable from the check, including Error subclasses, yields false instead of
     * propagating.
     */
    public static boolean hasStoragePermission(Context context) {
        try
        {
            return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        catch (Throwable e) {}
        return false;
    }

    public static boolean hasPhoneStatePermission(Context context) {
        try
        {
            return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
        }
        catch (Throwable e) {}
        return false;
    }

    public static boolean hasWifiStatePermission(Context context) {
        try
        {
            return hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE);
        }
        catch (Throwable e) {}
        return false;
    }
}
