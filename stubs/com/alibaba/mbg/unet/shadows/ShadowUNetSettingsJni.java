package com.alibaba.mbg.unet.shadows;

import com.alibaba.mbg.unet.internal.UNetSettingsJni;
import com.alibaba.mbg.unet.internal.UNetStandIn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in of the native unet engine's settings (libunet.so can't be had here): keeps the device
 * settings the engine is given (UBI screen size, user agent, utdid); the engine's other setters
 * have nothing behind them here.
 */
@Implements(value = UNetSettingsJni.class, isInAndroidSdk = false)
public class ShadowUNetSettingsJni {

    @Implementation
    protected static void native_set_screen_width(long value) {
        UNetStandIn.putSetting("screen_width", value);
    }

    @Implementation
    protected static void native_set_screen_height(long value) {
        UNetStandIn.putSetting("screen_height", value);
    }

    @Implementation
    protected static void native_set_user_agent(String value) {
        UNetStandIn.putSetting("user_agent", value);
    }

    @Implementation
    protected static void native_set_utdid(String value) {
        UNetStandIn.putSetting("utdid", value);
    }
}
