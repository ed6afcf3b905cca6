package com.alibaba.mbg.unet.shadows;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mbg.unet.IProxyResolver;
import com.alibaba.mbg.unet.internal.RmbManagerJni;
import com.alibaba.mbg.unet.internal.UNetCryptJni;
import com.alibaba.mbg.unet.internal.UNetDiagnosticJni;
import com.alibaba.mbg.unet.internal.UNetJni;
import com.alibaba.mbg.unet.internal.UNetNativeLibrary;
import com.alibaba.mbg.unet.internal.UNetProxyResolverJni;
import com.alibaba.mbg.unet.internal.UNetStandIn;
import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.UnetEngineFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in of the native unet engine (libunet.so can't be had here), as the Robolectric shadow of
 * UNetJni's natives: the engine is created, initialised and started (its callbacks run), it hands
 * out its crypt, push and diagnostic peers, and, having no network stack of its own, it sends the
 * engine's requests through the Java fallback engine (Builder.fallbackEngine).
 */
@Implements(value = UNetJni.class, isInAndroidSdk = false)
public class ShadowUNetJni {
    private static int sLogLevel;

    @Implementation
    protected static long nativeCreateUNet(int logLevel) {
        sLogLevel = logLevel;
        return UNetStandIn.newHandle();
    }

    @Implementation
    protected static UNetCryptJni nativeGetCryptJni(long engine) {
        return UNetCryptJni.create(UNetStandIn.newHandle());
    }

    @Implementation
    protected static RmbManagerJni nativeGetRmbManagerJni(long engine) {
        return UNetStandIn.rmbManager(engine);
    }

    @Implementation
    protected static UNetDiagnosticJni nativeGetDiagnosticJni(long engine) {
        return UNetDiagnosticJni.create(UNetStandIn.newHandle());
    }

    @Implementation
    protected static String nativeGetVersion(long engine) {
        return UNetNativeLibrary.VERSION;
    }

    @Implementation
    protected static String nativeGetNetworkHostingServiceVersion(long engine) {
        return UNetNativeLibrary.VERSION;
    }

    @Implementation
    protected static int nativeGetLogLevel(long engine) {
        return sLogLevel;
    }

    @Implementation
    protected static void nativeSetLogLevel(long engine, int level) {
        sLogLevel = level;
    }

    /**
     * Init completes once the init thread has built the engine: its requests are then routed to
     * the factory's Java engine and the init callback runs.
     */
    @Implementation
    protected static void nativeInitUNet(long engine, UNetProxyResolverJni resolverJni, Runnable initCallback) {
        new Handler(Looper.myLooper()).post(() -> {
            IProxyResolver resolver = resolverJni.getResolver();
            if (resolver instanceof UnetEngine) {
                ((UnetEngine) resolver).getBuilder().fallbackEngine(UnetEngineFactory.getInstance().getFallbackEngine());
            }
            UNetJni.onPostInit(initCallback);
        });
    }

    @Implementation
    protected static void nativeStartUNet(long engine, Runnable startCallback) {
        UNetJni.onPostStart(startCallback);
    }
}
