/*
 * Ignores the given pid and always returns an empty process name.
 */
package com.uc.asm.bcmod;

public class anet_channel_util_Utils {

    public static String getProcessNameNew(int pid) {
        return "";
    }
}
