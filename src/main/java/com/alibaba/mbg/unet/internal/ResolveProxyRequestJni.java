/*
 * Java view of one native proxy-resolution request. Native code creates it with a pointer and
 * calls onNativeDestroy when the native side goes away, which zeroes the pointer. A resolver reads
 * requestUrl and method, sets a route with setProxy, and signals the end with
 * resolveProxyComplete.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

@JNINamespace
@Api
public class ResolveProxyRequestJni {
    @CalledByNative
    public static ResolveProxyRequestJni create(long v) {
        return new ResolveProxyRequestJni(v);
    }

    /**
     * Zeroed by onNativeDestroy; each native call below passes its current value.
     */
    private long nativePtr;

    private ResolveProxyRequestJni(long v) {
        this.nativePtr = v;
    }

    @CalledByNative
    public void onNativeDestroy() {
        nativePtr = 0;
    }

    public String requestUrl() {
        return nativeGetRequestUrl(nativePtr);
    }

    public String method() {
        return nativeGetRequestMethod(nativePtr);
    }

    public void setProxy(String routeUrl, String[] viaWards) {
        // Passes routeUrl and viaWards to native code unchanged.
        nativeSetProxy(nativePtr, routeUrl, viaWards);
    }

    public void resolveProxyComplete() {
        // Always passes callback type 0, the only type sent from this class.
        nativeResolveProxyComplete(nativePtr, 0);
    }

    @NativeClassQualifiedName("ResolveProxyRequestJni")
    private static native String nativeGetRequestUrl(long nativeRequestPtr);

    @NativeClassQualifiedName("ResolveProxyRequestJni")
    private static native String nativeGetRequestMethod(long nativeRequestPtr);

    @NativeClassQualifiedName("ResolveProxyRequestJni")
    private static native void nativeSetProxy(long nativeRequestPtr, String routeUrl, String[] viaWards);

    @NativeClassQualifiedName("ResolveProxyRequestJni")
    private static native void nativeResolveProxyComplete(long nativeRequestPtr, int callbackType);
}
