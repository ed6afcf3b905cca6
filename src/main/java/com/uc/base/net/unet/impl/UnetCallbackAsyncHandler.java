/*
 * Turns native request events into calls on the request's HttpCallback; the base class has already
 * moved these events onto the thread manager. In ASYNC mode each body chunk is written into an
 * in-memory stream, and the whole body is handed over in onBodyReceived on success. In other modes
 * each chunk goes straight to an HttpStreamCallback. handleResponseStarted allocates the read
 * buffer and issues the first doRead, and each handled read completion issues the next, until the
 * native side reports success, error or cancel. User callbacks are posted through the request
 * inside UnetSafeRunnable, so a throw from them lands in onRunnableException, and failures reach
 * onFailure at most once.
 */
package com.uc.base.net.unet.impl;

import com.uc.base.net.unet.HttpCallback;
import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequestMode;
import com.uc.base.net.unet.HttpResponseBody;
import com.uc.base.net.unet.HttpStreamCallback;
import com.uc.base.net.unet.NetLog;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;

public class UnetCallbackAsyncHandler extends UnetCallbackSdkNetworkThreadHandler implements UnetSafeRunnable.ExceptionCallback {
    /**
     * A 32 KiB direct buffer, allocated once per response and reused for every body read.
     */
    private static final int READ_BUFFER_SIZE = 32 * 1024;

    private UnetHttpRequest mRequest;
    private ByteBuffer mReadBuffer;
    /**
     * Collects the body in ASYNC mode only; it and mReceiveChannel are created in
     * handleResponseStarted, so both stay null in other modes and before headers arrive.
     */
    private ByteArrayOutputStream mByteReceived;
    private WritableByteChannel mReceiveChannel;

    /**
     * Chooses between buffering the full body (ASYNC) and streaming chunks to an
     * HttpStreamCallback.
     */
    private HttpRequestMode mMode;

    //ensure callback is invoked only once, it can reject the duplicate callback.
    private boolean mIsFailureNotified;

    /**
     * Uses ASYNC mode, which buffers the whole body.
     */
    public UnetCallbackAsyncHandler(UnetThreadManager threadManager, UnetHttpRequest request) {
        this(threadManager, request, HttpRequestMode.ASYNC);
    }

    public UnetCallbackAsyncHandler(UnetThreadManager threadManager, UnetHttpRequest request, HttpRequestMode requestMode) {
        super(threadManager);
        mRequest = request;
        mMode = requestMode;
    }

    /**
     * The flag is set before any work, so a second failure from another path returns at once.
     * Exceptions from setError, the interceptor or onFailure are only printed, so they never come
     * back through onRunnableException.
     */
    private void callbackFailureWithStateCheck(HttpException exception) {
        if (mIsFailureNotified) {
            NetLog.d("new_unet", "callbackFailureWithStateCheck already called, ignore");
            return;
        } else {
            mIsFailureNotified = true;
        }
        try {
            mRequest.response().setError(exception);
            mRequest.interceptorBeforeResponse();
            mRequest.callback().onFailure(mRequest, exception);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private boolean isAsyncMode() {
        return mMode == HttpRequestMode.ASYNC;
    }

    /**
     * Terminal events (error, success, failed read) pass true to release the native request once
     * the callback is posted; cancel, redirect and response start pass false.
     */
    private void postCallback(UnetSafeRunnable runnable, boolean releaseNativeRequest) {
        mRequest.postCallback(runnable);
        if (releaseNativeRequest) {
            mRequest.releaseNativeRequest(false);
        }
    }

    @Override
    public void handleCanceled() {
        NetLog.d("new_unet", "handleCancel url: %s",
                mRequest.requestInfo().urlString());
        // Cancel bypasses the failure path, so onCancel is called even if a failure was already
        // reported.
        postCallback(new UnetSafeRunnable(this) {
            @Override
            public void safeRun() {
                mRequest.callback().onCancel(mRequest);
            }
        }, false);
    }

    @Override
    public void handleError(final int errorCode, final int nativeError, final String errorString,
                            long receivedBytesCount) {
        NetLog.e("new_unet", "handleError code: %d, message: %s, " +
                        "receivedBytes: %d url: %s", errorCode, errorString, receivedBytesCount,
                mRequest.requestInfo().urlString());
        postCallback(new UnetSafeRunnable(this) {
            @Override
            public void safeRun() {
                // The exception carries nativeError, not errorCode, as its code.
                HttpException exception = new HttpException(nativeError, errorString,
                        new Throwable());
                callbackFailureWithStateCheck(exception);
            }
        }, true);
    }

    @Override
    public void handleMetricOnNetworkThread() {
        mRequest.fillMetricInfosFromUnet();
    }

    @Override
    public void handleReadCompleted(final ByteBuffer byteBuffer, final int bytesRead,
                                    int initialPosition, int initialLimit, long receivedBytesCount) {
        // The native side reports the position and limit the buffer had when the read began. If
        // either changed, the new bytes cannot be placed, so the request fails with -1001 and no
        // further read is issued.
        if (byteBuffer.position() != initialPosition || byteBuffer.limit() != initialLimit) {
            postCallback(new UnetSafeRunnable(this) {
                @Override
                public void safeRun() {
                    HttpException exception = new HttpException(-1001, "ByteBuffer modified " +
                            "externally during read", new Throwable());
                    callbackFailureWithStateCheck(exception);
                }
            }, true);
            return;
        }
        try {
            // The position is moved past the new bytes and the buffer is flipped. For example,
            // initialPosition 0 and bytesRead 100 give position 0 and limit 100, so exactly those
            // 100 bytes are written to the in-memory channel.
            if (isAsyncMode()) {
                ((Buffer) byteBuffer).position(initialPosition + bytesRead);
                ((Buffer) byteBuffer).flip();
                mReceiveChannel.write(byteBuffer);
            } else {
                HttpCallback callback = mRequest.callback();
                if (callback instanceof HttpStreamCallback) {
                    byte[] data = null;
                    // A zero-byte read still calls onBodyStreamReceived, with null data.
                    if (bytesRead > 0) {
                        ((Buffer) byteBuffer).position(initialPosition + bytesRead);
                        ((Buffer) byteBuffer).flip();
                        data = new byte[byteBuffer.remaining()];
                        byteBuffer.get(data);
                    }
                    ((HttpStreamCallback) callback).onBodyStreamReceived(mRequest, data);
                }
            }
        } catch (final Throwable t) {
            // A failed write or stream callback cancels the request and reports -1002 once;
            // returning here ends the read loop.
            t.printStackTrace();
            mRequest.cancel();
            postCallback(new UnetSafeRunnable(this) {
                @Override
                public void safeRun() {
                    HttpException e = new HttpException(-1002,
                            "write to recv channel failed:" + t.getMessage(), new Throwable());
                    callbackFailureWithStateCheck(e);
                }
            }, true);
            return;
        }

        ((Buffer) byteBuffer).clear();
        // The completed buffer is cleared and the next chunk is requested into mReadBuffer, so the
        // read loop continues until the native side reports success or error.
        mRequest.doRead(mReadBuffer);
    }

    @Override
    public void handleRedirectReceived(final String newLocation, final int code,
                                       final String[] headerKeys, final String[] headerStringValues,
                                       final byte[][] headerByteArrayValues, final boolean wasCached,
                                       final String negotiatedProtocol, final String proxyServer) {
        postCallback(new UnetSafeRunnable(this) {
            @Override
            public void safeRun() {
                mRequest.response().setRedirectUrl(newLocation);
                mRequest.response().setStatusCode(code);
                UnetHttpHelper.parseUnetHeaders(headerKeys, headerStringValues,
                        headerByteArrayValues, mRequest.response(), true, false);
                mRequest.response().setProtocol(negotiatedProtocol);
                mRequest.response().setProxyServer(proxyServer);
                mRequest.response().setWasCached(wasCached);

                // auto follow redirect skips the user callback
                if (mRequest.requestInfo().followRedirect()) {
                    NetLog.d("new_unet", "handleRedirect auto follow, " +
                                    "no callback, redirectTo: %s, original: %s", newLocation,
                            mRequest.requestInfo().urlString());
                } else {
                    // If onRedirect returns true, the native request is released and
                    // followRedirect is skipped; if it returns false, the redirect is followed
                    // anyway.
                    boolean abort = mRequest.callback().onRedirect(mRequest, newLocation);
                    if (abort) {
                        NetLog.d("new_unet", "handleRedirect abort, handleByUser, " +
                                        "redirectTo: %s, original: %s", newLocation,
                                mRequest.requestInfo().urlString());
                        mRequest.releaseNativeRequest(false);
                        return;
                    } else {
                        NetLog.d("new_unet", "handleRedirect continue, " +
                                        "it's not auto follow but user didn't handle redirect, " +
                                        "redirectTo: %s, original: %s", newLocation,
                                mRequest.requestInfo().urlString());
                    }
                }
                // Reached when auto follow is on or when the user did not abort.
                mRequest.followRedirect();
            }
        }, false);
    }

    @Override
    public void handleResponseStarted(int code, String statusText, String[] headerKeys,
                                         String[] headerStringValues, byte[][] headerByteArrayValues,
                                         boolean wasCached, String negotiatedProtocol, String proxyServer,
                                         String connectionInfo) {
        NetLog.d("new_unet", "handleResponseStarted code: %d statusText: %s " +
                        "wasCached: %b negotiatedProtocol: %s, proxy: %s tid: %s",
                code, statusText, wasCached, negotiatedProtocol, proxyServer, Thread.currentThread().getName());
        // Status, headers and connection details are stored on this thread before onResponseStart
        // is posted, so the callback sees a filled response.
        mRequest.response().setStatusCode(code);
        mRequest.response().setStatusLine(statusText);
        UnetHttpHelper.parseUnetHeaders(headerKeys, headerStringValues, headerByteArrayValues,
                mRequest.response(), true, false);
        mRequest.response().setProtocol(negotiatedProtocol);
        mRequest.response().setProxyServer(proxyServer);
        mRequest.response().setWasCached(wasCached);
        mRequest.response().setConnectionInfo(connectionInfo);
        NetLog.d("new_unet", "Response Headers: %s", mRequest.response().headers().toString());

        // 分配读取 buffer
        mReadBuffer = ByteBuffer.allocateDirect(READ_BUFFER_SIZE);
        // Only ASYNC mode needs the in-memory sink; stream mode hands each chunk directly to the
        // callback.
        if (isAsyncMode()) {
            mByteReceived = new ByteArrayOutputStream();
            mReceiveChannel = Channels.newChannel(mByteReceived);
        }

        postCallback(new UnetSafeRunnable(this) {
            @Override
            public void safeRun() {
                mRequest.callback().onResponseStart(mRequest, mRequest.response());
            }
        }, false);

        // The first body read starts without waiting for the posted onResponseStart to run.
        mRequest.doRead(mReadBuffer);
    }

    @Override
    public void handleSucceeded(final long receivedBytesCount) {
        NetLog.d("new_unet", "handleSucceeded received: %d url: %s",
                receivedBytesCount, mRequest.requestInfo().urlString());
        postCallback(new UnetSafeRunnable(this) {
            @Override
            public void safeRun() {
                // The buffered chunks become a single body; for example, reads of 32768, 32768 and
                // 100 bytes give a 65636-byte array. Stream mode instead reports only the total
                // count through onCompleted.
                if (isAsyncMode()) {
                    byte[] bytes = mByteReceived.toByteArray();
                    HttpResponseBody body = new HttpResponseBody(bytes, bytes.length);
                    mRequest.response().setResponseBody(body);
                    mRequest.interceptorBeforeResponse();
                    mRequest.callback().onBodyReceived(mRequest, mRequest.response());
                } else {
                    HttpCallback callback = mRequest.callback();
                    if (callback instanceof HttpStreamCallback) {
                        ((HttpStreamCallback) callback).onCompleted(mRequest, receivedBytesCount);
                    }
                }
            }
        }, true);
    }

    @Override
    public void handleUploadException(final Throwable throwable) {
        NetLog.e("new_unet", "upload failed: %s, detail: %s",
                mRequest.requestInfo().urlString(), throwable);
        // The upload failure is reported directly on the manager thread rather than posted, with
        // code -1003, after the native request is released.
        mRequest.releaseNativeRequest(false);
        String defaultMessage = "sdk upload error: " + throwable;
        callbackFailureWithStateCheck(new HttpException(-1003, defaultMessage, throwable));
    }

    @Override
    public void onRunnableException(Throwable throwable) {
        // Runs when a posted user callback throws. It releases the native request and reports
        // -1000, which does nothing if a failure was already reported.
        mRequest.releaseNativeRequest(false);
        String defaultMessage = "user throws exception in callback:" + throwable;
        callbackFailureWithStateCheck(new HttpException(-1000, defaultMessage, throwable));
    }
}
