/*
 * Defines the abstract HTTP request that concrete engine requests extend. It holds the request
 * info, callback, interceptor, request mode, metrics and a cancel flag, and leaves prefetch,
 * enqueue, execute and response to subclasses. The nested Builder finds a NetEngine, asks it to
 * create a request from the built info, and attaches the callback. The Builder's enqueue and
 * execute build the request on first use and reuse the cached instance afterwards.
 */
package com.uc.base.net.unet;

import android.support.annotation.NonNull;

import com.uc.base.net.unet.impl.UnetEngineFactory;

public abstract class HttpRequest {
    /**
     * Not set by the constructor. Builder.build copies its callback here, so this may be null when
     * no callback was given.
     */
    private HttpCallback mCallback;//回调接口

    // 通过 setter 方法设置
    private HttpRequestInfo mRequestInfo; //请求信息对象

    // 通过 setInterceptor 设置
    protected Interceptor mInterceptor;

    /**
     * Starts as ASYNC. Only subclasses can change it, through setRequestMode.
     */
    private HttpRequestMode mRequestMode = HttpRequestMode.ASYNC;//请求模式，同步，异步

    @NonNull
    private HttpMetricInfo mMetric = new HttpMetricInfo();
    /**
     * Volatile so that a cancel() made on one thread is seen by another thread reading
     * isCanceled(). Nothing in this class reads it except isCanceled().
     */
    private volatile boolean mIsCanceled;

    public HttpRequest(HttpRequestInfo info) {
        mRequestInfo = info;
    }

    public HttpCallback callback() {
        return mCallback;
    }

    /**
     * 调用此方法取消请求，只是标记位，不会真正的取消请求
     */
    public void cancel() {
        mIsCanceled = true;
    }

    /**
     * Do not attempt to get response.
     * Give a chance to create a connection resource and save it
     * for later use.
     *
     */
    public abstract void prefetch();

    /**
     * 此请求加入请求队列。异步执行
     *
     */
    public abstract HttpRequest enqueue();

    /**
     * 根据请求模式（同步，异步，同步切异步）执行请求
     *
     * @param mode 请求是否同步流程
     *
     */
    public abstract HttpRequest enqueue(HttpRequestMode mode);

    /**
     * 同步执行请求，会阻塞当前线程
     *
     */
    public abstract HttpResponse execute();

    public boolean isCanceled() {
        return mIsCanceled;
    }

    /**
     * 获取请求度量
     *
     */
    @NonNull
    public HttpMetricInfo metric() {
        return mMetric;
    }

    /**
     * 有回调 handler 时投递到 handler 执行，否则直接执行
     *
     */
    public void postCallback(Runnable r) {
        // With no handler the runnable runs at once on the calling thread, so callback code may
        // run on a network thread. This needs a non-null request info, which the constructor does
        // not check.
        if (mRequestInfo.callbackHandler() != null) {
            mRequestInfo.callbackHandler().post(r);
        } else {
            r.run();
        }
    }

    public HttpRequestInfo requestInfo() {
        return mRequestInfo;
    }

    /**
     * 返回请求模式，同步，异步等
     *
     */
    public HttpRequestMode requestMode() {
        return mRequestMode;
    }

    /**
     * 获取请求对应的响应
     *
     */
    @NonNull
    public abstract HttpResponse response();

    /**
     * 设置请求回调方法
     *
     */
    public void setCallback(HttpCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 设置请求拦截器
     *
     */
    public void setInterceptor(Interceptor interceptor) {
        mInterceptor = interceptor;
    }

    protected void setRequestMode(HttpRequestMode mode) {
        mRequestMode = mode;
    }

    /**
     * 返回请求实例的 hashcode
     *
     */
    @NonNull
    @Override
    public String toString() {
        // The text is just the identity hash in decimal, so a hash of -7 yields "-7".
        int id = hashCode();
        return String.valueOf(id);
    }

    public static class Builder
        extends HttpRequestInfo.Builder
        implements HttpRequestInfo.Builder.IRequestBuilder {

        private HttpCallback mCallback;
        private NetEngine mEngine; //网络引擎
        private boolean mPreferUNetEngine;//是否优先使用UNetEngine
        /**
         * Caches the last built request. Each call to build() replaces it with a new request from
         * the engine.
         */
        private HttpRequest mRequest;
        /**
         * Passed to waitUntilInitComplete. It is used only when preferUNetEngine is true and the
         * first lookup found no engine.
         */
        private long mWaitEngineInitTimeout = 1000;//超时时间

        public Builder() {
            setRequestBuilder(this);
        }

        /**
         * 构建 HttpRequest, 内部设置参数检查
         *
         */
        @Override
        public HttpRequest build() {
            // get engine from factory, this is default, if the engine are
            // not null, we will run on it, or, if it's null, we will search
            // from the engine factory
            if (mEngine == null) {
                // An engine given through engine() takes priority, and the factory is consulted
                // only when none was set.
                mEngine = UnetEngineFactory.getInstance().getEngine();
            }

            // 优先使用 unet 时，等待其初始化完成（带超时）后重新获取
            if (mPreferUNetEngine && mEngine == null) {
                // Only callers that prefer the unet engine can block here, and only when the first
                // lookup returned null.
                UnetEngineFactory.getInstance().waitUntilInitComplete(mWaitEngineInitTimeout);
                mEngine = UnetEngineFactory.getInstance().getEngine();
            }

            // 仍无 engine 时使用回退 engine
            if (mEngine == null) {
                // Reached when both lookups failed or no wait was requested.
                mEngine = UnetEngineFactory.getInstance().getFallbackEngine();
            }

            // 最后检查 engine, 不能为空
            if (mEngine == null) {
                throw new IllegalStateException("Engine null, init first");
            }

            // 有 engine 就可以直接获取 request
            mRequest = mEngine.getRequest(buildInfo());
            if (mRequest == null) {
                throw new IllegalStateException("Engine create null request");
            }

            // 保存 callback
            mRequest.setCallback(mCallback);

            return mRequest;
        }

        @Override
        public Builder callback(HttpCallback callback) {
            mCallback = callback;
            return this;
        }

        @Override
        public Builder engine(NetEngine e) {
            mEngine = e;
            return this;
        }

        /**
         * 异步加入队列执行
         *
         */
        @Override
        public HttpRequest enqueue() {
            // Builds only on first use. A second enqueue() call enqueues the same cached request
            // again rather than creating a new one.
            if (mRequest == null) {
                build();
            }
            return mRequest.enqueue();
        }

        /**
         * 同步过程请求
         *
         */
        @Override
        public HttpResponse execute() {
            if (mRequest == null) {
                build();
            }
            return mRequest.execute();
        }

        /**
         * 是否优先使用unet引擎
         *
         */
        public Builder preferUNetEngine(boolean p) {
            // Read only inside build(), so it must be set before build, enqueue or execute.
            mPreferUNetEngine = p;
            return this;
        }

        /**
         * 等待unet初始化时间
         *
         */
        public Builder waitEnginInitTimeout(long t){
            mWaitEngineInitTimeout = t;
            return this;
        }
    }

    /**
     * Stored by setInterceptor in a protected field, so only subclasses can call it. This class
     * never calls its methods.
     */
    public interface Interceptor {
        boolean interceptReadBody(HttpRequest request, ReadHandler h);

        void onComplete(HttpRequest request);
    }

    public interface ReadHandler {
        void doRead();
    }
}
