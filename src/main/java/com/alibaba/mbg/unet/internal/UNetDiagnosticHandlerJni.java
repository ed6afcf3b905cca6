/*
 * Handle for one native diagnostic run. start passes a Delegate and a config string to native
 * code. Native code reports back through notifyHandlerComplete or notifyHandlerError, each of
 * which forwards to the delegate. release destroys the native object and zeroes the pointer, so
 * start must come before it.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

@JNINamespace
@Api
public class UNetDiagnosticHandlerJni {

    /**
     * Called by native code. UNetDiagnosticJni.createHandler also returns instances made on the
     * native side.
     */
    @CalledByNative
    public static UNetDiagnosticHandlerJni create(long handle) {
        return new UNetDiagnosticHandlerJni(handle);
    }

    private long nativePtr;

    UNetDiagnosticHandlerJni(long handle) {
        this.nativePtr = handle;
    }

    public interface Delegate {
        void onComplete(String json);

        void onError(String error);
    }

    public void release() {
        nativeDestroy(nativePtr);
        // After this, start would pass 0 to native code.
        nativePtr = 0;
    }

    public void start(Delegate delegate, String config) {
        nativeStart(nativePtr, delegate, config);
    }

    @NativeClassQualifiedName("UNetDiagnosticHandlerJni")
    private static native void nativeDestroy(long nativeHandlerJni);

    @NativeClassQualifiedName("UNetDiagnosticHandlerJni")
    private static native void nativeStart(long nativeHandlerJni, Delegate delegate, String config);

    @CalledByNative
    static public void notifyHandlerComplete(Delegate delegate, String json) {
        delegate.onComplete(json);
    }

    @CalledByNative
    static public void notifyHandlerError(Delegate delegate, String errorDescription) {
        delegate.onError(errorDescription);
    }
}
