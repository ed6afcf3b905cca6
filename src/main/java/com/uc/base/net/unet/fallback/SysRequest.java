/*
 * Holds the per-request state FallbackHttpEngine needs: one HttpResponse reused across redirects,
 * the redirect count, and the queue and connect timestamps. enqueue, execute and prefetch all
 * delegate to the engine.
 */
package com.uc.base.net.unet.fallback;

import android.support.annotation.NonNull;

import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpRequestInfo;
import com.uc.base.net.unet.HttpRequestMode;
import com.uc.base.net.unet.HttpResponse;

public class SysRequest extends HttpRequest {
    private FallbackHttpEngine mEngine;
    /**
     * Created with the request and never replaced, so every handler run and redirect writes into
     * this object.
     */
    private HttpResponse mResponse = new HttpResponse();
    private int mRedirectCount = 0;
    private long mQueueBeginTime; // use for queue time
    private long mConnectBeginTime;

    public SysRequest(HttpRequestInfo requestInfo, FallbackHttpEngine engine) {
        super(requestInfo);
        mEngine = engine;
    }

    public long connectBeginTime() {
        return mConnectBeginTime;
    }

    @Override
    public HttpRequest enqueue() {
        return enqueue(HttpRequestMode.ASYNC);
    }

    /**
     * The mode argument is not passed on; the engine's enqueue always runs ASYNC on its thread
     * pool.
     */
    @Override
    public HttpRequest enqueue(HttpRequestMode mode) {
        mEngine.enqueue(this);
        return this;
    }

    @Override
    public HttpResponse execute() {
        return mEngine.execute(this);
    }

    @Override
    public void prefetch() {
        mEngine.prefetch(this);
    }

    public long queueBeginTime() {
        return mQueueBeginTime;
    }

    public int redirectCount() {
        return mRedirectCount;
    }

    @NonNull
    @Override
    public HttpResponse response() {
        return mResponse;
    }

    /**
     * These setters are package-private, so only the engine updates timing and redirect state.
     */
    void setConnectBeginTime(long connectBeginTime) {
        mConnectBeginTime = connectBeginTime;
    }

    void setQueueBeginTime(long queueBeginTime) {
        mQueueBeginTime = queueBeginTime;
    }

    void setRedirectCount(int redirectCount) {
        mRedirectCount = redirectCount;
    }
}
