/*
 * Reads the network type from a TelephonyManager and turns a null manager or any thrown error into
 * the fixed value 13.
 */
package com.uc.asm.bcmod;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.Keep;

@Keep
public class android_telephony_TelephonyManager {

    @SuppressLint("NewApi")
    public static int getDataNetworkType(TelephonyManager tm) {
        try {
            // A null tm or a method the running platform lacks throws here, and the catch then
            // yields 13.
            return tm.getDataNetworkType();
        } catch (Throwable e) {
        }
        return 13;
    }

    public static int getNetworkType(TelephonyManager tm) {
        int networkType = 13;
        try {
            // From SDK 29 the data network type is read; older versions use getNetworkType.
            if (Build.VERSION.SDK_INT >= 29) {
                if (tm == null) {
                    networkType = 13;
                } else {
                    networkType = tm.getDataNetworkType();
                }
            } else if (tm == null) {
                networkType = 13;
            } else {
                networkType = tm.getNetworkType();
            }
        } catch (Throwable th) {
        }
        return networkType;
    }
}
