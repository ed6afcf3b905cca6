/*
 * Constants describing the bundled native library, kept under @UsedByReflection so their names are
 * read reflectively and must not change; ABIS and BUILD_IDS each hold three entries.
 */
package com.alibaba.mbg.unet.internal;

import unet.org.chromium.base.annotations.UsedByReflection;

@UsedByReflection
public class UNetNativeLibrary {
    @UsedByReflection
    public static final String[] ABIS = new String[]{"arm64-v8a", "x86_64", "armeabi-v7a"};
    @UsedByReflection
    public static final String[] BUILD_IDS = new String[]{"95b7542e4fb17272a66a111b5718a8d2b8cff4a6", "eefe9a6edbab9c56f2c47ee37b153b8a5c9899ad",
            "fe57b98b910c208f83bc7a2b058891e0b88c39a7"};
    @UsedByReflection
    public static final String NAME = "unet";
    @UsedByReflection
    public static final String VERSION = "7.7.6.0-qk-ea8919ab";
}
