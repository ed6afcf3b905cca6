/*
 * Java side of the native diagnostic controller. Native code asks Java to run network-info and
 * traceroute tasks through startNetworkInfoTask and startTracerouteTask. Both hand the task to the
 * TaskListener set by setDelegate. Java in turn asks native code for its protocol version, for new
 * handlers, and for a basic diagnosis, whose JSON result comes back through notifyHandlerComplete.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

@JNINamespace
@Api
public class UNetDiagnosticJni {

    @CalledByNative
    public static UNetDiagnosticJni create(long handle) {
        return new UNetDiagnosticJni(handle);
    }

    private long nativePtr;
    /**
     * Null until setDelegate is called; checked on each native task request.
     */
    private TaskListener taskListener;

    UNetDiagnosticJni(long handle) {
        this.nativePtr = handle;
    }

    public String getProtocolVersion() {
        return nativeGetProtocolVersion(nativePtr);
    }

    public void setDelegate(TaskListener delegate) {
        this.taskListener = delegate;
    }

    @CalledByNative
    public void startNetworkInfoTask(UNetDiagnosticTaskJni taskHandle) {
        // Without a listener, the task is completed at once with a placeholder string, so every
        // task is answered even when nothing is registered.
        if (taskListener == null) {
            taskHandle.notifyComplete("java not impl");
            return;
        }
        taskListener.startNetworkInfoTask(taskHandle);
    }

    @CalledByNative
    public void startTracerouteTask(UNetDiagnosticTaskJni taskHandle, String host, int protocolType, long timeout) {
        if (taskListener == null) {
            taskHandle.notifyComplete("java not impl");
            return;
        }
        taskListener.startTracerouteTask(taskHandle, host, protocolType, timeout);
    }

    public interface Handler {
        void onComplete(String result);
    }

    public UNetDiagnosticHandlerJni createHandler() {
        return nativeCreateHandler(nativePtr);
    }

    public void diagnosticBasic(Handler handler, String config) {
        // The Handler is passed to native code; the result arrives later through
        // notifyHandlerComplete with that Handler.
        nativeDiagnosticBasic(nativePtr, handler, config);
    }

    @CalledByNative
    public static void notifyHandlerComplete(Handler handler, String json) {
        handler.onComplete(json);
    }

    @NativeClassQualifiedName("UNetDiagnosticJni")
    public static native String nativeGetProtocolVersion(long nativeJniController);

    @NativeClassQualifiedName("UNetDiagnosticJni")
    public static native UNetDiagnosticHandlerJni nativeCreateHandler(long nativeJniController);

    @NativeClassQualifiedName("UNetDiagnosticJni")
    public static native void nativeDiagnosticBasic(long nativeJniController, Handler handler, String config);

    public interface TaskListener {
        void startNetworkInfoTask(UNetDiagnosticTaskJni taskHandle);

        void startTracerouteTask(UNetDiagnosticTaskJni taskHandle, String host, int protocolType, long timeout);
    }
}
