/*
 * Native code builds the object through create, passing its own pointer. setNoAck hands that
 * pointer back to nativeSetNoAck unchanged; the Java side never reads it.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

/**
 * Java peer of a message pulled from the UPAAS channel; the ack flag goes back to native code.
 */
@JNINamespace
@Api
public class UpaasMessageJni {
    @CalledByNative
    public static UpaasMessageJni create(long ptr) {
        return new UpaasMessageJni(ptr);
    }

    private long nativePtr;

    UpaasMessageJni(long nativeHandle) {
        this.nativePtr = nativeHandle;
    }

    public void setNoAck(boolean noAck) {
        nativeSetNoAck(this.nativePtr, noAck);
    }

    /**
     * The qualifier makes the JNI glue treat ptr as an instance of the native UpaasMessageJni
     * class.
     */
    @NativeClassQualifiedName("UpaasMessageJni")
    private static native void nativeSetNoAck(long ptr, boolean noAck);
}
