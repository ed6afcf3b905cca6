/*
 * Takes an IntentFilter and, if it listens for PACKAGE_ADDED, strips the package added, replaced
 * and removed actions from it in place, then hands back the same filter.
 */
package com.uc.asm.bcmod;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.util.Log;

import java.util.Iterator;

public class HookRegisterReceiver {
    private static final String TAG = "HookRegisterReceiver";

    @SuppressLint("UnspecifiedRegistexrReceiverFlag")
    public static IntentFilter filterReceiver(IntentFilter intentFilter) {
        try {
            // A filter without PACKAGE_ADDED is returned as is, so one holding only
            // PACKAGE_REMOVED keeps that action.
            if (!intentFilter.hasAction("android.intent.action.PACKAGE_ADDED")) {
                return intentFilter;
            }
            Iterator<String> it = intentFilter.actionsIterator();
            while (it.hasNext()) {
                String action = it.next();
                // Matching ignores case, and removal goes through the iterator so the walk
                // continues past dropped entries.
                if ("android.intent.action.PACKAGE_ADDED".equalsIgnoreCase(action) || "android.intent.action.PACKAGE_REPLACED".equalsIgnoreCase(action) || "android.intent.action.PACKAGE_REMOVED".equalsIgnoreCase(action)) {
                    it.remove();
                }
            }
        } catch (Throwable th) {
            // After an error the filter, possibly partly trimmed, is still returned.
            Log.e(TAG, "filterReceiver: ", th);
        }
        return intentFilter;
    }
}
