/*
 * Runs one HTTP request through a native request object reached over JNI. enqueue, execute and
 * prefetch each build a callback handler and a UNetRequestJni, then schedule doRequest to run once
 * UnetManager has finished init. doRequest creates the native request, copies the settings from
 * the request info into it through configRequest, and then starts it or fires a prefetch. A
 * non-null mRequestJni marks a live request. Reads, redirects, metric reads and release check it
 * under mRequestJniLock, and releaseNativeRequest clears it, so once released those methods return
 * without touching native code.
 */
package com.uc.base.net.unet.impl;

import android.text.TextUtils;

import com.alibaba.mbg.unet.internal.UNetRequestJni;
import com.alibaba.mbg.unet.internal.UNetRequestStatJni;
import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpMetricInfo;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpRequestInfo;
import com.uc.base.net.unet.HttpRequestMode;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.NetLog;

import java.nio.ByteBuffer;
import java.util.Map;

public class UnetHttpRequest extends HttpRequest {

    private static final String TAG = "UnetHttpRequest";
    private final UnetEngine mEngine;
    private final UnetHttpResponse mResponse;
    /**
     * Set by enqueue, execute or prefetch and cleared only by releaseNativeRequest; volatile
     * because cancel reads it without taking mRequestJniLock.
     */
    private volatile UNetRequestJni mRequestJni;
    private UnetCallbackSdkNetworkThreadHandler mHandler;
    /**
     * Guards mRequestNativePointer so a read, redirect or metric query cannot overlap
     * nativeDestroy.
     */
    private final Object mRequestJniLock = new Object();
    private UploadDataStream mUnetUploadSteam;
    /**
     * Stays 0 until doRequest creates the native request, and goes back to 0 right after a
     * prefetch, so releaseNativeRequest skips nativeDestroy in both cases.
     */
    private long mRequestNativePointer = 0;

    public UnetHttpRequest(HttpRequestInfo requestInfo, UnetEngine engine) {
        super(requestInfo);
        this.mEngine = engine;
        this.mResponse = new UnetHttpResponse();
    }

    /**
     * Two hops: the outer runnable waits for UnetManager init, then hands the work to the engine's
     * thread manager, so the given runnable runs only after init and on that executor.
     */
    private void callAfterInitOnSdkNetworkThread(final Runnable runnable) {
        UnetManager.getInstance().callAfterInit(new Runnable() {
            @Override
            public void run() {
                mEngine.getThreadManager().execute(runnable);
            }
        });
    }

    /**
     * Precondition: doRequest has just set mRequestNativePointer and holds mRequestJniLock. If
     * configUpload throws, the native request already exists and has its headers set, but
     * nativeStart is never reached.
     */
    private void configRequest() {
        int connectTimeout = requestInfo().connectTimeout();
        int readTimeout = requestInfo().readTimeout();
        NetLog.d("new_unet", "configRequest connect timeout: %d read_timeout: %d",  connectTimeout, readTimeout);
        UNetRequestJni.nativeSetTimeout(mRequestNativePointer, connectTimeout, readTimeout);

        // Scene entries with an empty type are skipped rather than sent as blank scenes.
        for (HttpRequestInfo.SceneInfo info : requestInfo().getSceneInfos()) {
            if (!TextUtils.isEmpty(info.type)) {
                UNetRequestJni.nativeAddLogScene(mRequestNativePointer, info.type, info.id, info.extra);
            }
        }

        UNetRequestJni.nativeSetCookieEnable(mRequestNativePointer, requestInfo().enableCookie());

        if (requestInfo().disableHttp2()) {
            UNetRequestJni.nativeDisableHttp2(mRequestNativePointer);
        }

        if (requestInfo().disableZstd()) {
            //TODO 暂未支持
        }

        if (requestInfo().ignoreSSLError()) {
            UNetRequestJni.nativeSetIgnoreSSLError(mRequestNativePointer, true);
        }


        if (requestInfo().disableContentMismatchCheck()) {
            UNetRequestJni.nativeSetDisableContentMismatchCheck(mRequestNativePointer, true);
        }

        if (requestInfo().neverClearReferer()) {
            UNetRequestJni.nativeSetDisableMutableReferrerPolicy(mRequestNativePointer, true);
        }

        UNetRequestJni.nativeSetHttpCacheEnable(mRequestNativePointer, requestInfo().enableHttpCache());

        if(requestInfo().disableProxy()) {
            UNetRequestJni.nativeSetDisableProxy(mRequestNativePointer);
        }

        if (!TextUtils.isEmpty(requestInfo().metricLogTag())) {
            UNetRequestJni.nativeSetLogTag(mRequestNativePointer, requestInfo().metricLogTag());
        }

        if (!TextUtils.isEmpty(requestInfo().traceId())) {
            UNetRequestJni.nativeSetTraceId(mRequestNativePointer, requestInfo().traceId());
        }

        String method = requestInfo().method();

        if (!TextUtils.isEmpty(method)) {
            UNetRequestJni.nativeSetHttpMethod(mRequestNativePointer, method);
            NetLog.d("new_unet", "doRequest method: %s", method);
        }

        // Headers are added one native call per pair, in the order the header container iterates
        // them.
        requestInfo().headers().iterator((key, value) -> {
            NetLog.d("new_unet", "doReqeust header [%s : %s]", key, value);
            UNetRequestJni.nativeAddRequestHeader(mRequestNativePointer, key, value);
        });

        // Runs after the headers and before the extra info, and needs mHandler and the native
        // pointer to be set already.
        configUpload();
        // Resource type is forwarded only for values 0 to 19; for example, -1 or 20 skips
        // nativeSetExtraInfo entirely, along with its extra info.
        if (requestInfo().resourceType() > -1 && requestInfo().resourceType() < 20) {
            String[] extraInfo = null;
            if (requestInfo().extraInfo() != null) {
                // Flattens the map into alternating key and value slots, so {a=1, b=2} becomes [a,
                // 1, b, 2] in map iteration order; a null map sends a null array.
                extraInfo = new String[requestInfo().extraInfo().size() * 2];
                int index = 0;
                for (Map.Entry<String, String> entry : requestInfo().extraInfo().entrySet()) {
                    extraInfo[index++] = entry.getKey();
                    extraInfo[index++] = entry.getValue();
                }
            }
            UNetRequestJni.nativeSetExtraInfo(mRequestNativePointer, requestInfo().resourceType(), extraInfo);
        }
        if (requestInfo().requestToResponseHeaders() != null) {
            String[] requestToResponseHeaders = requestInfo().requestToResponseHeaders().toArray(new String[requestInfo().requestToResponseHeaders().size()]);
            UNetRequestJni.nativeSetRequestToResponseHeaders(mRequestNativePointer, requestToResponseHeaders);
        }
        if (requestInfo().prefetchFuzzMatchQueries() != null) {
            String[] fuzzMatchQueries = requestInfo().prefetchFuzzMatchQueries().toArray(new String[requestInfo().prefetchFuzzMatchQueries().size()]);
            UNetRequestJni.nativeSetPrefetchFuzzMatchQueries(mRequestNativePointer, fuzzMatchQueries);
        }
        UNetRequestJni.nativeSetEnablePrefetch(mRequestNativePointer, requestInfo().enablePrefetch());
        UNetRequestJni.nativeSetEnableDeepPrefetch(mRequestNativePointer, requestInfo().enableDeepPrefetch());
        UNetRequestJni.nativeSetEnableDeepPrefetchLocationHref(mRequestNativePointer, requestInfo().enableDeepPrefetchLocationHref());
        UNetRequestJni.nativeSetSkipDeepPrefetchResponseHeaderCheck(mRequestNativePointer, requestInfo().skipDeepPrefetchResponseHeaderCheck());
        UNetRequestJni.nativeSetDisablePrefetchForceRefresh(mRequestNativePointer, requestInfo().disablePrefetchForceRefresh());

        UNetRequestJni.nativeSetPrefetchTagLimitScript(mRequestNativePointer, requestInfo().deepPrefetchTagLimitScript());
        UNetRequestJni.nativeSetPrefetchTagLimitLink(mRequestNativePointer, requestInfo().deepPrefetchTagLimitLink());
        UNetRequestJni.nativeSetPrefetchTagLimitImg(mRequestNativePointer, requestInfo().deepPrefetchTagLimitImg());

        UNetRequestJni.nativeSetEnableCachePrefetchTransientHeaders(mRequestNativePointer, requestInfo().enableCachePrefetchTransientHeaders());
        UNetRequestJni.nativeSetDisablePredictor(mRequestNativePointer, requestInfo().disablePredictor());
        UNetRequestJni.nativeSetSkipHttpCacheValidationStaleness(mRequestNativePointer, requestInfo().skipHttpCacheValidationStaleness());


        UNetRequestJni.nativeSetEnablePrefetchFuzzMatch(mRequestNativePointer, requestInfo().enablePrefetchFuzzMatch());
        UNetRequestJni.nativeSetPrefetchFuzzMatchEntireQueries(mRequestNativePointer, requestInfo().prefetchFuzzMatchEntireQueries());

        UNetRequestJni.nativeSetDisableSocketGroupLimits(mRequestNativePointer, requestInfo().disableSocketGroupLimits());
    }

    /**
     * Accepts at most one upload source. For example, setting both upload bytes and a file gives a
     * count of 2 and throws before any provider is built.
     */
    private void configUpload() {
        int uploadTypeCount = 0;
        if (requestInfo().uploadFile() != null) {
            uploadTypeCount++;
        }
        if (requestInfo().uploadBytes() != null) {
            uploadTypeCount++;
        }
        if (requestInfo().hasUploadStream()) {
            uploadTypeCount++;
        }

        if (uploadTypeCount > 1) {
            throw new IllegalArgumentException("support only one upload type, current:"
                  + uploadTypeCount
                  + " ,check your upload api call");
        }

        // Sources are checked in the order bytes, file, stream, coroutine stream, and the first
        // non-null one gives the provider; with none set, no upload stream is attached.
        UploadDataProvider uploadProvider = null;
        if (requestInfo().uploadBytes() != null) {
            uploadProvider = UploadDataProviderFactory.create(requestInfo().uploadBytes());
        } else if (requestInfo().uploadFile() != null) {
            uploadProvider = UploadDataProviderFactory.create(requestInfo().uploadFile());
        } else if (requestInfo().uploadStream() != null) {
            long streamLength = requestInfo().uploadLength();
            uploadProvider = UploadDataProviderFactory.create(requestInfo().uploadStream(), streamLength);
        } else if (requestInfo().coroutineUploadStream() != null) {
            long streamLength = requestInfo().uploadLength();
            uploadProvider = UploadDataProviderFactory.create(requestInfo().coroutineUploadStream(), streamLength);
        }

        if (uploadProvider != null) {
            // The upload stream is tied to this request's callback handler and URL, then attached
            // to the native request so that native code can pull the body from it.
            mUnetUploadSteam = new UploadDataStream(uploadProvider, mEngine.getThreadManager());
            mUnetUploadSteam.initializeWithRequest(mHandler, requestInfo().urlString());
            mUnetUploadSteam.attachNativeAdapterToRequest(mRequestNativePointer);
        }
    }

    /**
     * Static entry point for reading a body chunk; it only forwards to the instance's locked read.
     */
    public static void readRequestBody(UnetHttpRequest request, ByteBuffer dest) {
        request.doReadInternal(dest);
    }

    /**
     * Fills dest between its current position and limit. Holding the lock keeps release from
     * destroying the native request mid-read; after release it logs an error and leaves dest
     * untouched.
     */
    private void doReadInternal(ByteBuffer dest) {
        synchronized (mRequestJniLock) {
            if (mRequestJni == null) {
                NetLog.e("new_unet", "doRead no request jni");
                return;
            }

                UNetRequestJni.nativeReadData(mRequestNativePointer, dest, dest.position(), dest.limit());
        }
    }

    /**
     * A null mRequestJni here means cancel already released the request before this scheduled run,
     * so nothing is created.
     */
    private void doRequest(boolean isPrefetch) {
        synchronized (mRequestJniLock) {
            if (mRequestJni == null) {
                NetLog.d("new_unet", "doRequest ignore, canceled:" + isCanceled());
                return;
            }
            NetLog.d("new_unet", "UnetHttpRequest doRequest url: %s, isCanceled: %b, tid: %s", requestInfo().urlString(), isCanceled(), Thread.currentThread().getName());
            // Engine interceptors see only real requests; prefetches bypass
            // interceptBeforeRequest.
            if (!isPrefetch) {
                interceptorBeforeRequest();
            }

            // Initialize UnetHttpRequest based on requestJni.
            mRequestNativePointer = mEngine.createNativeRequest(mRequestJni, requestInfo().urlString());
            configRequest();
            if (isPrefetch) {
                UNetRequestJni.nativePrefetch(mRequestNativePointer);
                // The pointer is dropped after a prefetch, so a later release does not call
                // nativeDestroy on it.
                mRequestNativePointer = 0;

            } else {
                UNetRequestJni.nativeStart(mRequestNativePointer);
            }
        }
    }

    /**
     * Repeat calls return at once. Cancelling before the request is scheduled only sets the flag,
     * and a later enqueue or execute then reports an abort. Otherwise the native request is
     * released on the engine thread after init, with the request's callbackWhenCancel choice.
     */
    @Override
    public synchronized void cancel() {
        if (isCanceled()) {
            return;
        }

        super.cancel();
        if (mRequestJni == null) {
            NetLog.d("new_unet", "UnetHttpRequest cancel, requestJni is null, request is still waiting init or already canceled, cancel later, url: %s", requestInfo().urlString());
            return;
        }

        NetLog.d("new_unet", "UnetHttpRequest cancel url: %s", (requestInfo() != null) ? requestInfo().urlString() : "empty url");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                releaseNativeRequest(requestInfo().callbackWhenCancel());
            }
        };

        callAfterInitOnSdkNetworkThread(runnable);
    }

    @Override
    public boolean isCanceled() {
        return super.isCanceled();
    }

    @Override
    public HttpResponse response() {
        return this.mResponse;
    }

    @Override
    public synchronized HttpRequest enqueue() {
        return this.enqueue(HttpRequestMode.ASYNC);
    }

    @Override
    public synchronized HttpRequest enqueue(HttpRequestMode mode) {
        if (callback() == null) {
            throw new IllegalArgumentException("enqueue with null callback");
        }

        mResponse.setRequestMode(mode);
        setRequestMode(mode);

        if (isCanceled()) {
            NetLog.d("new_unet", "enqueue user canceled url: %s", requestInfo().urlString());
            mResponse.setError(HttpException.newAbortError("User canceled", new Throwable()));
            if (requestInfo().callbackWhenCancel()) {
                postCallback(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions from the user's onCancel are printed rather than thrown into
                        // the callback poster.
                        try {
                            callback().onCancel(UnetHttpRequest.this);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });
            }
            return this;
        }

        if (mRequestJni != null) {
            throw new IllegalStateException("already enqueue:" + requestInfo().urlString());
        }

        UnetCallbackAsyncHandler asyncHandler = new UnetCallbackAsyncHandler(mEngine.getThreadManager(), this, mode);
        mHandler = asyncHandler;
        mRequestJni = new UNetRequestJni(asyncHandler);
        Runnable requestRunnable = new Runnable() {
            @Override
            public void run() {
                doRequest(false);
            }
        };
        callAfterInitOnSdkNetworkThread(requestRunnable);
        return this;
    }

    @Override
    public synchronized HttpResponse execute() {
        HttpRequestMode mode = HttpRequestMode.SYNC;
        mResponse.setRequestMode(mode);
        setRequestMode(mode);

        if (isCanceled()) {
            NetLog.d("new_unet", "execute user canceled url: %s", requestInfo().urlString());
            mResponse.setError(HttpException.newAbortError("User canceled", new Throwable()));
            return mResponse;
        }

        if (mRequestJni != null) {
            throw new IllegalStateException("already enqueue:" + requestInfo().urlString());
        }

        UnetCallbackSyncHandler syncHandler = new UnetCallbackSyncHandler(mEngine.getThreadManager(), this);
        mHandler = syncHandler;
        syncHandler.lockRequest();

        mRequestJni = new UNetRequestJni(syncHandler);
        Runnable requestRunnable = new Runnable() {
            @Override
            public void run() {
                doRequest(false);
            }
        };

        callAfterInitOnSdkNetworkThread(requestRunnable);
        NetLog.d("new_unet", "HtttRequest execute waitResponse url: %s", requestInfo().urlString());
        if (!syncHandler.waitResponse()) {
            cancel();
        }
        NetLog.d("new_unet", "HtttRequest execute response returned url: %s", requestInfo().urlString());
        return this.mResponse;
    }

    /**
     * Unlike enqueue, this checks neither the callback nor the cancel flag. It schedules through
     * callAfterInitImmediately instead of the engine thread manager, and runs doRequest in
     * prefetch mode.
     */
    @Override
    public synchronized void prefetch() {
        if (mRequestJni != null) {
            throw new IllegalStateException("already enqueue:" + requestInfo().urlString());
        }

        UnetCallbackAsyncHandler asyncHandler = new UnetCallbackAsyncHandler(mEngine.getThreadManager(), this);
        mHandler = asyncHandler;
        mRequestJni = new UNetRequestJni(asyncHandler);
        Runnable requestRunnable = new Runnable() {
            @Override
            public void run() {
                doRequest(true);
            }
        };
        UnetManager.getInstance().callAfterInitImmediately(requestRunnable);
    }

    /**
     * An interceptor that returns true from interceptReadBody takes over this read; otherwise the
     * chain performs the default read.
     */
    void doRead(ByteBuffer buffer) {
        ReadBodyChain chain = new ReadBodyChain(this, buffer);
        Interceptor interceptor = this.mInterceptor;
        if (interceptor != null     && interceptor.interceptReadBody(this, chain)) {
            return;
        }

        chain.doRead();
    }

    /**
     * Copies the native request statistics into this request's metric under short keys, then
     * releases the stat object. Nothing is added once the request is released or when native
     * returns no stat.
     */
    void fillMetricInfosFromUnet() {
        synchronized (mRequestJniLock) {
            if (mRequestJni == null) {
                NetLog.d(TAG, "fillMetricInfosFromUnet alreasdy released");
                return;
            }

            UNetRequestStatJni stat = UNetRequestJni.nativeGetRequestStat(mRequestNativePointer);
            if (stat == null) {
                return;
            }
            HttpMetricInfo metricInfo = this.metric();
            metricInfo.add("sbc", Long.toString(stat.getSendBytes()));
            metricInfo.add("rbc", Long.toString(stat.getRecvBytes()));
            metricInfo.add("ra", stat.getRemoteIp());
            metricInfo.add("rp", Integer.toString(stat.getRemotePort()));
            metricInfo.add("dpt", Long.toString(stat.getDnsTimeMS()));
            metricInfo.add("ct", Long.toString(stat.getStreamReadyTimeMS()));
            metricInfo.add("rt", Long.toString(stat.getReadHeaderTimeMS()));
            metricInfo.add("tt", Long.toString(stat.getTotalTimeMS()));
            metricInfo.add("qt", Long.toString(stat.getQueueTimeMS()));
            stat.release();
        }
    }

    UnetCallbackSdkNetworkThreadHandler handler() {
        return this.mHandler;
    }

    /**
     * Release runs at most once per live request: the first call notifies the interceptor's
     * onComplete and destroys the native request if one exists; later calls only log.
     */
    void releaseNativeRequest(boolean callbackWhenCancel) {
        synchronized (mRequestJniLock) {
            if (mRequestJni == null) {
                NetLog.d("new_unet", "releaseNativeRequest already released url:%s", requestInfo().urlString());
                return;
                }

                Interceptor interceptor = this.mInterceptor;
            if (interceptor != null) {
                interceptor.onComplete(this);
            }

            NetLog.d("new_unet", "releaseNativeRequest url: %s, stack: %s", requestInfo().urlString(), new Throwable().getStackTrace());
            if(mRequestNativePointer != 0) {
                UNetRequestJni.nativeDestroy(mRequestNativePointer, callbackWhenCancel);
            }
            // Clearing this turns every guarded method above into a no-op and lets late scheduled
            // doRequest runs exit early.
            mRequestJni = null;
        }
    }

    /**
     * Calls every interceptor registered on the engine builder, in list order, with this request
     * and its shared response.
     */
    void interceptorBeforeResponse() {
        for (UnetEngineInterceptor i : mEngine.getBuilder().getInterceptors()) {
            i.interceptBeforeResponse(this, this.mResponse);
        }
    }

    void interceptorBeforeRequest() {
        for (UnetEngineInterceptor i : mEngine.getBuilder().getInterceptors()) {
            i.interceptBeforeRequest(this);
        }
    }

    /**
     * Follows a deferred redirect. If any.
     */
    void followRedirect() {
        // Does nothing after the native request has been released.
        synchronized (mRequestJniLock) {
            if (mRequestJni == null) {
                return;
            }
            UNetRequestJni.nativeFollowDeferredRedirect(mRequestNativePointer);
        }
    }
}
