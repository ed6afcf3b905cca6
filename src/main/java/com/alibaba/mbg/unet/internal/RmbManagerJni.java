/*
 * Java side of a native message-bus manager. Native code creates it through create with a pointer.
 * Java subscribes delegate objects to channels or topics through the register and unregister
 * methods, and native code calls back onState, onPingRtt and onNativeMessage. One MessageListener
 * set by setNativeDelegate serves as both the channel and the message listener. Each callback
 * copies the listener field into a local once, so a concurrent setNativeDelegate cannot change it
 * between the null check and the call.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

@JNINamespace
@Api
public class RmbManagerJni {
    @CalledByNative
    public static RmbManagerJni create(long ptr) {
        return new RmbManagerJni(ptr);
    }

    /**
     * Native handle passed as the first argument to every native call; nothing in this class
     * changes it after construction.
     */
    private long nativePtr;

    public interface ChannelListener {
        void onChannelStateChange(int state);

        void onPingRtt(int rtt);
    }

    public interface MessageListener extends ChannelListener {
        void onMessage(Object delegate, RmbMessageJni message);
    }

    RmbManagerJni(long handle) {
        this.nativePtr = handle;
    }

    private ChannelListener channelListener;
    private MessageListener messageListener;

    /**
     * Replaces both listeners at once. Passing null means later messages are released without
     * being delivered.
     */
    public void setNativeDelegate(MessageListener delegate) {
        this.channelListener = delegate;
        this.messageListener = delegate;
    }

    public void registerChannel(final String channel, final Object delegate) {
        nativeRegisterChannel(nativePtr, channel, delegate);
    }

    /**
     * The userId overloads call separate native entries that also receive the user id.
     */
    public void registerChannel(final String channel, final String userId, final Object delegate) {
        nativeRegisterChannelByUserId(nativePtr, channel, userId, delegate);
    }

    /**
     * The IgnoreHistory variants call distinct native entries; any handling of history happens on
     * the native side.
     */
    public void registerChannelAndIgnoreHistory(final String channel, final Object delegate) {
        nativeRegisterChannelAndIgnoreHistory(nativePtr, channel, delegate);
    }

    public void registerChannelAndIgnoreHistory(final String channel, final String userId, final Object delegate) {
        nativeRegisterChannelByUserIdAndIgnoreHistory(nativePtr, channel, userId, delegate);
    }

    public void unregisterChannel(final String channel, final Object delegate) {
        nativeUnregisterChannel(nativePtr, channel, delegate);
    }

    public void registerTopic(final String topic, final Object delegate) {
        nativeRegisterTopic(nativePtr, topic, delegate);
    }

    public void unregisterTopic(final String topic, final Object delegate) {
        nativeUnregisterTopic(nativePtr, topic, delegate);
    }

    @CalledByNative
    void onState(int state) {
        final ChannelListener listener = channelListener;
        if (listener != null) {
            listener.onChannelStateChange(state);
        }
    }

    @CalledByNative
    void onPingRtt(int rtt) {
        final ChannelListener listener = channelListener;
        if (listener != null) {
            listener.onPingRtt(rtt);
        }
    }

    @CalledByNative
    void onNativeMessage(Object object, RmbMessageJni message) {
        // With no listener set, the message is released here so its native object is destroyed.
        // Otherwise, releasing it is left to the listener.
        final MessageListener listener = messageListener;
        if (listener != null) {
            listener.onMessage(object, message);
        } else {
            message.release();
        }
    }

    /**
     * Lets native code obtain an object's Java hashCode. A null object throws
     * NullPointerException.
     */
    @CalledByNative
    public static int hashCode(Object object) {
        return object.hashCode();
    }

    @NativeClassQualifiedName("RmbManagerJni")
    static native void nativeRegisterChannel(long ptr, String channelId, Object delegate);

    @NativeClassQualifiedName("RmbManagerJni")
    static native void nativeRegisterChannelByUserId(long ptr, String channelId, String userId, Object delegate);

    @NativeClassQualifiedName("RmbManagerJni")
    static native void nativeRegisterChannelAndIgnoreHistory(long ptr, String channelId, Object delegate);

    @NativeClassQualifiedName("RmbManagerJni")
    static native void nativeRegisterChannelByUserIdAndIgnoreHistory(long ptr, String channelId, String userId, Object delegate);

    @NativeClassQualifiedName("RmbManagerJni")
    static native void nativeUnregisterChannel(long ptr, String channelId, Object delegate);

    @NativeClassQualifiedName("RmbManagerJni")
    static native void nativeRegisterTopic(long ptr, String topicId, Object delegate);

    @NativeClassQualifiedName("RmbManagerJni")
    static native void nativeUnregisterTopic(long ptr, String topicId, Object delegate);
}
