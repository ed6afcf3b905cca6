/*
 * Declares the native entry point that runs library initialization on the init thread.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;

import unet.org.chromium.base.annotations.JNINamespace;

@Api
@JNINamespace
public class UNetLibraryLoader {
    public static native void nativeUNetInitOnInitThread();
}
