/*
 * Wraps a native traceroute loaded from the tracert library. beginTrace runs it for a host, and
 * the native side reports each line through callback and completion through end. Both forward to
 * the listener given at construction when it is not null.
 */
package com.uc.base.net.unet.diag.traceroute;

/**
 * 利用UDP实现的Traceroute
 */
public class TracerouteWithUdp {
    static {
        try {
            System.loadLibrary("tracert");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // jni本地方法
    public native void beginTrace(String host);

    private Callback mCallback;
    public TracerouteWithUdp(Callback callback) {
        mCallback = callback;
    }

    public void callback(String resp) {
        if (mCallback != null) {
            mCallback.onUpdate(resp);
        }
    }

    public void end() {
        if (mCallback != null) {
            mCallback.onEnd();
        }
    }

    public interface Callback {
        void onUpdate(String trace);
        void onEnd();
    }

}
