/*
 * Holds permission state shared across the package: the preference file name for per-permission
 * asked flags, an in-memory map of results per request code, and cached storage-access checks.
 */
package app.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import app.log.AppContextHolder;

import app.storage.WlScopeSwitch;

import java.util.HashMap;
import java.util.Map;

public class PermissionStore {

    private static final Map<Integer, Boolean> cache = new HashMap<>();

    static String storageKey = "permission_values";

    private static boolean storageGranted = false;

    private static boolean manageStorageGranted = false;

    @SuppressLint("NewApi")
    @Deprecated
    public static boolean hasStoragePermission() {
        // Only the first two entries of STORAGE_PERMISSIONS are checked, so that array needs at
        // least two, and neither may return -1 for storage to count as granted. A positive answer
        // is cached; a negative one is checked again on the next call.
        if (!storageGranted) {
            Context context = AppContextHolder.getContext();
            String[] permissions = PermissionConstants.STORAGE_PERMISSIONS;
            int i = 0;
            while (true) {
                boolean hasPermission;
                if (i < 2) {
                    if (PermissionRequest.checkSelfPermission(context, permissions[i]) != -1) {
                        ++i;
                        continue;
                    }
                    hasPermission = false;
                } else {
                    hasPermission = true;
                }
                storageGranted = hasPermission;
                break;
            }
        }
        if (storageGranted) {
            return true;
        }
        boolean hasPermission;
        // With the switch on, all-files access from Environment.isExternalStorageManager also
        // counts; before API 30 it is treated as absent.
        if (WlScopeSwitch.isEnabled()) {
            if (manageStorageGranted) {
                storageGranted = true;
                return true;
            }
            if (Build.VERSION.SDK_INT >= 30) {
                hasPermission = Environment.isExternalStorageManager();
            } else {
                hasPermission = false;
            }
            manageStorageGranted = hasPermission;
            if (hasPermission) {
                storageGranted = true;
            }
            return hasPermission;
        }

        return storageGranted;
    }

    /**
     * Unknown codes give false. Values come from PermissionFlow, which stores true when a
     * rationale case applies, and from SettingsCheck, which stores whether the grant screen was on
     * top.
     */
    public static Boolean getCachedValue(int requestCode) {
        if (cache.containsKey(requestCode)) {
            return cache.get(requestCode);
        }
        return false;
    }

    public static void putCachedValue(int requestCode, boolean value) {
        cache.put(requestCode, value);
    }

}
