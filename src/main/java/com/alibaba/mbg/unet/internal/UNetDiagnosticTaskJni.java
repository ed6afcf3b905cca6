/*
 * Handle for one native diagnostic task, which Java completes with a JSON string. notifyComplete
 * and the native-side onNativeDestroy both zero nativePtr, so any notifyComplete after either one
 * passes 0.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

@JNINamespace
@Api
public class UNetDiagnosticTaskJni {

    @CalledByNative
    public static UNetDiagnosticTaskJni createTask(long handle) {
        return new UNetDiagnosticTaskJni(handle);
    }

    private long nativePtr;

    public UNetDiagnosticTaskJni(long handle) {
        this.nativePtr = handle;
    }

    @CalledByNative
    public void onNativeDestroy() {
        nativePtr = 0;
    }

    @NativeClassQualifiedName("UNetDiagnosticTaskJni")
    public static native void nativeNotifyComplete(long nativeTaskJni, String json);

    public void notifyComplete(String json) {
        // The pointer is used before it is cleared; zeroing it afterwards marks this task as
        // answered.
        nativeNotifyComplete(nativePtr, json);
        nativePtr = 0;
    }
}
