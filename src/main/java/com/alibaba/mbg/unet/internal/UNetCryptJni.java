/*
 * Two-way crypto bridge. Java calls encryptBytes, decryptBytes and signString, which forward to
 * native code through nativePtr. Native code calls the private static helpers back with a
 * delegate, which setDelegate handed to native code. Helpers without a number use
 * delegate.getNumber(), so the delegate supplies its own default number.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

public class UNetCryptJni {

    @Api
    public interface UNetCryptDelegate {
        short getNumber();

        byte[] encrypt(short number, byte[] data);

        byte[] encrypt(byte[] data);

        byte[] decrypt(short number, byte[] data);

        byte[] decrypt(byte[] data);

        String sign(short number, String data);

        String sign(String data);
    }

    @CalledByNative
    public static UNetCryptJni create(long handle) {
        return new UNetCryptJni(handle);
    }

    /**
     * Native handle received through create; nothing in this class changes it afterwards.
     */
    private long nativePtr;

    UNetCryptJni(long handle) {
        this.nativePtr = handle;
    }

    /**
     * Passes the delegate to native code. The static helpers below receive a delegate as their
     * first argument.
     */
    public void setDelegate(UNetCryptDelegate delegate) {
        nativeSetDelegate(nativePtr, delegate);
    }

    public byte[] encryptBytes(short number, byte[] data) {
        return nativeEncrypt(nativePtr, number, data);
    }

    public byte[] decryptBytes(short number, byte[] data) {
        return nativeDecrypt(nativePtr, number, data);
    }

    public String signString(short number, String data) {
        return nativeSign(nativePtr, number, data);
    }

    @CalledByNative
    private static byte[] encrypt(UNetCryptDelegate delegate, byte[] data) {
        // For example, if getNumber returns 3, this becomes delegate.encrypt(3, data). The
        // single-argument delegate overloads are never called from this class.
        return delegate.encrypt(delegate.getNumber(), data);
    }

    @CalledByNative
    private static byte[] encryptWithNumber(UNetCryptDelegate delegate, short number, byte[] data) {
        return delegate.encrypt(number, data);
    }

    @CalledByNative
    private static byte[] decrypt(UNetCryptDelegate delegate, byte[] data) {
        return delegate.decrypt(delegate.getNumber(), data);
    }

    @CalledByNative
    private static byte[] decryptWithNumber(UNetCryptDelegate delegate, short number, byte[] data) {
        return delegate.decrypt(number, data);
    }

    @CalledByNative
    private static String sign(UNetCryptDelegate delegate, String content) {
        return delegate.sign(delegate.getNumber(), content);
    }

    @CalledByNative
    private static String signWithNumber(UNetCryptDelegate delegate, short number, String data) {
        return delegate.sign(number, data);
    }

    @NativeClassQualifiedName("UNetCryptJni")
    public static native void nativeSetDelegate(long handle, UNetCryptDelegate delegate);

    @NativeClassQualifiedName("UNetCryptJni")
    public static native byte[] nativeEncrypt(long handle, short number, byte[] data);

    @NativeClassQualifiedName("UNetCryptJni")
    public static native byte[] nativeDecrypt(long handle, short number, byte[] data);

    /**
     * Its short parameter plays the same role as number in the other native calls.
     */
    @NativeClassQualifiedName("UNetCryptJni")
    public static native String nativeSign(long handle, short chid, String data);
}
