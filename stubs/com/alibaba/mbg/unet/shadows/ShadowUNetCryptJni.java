package com.alibaba.mbg.unet.shadows;

import com.alibaba.mbg.unet.internal.UNetCryptJni;
import com.alibaba.mbg.unet.internal.UNetStandIn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in of the native unet engine's crypt (libunet.so can't be had here): encrypts, decrypts
 * and signs through the delegate set on it, as the engine does; with none it has no key (null).
 */
@Implements(value = UNetCryptJni.class, isInAndroidSdk = false)
public class ShadowUNetCryptJni {

    @Implementation
    protected static void nativeSetDelegate(long handle, UNetCryptJni.UNetCryptDelegate delegate) {
        UNetStandIn.setCryptDelegate(handle, delegate);
    }

    @Implementation
    protected static byte[] nativeEncrypt(long handle, short number, byte[] data) {
        UNetCryptJni.UNetCryptDelegate delegate = UNetStandIn.cryptDelegate(handle);
        return delegate == null ? null : delegate.encrypt(number, data);
    }

    @Implementation
    protected static byte[] nativeDecrypt(long handle, short number, byte[] data) {
        UNetCryptJni.UNetCryptDelegate delegate = UNetStandIn.cryptDelegate(handle);
        return delegate == null ? null : delegate.decrypt(number, data);
    }

    @Implementation
    protected static String nativeSign(long handle, short number, String data) {
        UNetCryptJni.UNetCryptDelegate delegate = UNetStandIn.cryptDelegate(handle);
        return delegate == null ? null : delegate.sign(number, data);
    }
}
