/*
 * Abstract HTTP request that pairs a HttpRequestInfo with the IHttpService that runs it. execute
 * and enqueue record the mode, and enqueue also records the callback, before handing the request
 * object itself to the service; callback(), metric(), requestMode() and isCanceled() expose that
 * state. Subclasses supply response(). The nested Builder collects settings through
 * HttpRequestInfo.Builder, asks the service to create the concrete request, and builds lazily on
 * the first execute or enqueue.
 */
package com.uc.platform.base.service.net;

import android.support.annotation.NonNull;

import com.uc.platform.base.PlatformInnerAPI;

abstract public class HttpRequest {

    private HttpRequestInfo mRequestInfo;
    private IHttpService mClient;
    private HttpCallback mCallback;
    /**
     * Set by cancel before the service is told, so isCanceled already reads true while the service
     * handles the cancel.
     */
    private boolean mIsCanceled;
    private HttpMetricInfo mMetric;
    private RequestMode mRequestMode;

    public enum RequestMode {
        SYNC,
        ASYNC
    }

    public HttpRequest(HttpRequestInfo request, IHttpService client) {
        this.mMetric = new HttpMetricInfo();
        // Starts as ASYNC; each execute or enqueue call overwrites the mode.
        this.mRequestMode = RequestMode.ASYNC;
        this.mRequestInfo = request;
        this.mClient = client;
    }

    @NonNull
    public abstract HttpResponse response();

    public HttpRequestInfo requestInfo() {
        return mRequestInfo;
    }

    public void cancel() {
        this.mIsCanceled = true;
        this.mClient.cancel(this);
    }

    public boolean isCanceled() {
        return mIsCanceled;
    }

    /**
     * 异步调用
     */
    public HttpRequest enqueue(HttpCallback callback) {
        mRequestMode = RequestMode.ASYNC;
        // The callback is stored before the hand-off so callback() already returns it when the
        // service receives the request.
        this.mCallback = callback;
        mClient.enqueue(this);
        return this;
    }

    public HttpCallback callback() {
        return mCallback;
    }

    /**
     * 同步调用
     */
    public HttpResponse execute() {
        mRequestMode = RequestMode.SYNC;
        return mClient.execute(this);
    }

    @NonNull
    public HttpMetricInfo metric() {
        return mMetric;
    }

    public RequestMode requestMode() {
        return mRequestMode;
    }

    @Override
    public @NonNull String toString() {
        // Uses hashCode as a short label instead of describing the request.
        return String.valueOf(hashCode());
    }

    /**
     * Runs the task on the request's Handler when one was set, otherwise immediately on the
     * calling thread.
     */
    public void postCallback(Runnable run) {
        if (mRequestInfo.callbackHandler() != null) {
            mRequestInfo.callbackHandler().post(run);
        } else {
            run.run();
        }
    }

    public static class Builder extends HttpRequestInfo.Builder implements HttpRequestInfo.Builder.IRequestBuilder{

        private IHttpService mClient;
        private HttpRequest mRequest;

        /**
         * Registers itself as the request builder, so build, execute, enqueue and service called
         * through the HttpRequestInfo.Builder type reach these overrides.
         */
        public Builder() {
            this.setRequestBuilder(this);
        }

        public Builder service(IHttpService client) {
            this.mClient = client;
            return this;
        }

        @Override
        public HttpRequest build() {
            HttpRequestInfo request = super.buildInfo();
            // With no service chosen, the default client from PlatformInnerAPI is used.
            if (this.mClient == null) {
                this.mClient = PlatformInnerAPI.httpClient();
            }
            mRequest = this.mClient.getRequest(request);
            return mRequest;
        }

        public HttpRequest enqueue(HttpCallback callback) {
            // Builds on first use only; later execute or enqueue calls on this builder reuse the
            // same request object.
            if (mRequest == null) {
                this.build();
            }
            return mRequest.enqueue(callback);
        }

        public HttpResponse execute() {
            if (mRequest == null) {
                this.build();
            }
            return mRequest.execute();
        }
    }
}
