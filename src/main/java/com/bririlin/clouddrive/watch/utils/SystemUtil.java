/*
 * archType is fixed at class load: 64 in a 64-bit process, otherwise 32.
 */
package com.bririlin.clouddrive.watch.utils;

import android.os.Process;

/**
 * The process's architecture: 64 or 32 (bits).
 */
public class SystemUtil {
    public static final int archType = Process.is64Bit() ? 64 : 32;
}
