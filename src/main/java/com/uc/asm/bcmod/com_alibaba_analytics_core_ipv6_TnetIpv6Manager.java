/*
 * Reports IPv6 as off on vivo and oppo devices, with the brand matched regardless of case, and
 * otherwise defers to the config's switch.
 */
package com.uc.asm.bcmod;

import android.os.Build;

import androidx.annotation.Keep;

import ipv6.Switchable;

@Keep
public class com_alibaba_analytics_core_ipv6_TnetIpv6Manager {


    private static final String TAG = "TnetIpv6Manager";

    public static boolean isEnable(Switchable config) {
        return !"vivo".equalsIgnoreCase(Build.BRAND) && !"oppo".equalsIgnoreCase(Build.BRAND) && config.isEnabled();
    }
}
