/*
 * Turns raw setting strings into typed values. Text passes through unchanged, and a boolean is
 * true only for "1" or a case-insensitive "true" or "on". Longs are parsed as decimal, and null,
 * empty or unparsable input gives false or 0.
 */
package com.uc.base.net.unet.impl;

import android.text.TextUtils;

public class UnetSettingCast {

    public static String ToString(String value) {
        return value;
    }

    public static Boolean ToBoolean(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        return value.equals("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on");
    }

    public static Long ToLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        long longVal = 0L;
        try {
            longVal = Long.parseLong(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return longVal;
    }
}
