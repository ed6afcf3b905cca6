package com.alibaba.mbg.unet.shadows;

import com.alibaba.mbg.unet.internal.RmbManagerJni;
import com.alibaba.mbg.unet.internal.UNetStandIn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in of the native unet engine's push manager (libunet.so can't be had here): keeps the
 * channel and topic registrations that UNetStandIn.push delivers to.
 */
@Implements(value = RmbManagerJni.class, isInAndroidSdk = false)
public class ShadowRmbManagerJni {

    @Implementation
    protected static void nativeRegisterChannel(long ptr, String channelId, Object delegate) {
        UNetStandIn.register(ptr, channelId, null, delegate);
    }

    @Implementation
    protected static void nativeRegisterChannelByUserId(long ptr, String channelId, String userId, Object delegate) {
        UNetStandIn.register(ptr, channelId, userId, delegate);
    }

    @Implementation
    protected static void nativeRegisterChannelAndIgnoreHistory(long ptr, String channelId, Object delegate) {
        UNetStandIn.register(ptr, channelId, null, delegate);
    }

    @Implementation
    protected static void nativeRegisterChannelByUserIdAndIgnoreHistory(long ptr, String channelId, String userId, Object delegate) {
        UNetStandIn.register(ptr, channelId, userId, delegate);
    }

    @Implementation
    protected static void nativeUnregisterChannel(long ptr, String channelId, Object delegate) {
        UNetStandIn.unregister(ptr, channelId, delegate);
    }

    @Implementation
    protected static void nativeRegisterTopic(long ptr, String topicId, Object delegate) {
        UNetStandIn.register(ptr, topicId, null, delegate);
    }

    @Implementation
    protected static void nativeUnregisterTopic(long ptr, String topicId, Object delegate) {
        UNetStandIn.unregister(ptr, topicId, delegate);
    }
}
