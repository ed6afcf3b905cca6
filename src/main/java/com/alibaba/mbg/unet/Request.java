/*
 * Deprecated HTTP request contract. Callers configure the method, headers, timeouts, upload body
 * and cache flags through setters that return the same Request for chaining, then call one of
 * three start overloads. Two of these report progress to a Callback, one of them on a given
 * Executor. The no-argument overload returns the Response directly or throws RequestException.
 */
package com.alibaba.mbg.unet;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

@Api
@Deprecated
public interface Request {
    void start(Executor executor, Callback callback);

    void start(Callback callback);

    Response start() throws RequestException;

    Request setHttpMethod(String method);

    Request addHeader(String name, String value);

    Request setLogTag(String logTag);

    Request setRequestTimeout(int timeoutMs);

    Request setConnectTimeout(int timeoutMs);

    Request setForceMissile();

    boolean isForceMissile();

    Request setLoadFlagExt(int flags);

    Request setUploadDataProvider(InputStream data, long size);

    Request setUploadDataProvider(byte[] data);

    Request setUploadDataProvider(String content);

    Request disableCache();

    void cancel();

    boolean isDone();

    void followRedirect();

    void setAutoFollowRedirect(boolean flag);

    String getHost();

    String getURL();

    String getHttpMethod();

    void setCookieEnable(boolean cookie);

    void readNew(ByteBuffer buffer);

    @Api
    abstract class Callback {
        public abstract void onFailed(Request request, Response response, RequestException exception);

        public abstract void onResponseStarted(Request request, Response response);

        public abstract void onReadCompleted(Request request, Response response, ByteBuffer buffer);

        public abstract void onSucceeded(Request request, Response response);

        /**
         * This is the only event with an empty default body, so subclasses that ignore
         * cancellation need not override it.
         */
        public void onCanceled(Request request, Response response) {
        }

        public abstract void onRedirectReceived(Request request, Response response, String newLocationUrl);
    }
}
