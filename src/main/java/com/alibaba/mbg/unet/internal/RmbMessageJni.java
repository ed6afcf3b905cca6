/*
 * Java wrapper over one native message; each getter passes nativePtr to a matching native
 * accessor. release destroys the native object and zeroes the pointer, so it must be the last
 * call. getSequence and getVersion turn values that are not positive into null.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

@JNINamespace
@Api
public class RmbMessageJni {
    @CalledByNative
    public static RmbMessageJni create(long ptr) {
        return new RmbMessageJni(ptr);
    }

    /**
     * Becomes 0 after release.
     */
    private long nativePtr;

    /**
     * Package-private; code outside the package gets instances made by native code through create.
     */
    RmbMessageJni(long nativeHandle) {
        this.nativePtr = nativeHandle;
    }

    public void release() {
        // The native object is destroyed before the field is zeroed. A second release passes 0 to
        // nativeDestroy.
        nativeDestroy(this.nativePtr);
        this.nativePtr = 0;
    }

    public String getChannelId() {
        return nativeGetChannelId(this.nativePtr);
    }

    public String getPushId() {
        return nativeGetPushId(this.nativePtr);
    }

    public Long getSequence() {
        final long seq = nativeGetSequence(this.nativePtr);
        // For example, a native sequence of 0 or -1 yields null, while 42 yields Long 42 through
        // autoboxing.
        if (seq > 0) {
            return seq;
        }
        return null;
    }

    public String getData() {
        return nativeGetData(this.nativePtr);
    }

    public String getTopicId() {
        return nativeGetTopicId(this.nativePtr);
    }

    public Integer getVersion() {
        final int version = nativeGetVersion(this.nativePtr);
        // Follows the same rule as getSequence: only positive versions are returned, boxed as
        // Integer.
        if (version > 0) {
            return version;
        }
        return null;
    }

    public String getAppId() {
        return nativeGetAppId(this.nativePtr);
    }

    public String getSubType() {
        return nativeGetSubType(this.nativePtr);
    }

    public String getAckInfo() {
        return nativeGetAckInfo(this.nativePtr);
    }

    @NativeClassQualifiedName("RmbMessageJni")
    private static native void nativeDestroy(long ptr);

    @NativeClassQualifiedName("RmbMessageJni")
    private static native String nativeGetChannelId(long ptr);

    @NativeClassQualifiedName("RmbMessageJni")
    private static native String nativeGetPushId(long ptr);

    @NativeClassQualifiedName("RmbMessageJni")
    private static native long nativeGetSequence(long ptr);

    @NativeClassQualifiedName("RmbMessageJni")
    private static native String nativeGetData(long ptr);

    @NativeClassQualifiedName("RmbMessageJni")
    private static native String nativeGetTopicId(long ptr);

    @NativeClassQualifiedName("RmbMessageJni")
    private static native int nativeGetVersion(long ptr);

    @NativeClassQualifiedName("RmbMessageJni")
    private static native String nativeGetAppId(long ptr);

    @NativeClassQualifiedName("RmbMessageJni")
    private static native String nativeGetSubType(long ptr);

    @NativeClassQualifiedName("RmbMessageJni")
    private static native String nativeGetAckInfo(long ptr);
}
