package com.uc.base.net.unet.impl;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpResponseBody;
import com.uc.base.net.unet.NetLog;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;

/**
 * 底层回调在子线程
 *
 * <p>底层回调的线程是sdknetwork线程，应该尽快的转发回调到其他线程得到处理，不要卡住
 */
public class UnetCallbackSyncHandler extends UnetCallbackSdkNetworkThreadHandler {

    /**
     * Three minutes; after this delay a body stream whose read was never called is failed with
     * -1005 and the native request is released.
     */
    private static final int READ_NOT_CALLED_TIMEOUT = 180*1000;
    /**
     * One permit, so the first acquire (lockRequest) takes it and the second acquire in
     * waitResponse blocks until notifyResponse releases it.
     */
    private final Semaphore mSyncWaitLocker = new Semaphore(1);
    private boolean mIsResponseNotified = false;
    private boolean mIsReadSucceed = false;
    private UnetHttpRequest mRequest;
    private UnetSyncBodyStream mBodyStream;
    StreamReadTimeoutMonitor mStreamReadTimeoutMonitor;

    /**
     * Holds the handler only weakly, so a queued timeout does not keep a finished handler alive;
     * if it has been collected the check is skipped.
     */
    static class StreamReadTimeoutMonitor implements Runnable {
        WeakReference<UnetCallbackSyncHandler> wkHandler;
        StreamReadTimeoutMonitor(WeakReference<UnetCallbackSyncHandler> wkHandler) {
            this.wkHandler = wkHandler;
        }
        @Override
        public void run() {
            UnetCallbackSyncHandler handler = wkHandler.get();
            if(handler==null)
                return;
            // Any call to read, even one still running, counts as activity and cancels the forced
            // close.
            if(handler.mBodyStream!=null && handler.mBodyStream.isReadCalled())
                return;

            NetLog.e("new_unet", "stream is not read after timeout, close, url: %s", handler.mRequest.requestInfo().urlString());
            handler.mRequest.response().setError(new HttpException(-1005,"sync stream not read, close", new Throwable()));
            handler.mRequest.releaseNativeRequest(false);
        }
    }

    public UnetCallbackSyncHandler(UnetThreadManager threadManager, UnetHttpRequest request) {
        super(threadManager);
        mRequest = request;
    }

    @Override
    public void handleResponseStarted(int httpCode, String statusText, String[] headers, String[] originalHeaders, byte[][] unicodeHeaders, boolean fromCache, String negotiatedProtocol, String proxyServer, String netLog) {
        NetLog.d("new_unet", "Sync handleResponseStarted code: %d statusText: %s wasCached: %b negotiatedProtocol: %s, proxy: %s tid: %s", httpCode, statusText, fromCache, negotiatedProtocol, proxyServer,Thread.currentThread().getName());
        // 虽然不一定是读请求, 先设置为read 未开始/失败
        mIsReadSucceed = false;
        mRequest.response().setStatusCode(httpCode);
        mRequest.response().setStatusLine(statusText);
        UnetHttpHelper.parseUnetHeaders(headers, originalHeaders, unicodeHeaders, mRequest.response(), true, false);
        mRequest.response().setProtocol(negotiatedProtocol);
        mRequest.response().setProxyServer(proxyServer);
        mRequest.response().setWasCached(fromCache);
        NetLog.d("new_unet", "Sync Response Headers: %s", mRequest.response().headers().toString());

        // The body stream must exist before notifyResponse wakes the caller, because the caller
        // reads the body from the response right away.
        mBodyStream = new UnetSyncBodyStream(mRequest);
        mRequest.response().setResponseBody(new HttpResponseBody(mBodyStream));
        mRequest.response().setConnectionInfo(netLog);
        notifyResponse(null);
        // Started only after the caller has been woken, so the timeout measures how long the
        // caller takes to begin reading.
        startMonitorStreamRead();
    }

    private void startMonitorStreamRead() {
        mStreamReadTimeoutMonitor = new StreamReadTimeoutMonitor(new WeakReference<UnetCallbackSyncHandler>(this));
        mThreadManager.postDelayed(mStreamReadTimeoutMonitor, READ_NOT_CALLED_TIMEOUT);
    }

    void stopMonitorStreamRead() {
        if(mStreamReadTimeoutMonitor!=null) {
            mThreadManager.cancel(mStreamReadTimeoutMonitor);
            mStreamReadTimeoutMonitor = null;
        }
    }

    @Override
    public void handleSucceeded(long uid) {
        NetLog.d("new_unet", "Sync handleSucceeded received: %d url: %s", uid, mRequest.requestInfo().urlString());
        mIsReadSucceed = true;
        // -1 marks end of stream for the body stream.
        mBodyStream.onReadFinished(-1);
    }


    @Override
    public void handleError(int code, int nativeErrCode, String err, long uid) {
        NetLog.e("new_unet", "Sync handleError code: %d, message: %s, receivedBytes: %d url: %s", code, err, uid,  mRequest.requestInfo().urlString());
        // Once waitResponse has returned, the caller is reading the body, so the error goes to the
        // stream; before that, the error is delivered through the response and the waiting thread
        // is released.
        synchronized (this) {
            if(mIsResponseNotified && mBodyStream!=null) {
                NetLog.e("new_unet", "sync handleError reading code:" + code);
                notifyStreamError(new HttpException(code, err, new Throwable()));
            }
            else {
                notifyResponse(new HttpException(code, err, new Throwable()));
                mRequest.releaseNativeRequest(false);
            }
        }
    }

    @Override
    public void handleCanceled() {
        NetLog.d("new_unet", "Sync handleCancel url: %s", mRequest.requestInfo().urlString() + " is read succeed:" + mIsReadSucceed);
        // A cancel after a successful read, such as the release that follows completion, must not
        // turn a finished body into an error.
        if(mIsReadSucceed)
            return;
        notifyStreamError(HttpException.newAbortError("user canceled", new Throwable()));
    }

    @Override
    public void handleUploadException(Throwable err) {
        NetLog.e("new_unet", "Sync upload failed: %s, detail: %s", mRequest.requestInfo().urlString(), err);
        notifyResponse(new HttpException(-1003, "upload error:" + err, err));
    }

    @Override
    public void handleReadCompleted(ByteBuffer buffer, int bytes, int oldPos, int oldLimit, long uid) {
        // the buffer must still be where the read started, otherwise the read is treated as failed
        if(buffer.position()!=oldPos || buffer.limit()!=oldLimit) {
            notifyStreamError(new HttpException(-1001, "sync read, buffer modified", new Throwable()));
        }
        else {
            ((Buffer) buffer).position(oldPos + bytes);
            ((Buffer) buffer).flip();
            mBodyStream.onReadFinished(bytes);
        }
    }

    @Override
    public void handleRedirectReceived(String url, int code, String[] headers, String[] originalheaders, byte[][] UnicodeHeaders, final boolean fromCache, String negotiatedProtocol, String proxyServer) {
        mRequest.response().setRedirectUrl(url);
        mRequest.response().setStatusCode(code);
        UnetHttpHelper.parseUnetHeaders(headers, originalheaders, UnicodeHeaders, mRequest.response(), true, false);
        mRequest.response().setProtocol(negotiatedProtocol);
        mRequest.response().setProxyServer(proxyServer);
        mRequest.response().setWasCached(fromCache);

        // When auto follow is off, the redirect response itself becomes the final response: its
        // status and headers are already stored above.
        if(mRequest.requestInfo().followRedirect()) {
            NetLog.d("new_unet", "Sync handleRedirect auto follow, redirectTo: %s, code: %d, original: %s", url, code, mRequest.requestInfo().urlString());
            mRequest.followRedirect();
        }
        else {
            NetLog.d("new_unet", "Sync handleRedirect abort, autoFollow disabled, redirectTo: %s, code: %d, original: %s", url, code, mRequest.requestInfo().urlString());
            mRequest.releaseNativeRequest(false);
            notifyResponse(null);
        }
    }

    @Override
    public void handleMetricOnNetworkThread() {
        mRequest.fillMetricInfosFromUnet();
    }

    /**
     * records the error, runs the response interceptors and wakes the waiting thread
     */
    private void notifyResponse(final HttpException error) {
        if(error!=null) {
            mRequest.response().setError(error);
        }
        NetLog.d("new_unet", "SyncHandler notifyResponse");
        mRequest.interceptorBeforeResponse();
        mSyncWaitLocker.release();
    }

    /**
     * records the error, passes it to the body stream and releases the native request
     */
    private void notifyStreamError(final HttpException error) {
        // The native request is always released here, so this must only run when the request will
        // not be read further.
        mRequest.response().setError(error);
        if(mBodyStream!=null) {
            mBodyStream.onReadException(error);
        }
          mRequest.releaseNativeRequest(false);
    }

    /**
     * Takes the only permit before the request starts, so the later waitResponse really blocks. An
     * interrupt is only logged, and waitResponse may then return without waiting.
     */
    public void lockRequest(){
        try {
            mSyncWaitLocker.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            NetLog.d("new_unet", "lockRequest error:" + e);
        }
        NetLog.d("new_unet", "lockRequest success");
    }

    /**
     * Returns true once the response is notified. On interrupt it returns false, unless an earlier
     * wait had already succeeded, and records -1004 on the response.
     */
    public boolean waitResponse(){
        try {
            mSyncWaitLocker.acquire();
            mIsResponseNotified = true;
        } catch (InterruptedException e) {
            NetLog.d("new_unet", "waitResponse thread interrupted");
            mRequest.response().setError(new HttpException(-1004,"sync request thread abort", new Throwable()));
            e.printStackTrace();
        }
        return mIsResponseNotified;
    }
}
