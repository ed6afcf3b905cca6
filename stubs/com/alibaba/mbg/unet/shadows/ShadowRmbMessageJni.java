package com.alibaba.mbg.unet.shadows;

import com.alibaba.mbg.unet.internal.RmbMessageJni;
import com.alibaba.mbg.unet.internal.UNetStandIn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in of the native unet engine's push message (libunet.so can't be had here): reads the
 * fields of a message UNetStandIn.push made.
 */
@Implements(value = RmbMessageJni.class, isInAndroidSdk = false)
public class ShadowRmbMessageJni {

    @Implementation
    protected static void nativeDestroy(long ptr) {
        UNetStandIn.releaseMessage(ptr);
    }

    @Implementation
    protected static String nativeGetChannelId(long ptr) {
        return (String) UNetStandIn.messageField(ptr, "channelId");
    }

    @Implementation
    protected static String nativeGetPushId(long ptr) {
        return (String) UNetStandIn.messageField(ptr, "pushId");
    }

    @Implementation
    protected static long nativeGetSequence(long ptr) {
        Object seq = UNetStandIn.messageField(ptr, "sequence");
        return seq == null ? 0 : (Long) seq;
    }

    @Implementation
    protected static String nativeGetData(long ptr) {
        return (String) UNetStandIn.messageField(ptr, "data");
    }

    @Implementation
    protected static String nativeGetTopicId(long ptr) {
        return (String) UNetStandIn.messageField(ptr, "topicId");
    }

    @Implementation
    protected static int nativeGetVersion(long ptr) {
        return 1;
    }

    @Implementation
    protected static String nativeGetAppId(long ptr) {
        return (String) UNetStandIn.messageField(ptr, "appId");
    }

    @Implementation
    protected static String nativeGetSubType(long ptr) {
        return (String) UNetStandIn.messageField(ptr, "subType");
    }

    @Implementation
    protected static String nativeGetAckInfo(long ptr) {
        return (String) UNetStandIn.messageField(ptr, "ackInfo");
    }
}
