/*
 * A positive result from ConfigCache.check is kept in a static flag, so later calls skip the
 * check. A negative result is checked again on each call.
 */
package com.bririlin.clouddrive.watch.feature.license;

import android.content.Context;

import cache.ConfigCache;

public class LicenseChecker {
    private static boolean licensed;

    public static boolean isLicensed(Context context) {
        if (licensed) {
            return true;
        }
        boolean result = ConfigCache.check(context, "BA2EAE701FD025D6", "E12A729AF353D9D6", false);
        licensed = result;
        return result;
    }
}
