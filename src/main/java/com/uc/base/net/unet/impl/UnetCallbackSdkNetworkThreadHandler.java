/*
 * Receives native request and upload events on the caller's thread and forwards each one through
 * UnetThreadManager to an abstract handle method that subclasses implement. Error, redirect,
 * response-start and success events first call handleMetricOnNetworkThread on the calling thread,
 * so metrics are gathered before the switch. Cancel and upload errors switch threads without
 * collecting metrics. Read completions reuse one ReadRunnable instead of allocating one per read.
 * This works with the subclass shown, which requests the next read only after handling the
 * previous completion.
 */
package com.uc.base.net.unet.impl;

import com.alibaba.mbg.unet.internal.UNetRequestJni;
import com.uc.base.net.unet.NetLog;

import java.nio.ByteBuffer;

public abstract class UnetCallbackSdkNetworkThreadHandler implements UNetRequestJni.Callback, UploadDataStream.UploadCallback {
    /**
     * Protected, so subclasses can use the same executor that runs the handle methods.
     */
    protected UnetThreadManager mThreadManager;
    // recycled object
    private ReadRunnable mReadRunnable = new ReadRunnable();

    public UnetCallbackSdkNetworkThreadHandler(UnetThreadManager threadManager) {
        mThreadManager = threadManager;
    }

    /**
     * Logs the event name with the current thread name, to show which thread delivered each event.
     */
    private void printTid(String action) {
        NetLog.d("new_unet", "%s, tid: %s.", action, Thread.currentThread().getName());
    }

    /**
     * Every handle method except the metric one runs on the thread manager, queued by the matching
     * on method.
     */
    public abstract void handleCanceled();

    public abstract void handleError(int errorCode, int nativeError, String errorString, long receivedBytesCount);

    /**
     * Called directly on the native callback thread, before the thread switch.
     */
    public abstract void handleMetricOnNetworkThread();

    public abstract void handleReadCompleted(ByteBuffer byteBuffer, int bytesRead,
                                             int initialPosition, int initialLimit,
                                             long receivedBytesCount);

    public abstract void handleRedirectReceived(final String newLocation, final int code,
                                                final String[] headerKeys, final String[] headerStringValues,
                                                final byte[][] headerByteArrayValues, final boolean wasCached,
                                                final String negotiatedProtocol, final String proxyServer);

    public abstract void handleResponseStarted(int code, String statusText, String[] headerKeys,
                                               String[] headerStringValues, byte[][] headerByteArrayValues,
                                               boolean wasCached, String negotiatedProtocol, String proxyServer,
                                               String connectionInfo);

    public abstract void handleSucceeded(long receivedBytesCount);

    public abstract void handleUploadException(Throwable throwable);

    @Override
    public void onCanceled() {
        printTid("onCanceled");
        // Cancel collects no metrics and only switches threads.
        mThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                handleCanceled();
            }
        });
    }

    @Override
    public void onError(final int errorCode, final int nativeError, final String errorString,
                        final long receivedBytesCount) {
        printTid("onError");
        // 在网络线程获取 metric 指标，再切换线程
        handleMetricOnNetworkThread();
        mThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                handleError(errorCode, nativeError, errorString, receivedBytesCount);
            }
        });
    }

    @Override
    public void onReadCompleted(ByteBuffer byteBuffer, int bytesRead, int initialPosition,
                                int initialLimit, long receivedBytesCount) {
        // Assumes at most one read is in flight: the shared runnable's fields are overwritten in
        // place and the same object is queued again.
        mReadRunnable.byteBuffer = byteBuffer;
        mReadRunnable.bytesRead = bytesRead;
        mReadRunnable.initialPosition = initialPosition;
        mReadRunnable.initialLimit = initialLimit;
        mReadRunnable.receivedBytesCount = receivedBytesCount;
        mThreadManager.execute(mReadRunnable);
    }

    @Override
    public void onRedirectReceived(final String newLocation, final int httpStatusCode,
                                   final String[] headerKeys, final String[] headerStringValues,
                                   final byte[][] headerByteArrayValues, final boolean wasCached,
                                   final String negotiatedProtocol, final String proxyServer) {
        printTid("onRedirect");

        // Metrics are captured before the redirect is handled, and possibly followed, on the
        // manager thread.
        handleMetricOnNetworkThread();

        mThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                handleRedirectReceived(newLocation, httpStatusCode, headerKeys, headerStringValues, headerByteArrayValues,
                        wasCached, negotiatedProtocol, proxyServer);
            }
        });
    }

    @Override
    public void onResponseStarted(final int code, final String statusText, final String[] headerKeys,
                                  final String[] headerStringValues, final byte[][] headerByteArrayValues,
                                  final boolean wasCached, final String negotiatedProtocol, final String proxyServer,
                                  final String connectionInfo) {
        printTid("onRespStart");

        // 在网络线程获取 metric 指标，再切换线程
        handleMetricOnNetworkThread();

        // 切到 unet 自己的业务线程，处理 headers
        mThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                handleResponseStarted(code, statusText, headerKeys, headerStringValues, headerByteArrayValues,
                        wasCached, negotiatedProtocol, proxyServer, connectionInfo);
            }
        });
    }

    @Override
    public void onSucceeded(final long receivedBytesCount) {
        printTid("onSuccessed");

        // 在网络线程获取 metric 指标，再切换线程
        handleMetricOnNetworkThread();

        mThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                handleSucceeded(receivedBytesCount);
            }
        });
    }

    @Override
    public void onUploadException(final Throwable t) {
        printTid("onCanceled");
        // The Throwable reaches handleUploadException unchanged.
        mThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                handleUploadException(t);
            }
        });
    }

    /**
     * Holds the arguments of the latest read completion and passes them to handleReadCompleted
     * when the thread manager runs it.
     */
    private class ReadRunnable implements Runnable {
        public ByteBuffer byteBuffer;
        int bytesRead;
        int initialPosition;
        int initialLimit;
        long receivedBytesCount;

        @Override
        public void run() {
            handleReadCompleted(byteBuffer, bytesRead, initialPosition, initialLimit, receivedBytesCount);
        }
    }
}
