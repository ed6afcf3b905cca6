package com.uc.platform.privacy.api.asm;

import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import j8.PrivacyHook;
import j8.ProfileView;

import java.util.List;

// Delegates to the active privacy hook, if any, instead of the system API.
public class android_telephony_TelephonyManager {
    public static String getDeviceId(TelephonyManager self) {
        return ProfileView.getActive() != null ? "" : self.getDeviceId();
    }

    /**
     * The slot index is ignored while a hook is active, so every slot yields the same empty
     * string.
     */
    public static String getDeviceId(TelephonyManager self, int slotIndex) {
        return ProfileView.getActive() != null ? "" : self.getDeviceId(slotIndex);
    }

    public static String getImei(TelephonyManager self) {
        return ProfileView.getActive() != null ? "" : self.getImei();
    }

    public static String getImei(TelephonyManager self, int slotIndex) {
        return ProfileView.getActive() != null ? "" : self.getImei(slotIndex);
    }

    public static String getMeid(TelephonyManager self) {
        return ProfileView.getActive() != null ? "" : self.getMeid();
    }

    public static String getMeid(TelephonyManager self, int slotIndex) {
        return ProfileView.getActive() != null ? "" : self.getMeid(slotIndex);
    }

    public static String getSubscriberId(TelephonyManager self) {
        return ProfileView.getActive() != null ? "" : self.getSubscriberId();
    }

    public static String getSimSerialNumber(TelephonyManager self) {
        return ProfileView.getActive() != null ? "" : self.getSimSerialNumber();
    }

    public static CellLocation getCellLocation(TelephonyManager self) {
        return ProfileView.getActive() != null ? null : self.getCellLocation();
    }

    public static List<CellInfo> getAllCellInfo(TelephonyManager self) {
        // This is the one query here whose hook path calls into the hook, passing along the
        // TelephonyManager itself.
        PrivacyHook hook = ProfileView.getActive();
        return hook != null ? hook.allCellInfo(self) : self.getAllCellInfo();
    }
}
