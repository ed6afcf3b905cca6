/*
 * Java handle to one native record of per-request statistics. Native code creates instances
 * through create, passing the record's pointer. UNetJni.onRequestStat then either gives each one
 * to the Delegate or releases it at once. Every getter hands the stored pointer to its own native
 * accessor. release frees the native record and zeroes the pointer.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

@Api
@JNINamespace
public class UNetRequestStatJni {
    /**
     * Pointer to the native record, set at construction and zeroed by release; getters pass it to
     * native code without checking for zero, so they must only be called before release.
     */
    private long nativePointer;

    /**
     * Package-private, so code outside the package gets instances only through create.
     */
    UNetRequestStatJni(long native_pointer) {
        this.nativePointer = native_pointer;
    }

    @CalledByNative
    public static UNetRequestStatJni create(long native_pointer) {
        return new UNetRequestStatJni(native_pointer);
    }

    /**
     * Frees the native record; reached only through release.
     */
    @NativeClassQualifiedName
    private static native void nativeDestroy(long pointer);

    @NativeClassQualifiedName
    private static native long nativeGetContentLength(long pointer);

    @NativeClassQualifiedName
    private static native long nativeGetDnsTimeMS(long pointer);

    @NativeClassQualifiedName
    private static native int nativeGetHttpResponseCode(long pointer);

    @NativeClassQualifiedName
    private static native int nativeGetNetError(long pointer);

    @NativeClassQualifiedName
    private static native long nativeGetPreStartTimeMS(long pointer);

    @NativeClassQualifiedName
    private static native long nativeGetQueueTimeMS(long pointer);

    @NativeClassQualifiedName
    private static native long nativeGetReadHeaderTimeMS(long pointer);

    @NativeClassQualifiedName
    private static native long nativeGetRecvBytes(long pointer);

    @NativeClassQualifiedName
    private static native String nativeGetRemoteIp(long pointer);

    @NativeClassQualifiedName
    private static native int nativeGetRemotePort(long pointer);

    @NativeClassQualifiedName
    private static native long nativeGetRequestId(long pointer);

    @NativeClassQualifiedName
    private static native String nativeGetRootCAIssuer(long pointer);

    @NativeClassQualifiedName
    private static native String nativeGetRootCASubject(long pointer);

    @NativeClassQualifiedName
    private static native int nativeGetSSLResult(long pointer);

    @NativeClassQualifiedName
    private static native long nativeGetSendBytes(long pointer);

    @NativeClassQualifiedName
    private static native int nativeGetSibkr(long pointer);

    @NativeClassQualifiedName
    private static native int nativeGetStaticRoute(long pointer);

    @NativeClassQualifiedName
    private static native long nativeGetStreamReadyTimeMS(long pointer);

    @NativeClassQualifiedName
    private static native long nativeGetTotalTimeMS(long pointer);

    @NativeClassQualifiedName
    private static native String nativeGetUrl(long pointer);

    @NativeClassQualifiedName
    private static native int nativeGetVsibkr(long pointer);

    /**
     * Each getter makes one JNI call per use, and nothing is cached on the Java side, so repeated
     * reads go back to native code each time.
     */
    public long getContentLength() {
        return nativeGetContentLength(this.nativePointer);
    }

    public long getDnsTimeMS() {
        return nativeGetDnsTimeMS(this.nativePointer);
    }

    public int getHttpResponseCode() {
        return nativeGetHttpResponseCode(this.nativePointer);
    }

    public int getNetError() {
        return nativeGetNetError(this.nativePointer);
    }

    public long getPreStartTimeMS() {
        return nativeGetPreStartTimeMS(this.nativePointer);
    }

    public long getQueueTimeMS() {
        return nativeGetQueueTimeMS(this.nativePointer);
    }

    public long getReadHeaderTimeMS() {
        return nativeGetReadHeaderTimeMS(this.nativePointer);
    }

    public long getRecvBytes() {
        return nativeGetRecvBytes(this.nativePointer);
    }

    public String getRemoteIp() {
        return nativeGetRemoteIp(this.nativePointer);
    }

    public int getRemotePort() {
        return nativeGetRemotePort(this.nativePointer);
    }

    /**
     * The request id comes from the native record; nothing on the Java side assigns it.
     */
    public long getRequestId() {
        return nativeGetRequestId(this.nativePointer);
    }

    public String getRootCAIssuer() {
        return nativeGetRootCAIssuer(this.nativePointer);
    }

    public String getRootCASubject() {
        return nativeGetRootCASubject(this.nativePointer);
    }

    public int getSSLResult() {
        return nativeGetSSLResult(this.nativePointer);
    }

    public long getSendBytes() {
        return nativeGetSendBytes(this.nativePointer);
    }

    public int getSibkr() {
        return nativeGetSibkr(this.nativePointer);
    }

    public int getStaticRoute() {
        return nativeGetStaticRoute(this.nativePointer);
    }

    public long getStreamReadyTimeMS() {
        return nativeGetStreamReadyTimeMS(this.nativePointer);
    }

    /**
     * Read from native code like the other timing values; this class does no arithmetic on them.
     */
    public long getTotalTimeMS() {
        return nativeGetTotalTimeMS(this.nativePointer);
    }

    public String getUrl() {
        return nativeGetUrl(this.nativePointer);
    }

    public int getVsibkr() {
        return nativeGetVsibkr(this.nativePointer);
    }

    /**
     * Whoever owns the object calls this once: the delegate, or onRequestStat itself when there is
     * no delegate.
     */
    public void release() {
        nativeDestroy(this.nativePointer);
        // Zeroing the pointer means a second release passes 0 rather than the address already
        // freed.
        this.nativePointer = 0L;
    }
}
