/*
 * Gathers hardware and account identifiers into a string map keyed by short codes, which
 * DeviceInfoCollector merges into its larger report. On a preview SDK only the Android ID is read,
 * under D5. Otherwise the device ID (D1) and subscriber ID (D2) are read through the
 * TelephonyManager wrapper when phone-state permission is granted, and then the Android ID (D5)
 * and the value from UmidProvider (D17) are added. A read that throws or returns blank is dropped,
 * so D1, D2 and D5 appear only with non-empty values.
 */
package deviceinfo;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.uc.platform.privacy.api.asm.android_telephony_TelephonyManager;

import java.util.HashMap;
import java.util.Map;

import app.util.UmidProvider;

import app.util2.VersionCheck;

import permission.PermissionChecker;

public class DeviceIdCollector {

    /**
     * Each call builds a fresh HashMap and queries the platform again, so nothing is cached
     * between calls.
     */
    static Map<String, String> collectDeviceIds(Context context) {
        Map<String, String> deviceIds = new HashMap<String, String>();
        String deviceID;
        String subscriberID;

        // Early return: on a preview SDK the telephony reads are skipped entirely and D17 is never
        // added.
        if(VersionCheck.isPreviewSdk()){
            String androidid = "";
            try {
                // Throwable is caught so that any failure in the settings provider leaves the
                // empty default, and then no D5 key is added.
                androidid = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
            }
            if (!TextUtils.isEmpty(androidid)) {
                deviceIds.put("D5", androidid);
            }
            return deviceIds;
        }

        if (!VersionCheck.isPreviewSdk() && context != null) {
            try {
                if (PermissionChecker.hasPhoneStatePermission(context)) {
                    TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService("phone"));
                    if (telephonyManager != null) {
                        // Read only when phone-state permission is granted; a null
                        // TelephonyManager or any exception yields an empty string instead of
                        // propagating.
                        deviceID = android_telephony_TelephonyManager.getDeviceId(telephonyManager);
                    } else {
                        deviceID = "";
                    }
                } else {
                    deviceID = "";
                }
            } catch (Exception e) {
                e.toString();
                deviceID = "";
            }
        } else {
            deviceID = "";
        }
        // Normalises null or whitespace-only results to empty so the TextUtils.isEmpty checks
        // below skip them; e.g. " " becomes "" and D1 is not put.
        if (isBlank(deviceID)) {
            deviceID = "";
        }

        // Same guard sequence as for the device ID, repeated for the subscriber ID.
        if (!VersionCheck.isPreviewSdk() && context != null) {
            try {
                if (PermissionChecker.hasPhoneStatePermission(context)) {
                    TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService("phone"));
                    if (telephonyManager != null) {
                        subscriberID = android_telephony_TelephonyManager.getSubscriberId(telephonyManager);
                    } else {
                        subscriberID = "";
                    }
                } else {
                    subscriberID = "";
                }
            } catch (Exception e) {
                e.toString();
                subscriberID = "";
            }
        } else {
            subscriberID = "";
        }
        if (isBlank(subscriberID)) {
            subscriberID = "";
        }

        if (!TextUtils.isEmpty(deviceID)) {
            deviceIds.put("D1", deviceID);
        }
        if (!TextUtils.isEmpty(subscriberID)) {
            deviceIds.put("D2", subscriberID);
        }
        String androidid = "";
        try {
            androidid = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
        }
        if (!TextUtils.isEmpty(androidid)) {
            deviceIds.put("D5", androidid);
        }

        // D17 is put whatever UmidProvider returns, unlike the keys above that need a non-empty
        // value.
        String umid = UmidProvider.getUmid(context);
        deviceIds.put("D17", umid);
        return deviceIds;
    }

    // True for null, empty or whitespace-only values
    private static boolean isBlank(String value) {
        if (value != null) {
            int length = value.length();
            for (int i = 0; i < length; i++) {
                // Stops at the first non-whitespace character, so "a " returns false after one
                // check.
                if (!Character.isWhitespace(value.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
