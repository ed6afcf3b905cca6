/*
 * A NetEngine backed by a native UNet instance whose pointer is held by the builder; most public
 * methods forward that pointer to a UNetJni call. The engine also registers itself as the native
 * proxy resolver. Native proxy resolution and proxy-auth callbacks are passed on to the
 * ProxyResolver taken from the factory. Asynchronous native callbacks (MISSILE user info, intranet
 * detection) are reposted to the builder's init thread before the handler runs. getRequest sends
 * every request to the builder's fallback engine whenever one exists.
 */
package com.uc.base.net.unet.impl;

import android.text.TextUtils;

import com.alibaba.mbg.unet.IProxyResolver;
import com.alibaba.mbg.unet.internal.ResolveProxyRequestJni;
import com.alibaba.mbg.unet.internal.UNetJni;
import com.alibaba.mbg.unet.internal.UNetRequestJni;
import com.uc.base.net.unet.HttpHeader;
import com.uc.base.net.unet.HttpHeaders;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpRequestInfo;
import com.uc.base.net.unet.NetEngine;
import com.uc.base.net.unet.NetLog;
import com.uc.base.net.unet.ProxyResolver;
import com.uc.base.net.unet.diag.UNetDiagnostic;

import java.util.List;

public class UnetEngine extends NetEngine implements IProxyResolver {
    private static final String ENGINE_TYPE = "UnetEngine";
    private final static String TAG = "UnetEngine";

    /**
     * The builder holds the native pointer, the fallback engine, the clearable paths and the init
     * thread used by the callbacks.
     */
    private UnetEngineFactory.Builder mBuilder;
    private UnetThreadManager mThreadManager;
    private ProxyResolver mProxyResolver;
    private UNetDiagnostic mDiagnostic;

    /**
     * UnetEngine日志级别
     */
    public @interface LogLevel {
        int LOG_ERROR = 2;
        int LOG_FATAL = 3;
        int LOG_INFO = 0;
        int LOG_VERBOSE = -1;
        int LOG_WARNING = 1;
    }

    /**
     * MISSILE 用户信息获取/设置
     */
    public interface MissileUserInfoHandler {
        void onUserInfo(String userInfo);
    }

    public interface IntranetDetectionHandler {
        void onIntranetDetection(boolean isIntranet);
    }

    /**
     * UnetEngine初始化适配请勿使用，请直接使用UnetEngineFactory
     */
    public UnetEngine(UnetEngineFactory.Builder builder) {
        // A pointer of zero or below is rejected before any JNI call uses it.
        if(builder.getNativePointer()<=0) {
            throw new IllegalArgumentException("UnetNative is not initialized success");
        }
        mBuilder = builder;
        mThreadManager = new UnetThreadManager();
        // The resolver is read once here, so this engine keeps using this reference.
        mProxyResolver = UnetEngineFactory.getInstance().getProxyResolver();
        mDiagnostic = new UNetDiagnostic(this, UNetJni.nativeGetDiagnosticJni(getNativePointer()));
        // Registered last, so that proxy callbacks arriving after this point find every field
        // already set.
        mBuilder.getProxyResolverJni().setResolver(this);
    }

    @Override
    public String getType() {
        // Returns the same text as ENGINE_TYPE, as a literal.
        return "UnetEngine";
    }

    @Override
    public HttpRequest getRequest(HttpRequestInfo requestInfo) {
        NetEngine fallbackEngine = mBuilder.getFallbackEngine();
        // While the builder has any fallback engine, it serves all requests and no UnetHttpRequest
        // is created.
        if(fallbackEngine!=null) {
            NetLog.d("new_unet", "getRequest unet not inited, use fallback engine");
            return fallbackEngine.getRequest(requestInfo);
        }
        return new UnetHttpRequest(requestInfo, this);
    }

    @Override
    public void onProxyAuthenticationRequired(final String requestUrl, final String requestMethod, final String proxySchemeHostPort, final String[] proxyAuthorizationRaw, final String[] httpResponseRaw) {
        // The native arrays are flat name/value pairs; whitespace filtering is turned off for
        // both.
        final HttpHeaders proxyAuthorizationHeaders = UnetHttpHelper.parseUnetHeaders(proxyAuthorizationRaw, false);
        final HttpHeaders httpResponseHeaders = UnetHttpHelper.parseUnetHeaders(httpResponseRaw, false);
        NetLog.d("new_unet","onProxyAuthenticationRequired requestUrl:"+ requestUrl +" requestMethod:"+ requestMethod +" proxySchemeHostPort:"+ proxySchemeHostPort +" proxyAuthorizationHeaders:"+ proxyAuthorizationHeaders +" httpResponseHeaders:"+ httpResponseHeaders);
        // forward call to proxy resolve
        if(mProxyResolver!=null)
            mProxyResolver.onProxyAuthenticationRequired(requestUrl, requestMethod, proxySchemeHostPort, proxyAuthorizationHeaders,httpResponseHeaders);
    }

    @Override
    public int resolveProxy(ResolveProxyRequestJni request) {
        NetLog.d("new_unet", "resolveProxy for:" + request.requestUrl() + " proxy resolver:"+mProxyResolver);
        // Sync is the default, so without a resolver the method returns 0 and no proxy is passed
        // from Java.
        ProxyResolver.Status status = ProxyResolver.Status.Sync;
        if(mProxyResolver!=null) {
            // a implementation of request to proxy resolver
            ResolveProxyRequestImpl requestCb = new ResolveProxyRequestImpl(request);
            // set proxy from resolver may call with sync/aync mode, sync lock for native request value
            synchronized (requestCb) {
                // The lock on requestCb is held through resolveProxy and checkStatus. A setProxy
                // call from another thread, which locks the same object, therefore waits until
                // mStatus is recorded and sees Async. A setProxy call made inside resolveProxy on
                // this thread re-enters the lock and finds mStatus null, so it only stores the
                // proxy; checkStatus then applies it.
                status = mProxyResolver.resolveProxy(requestCb);
                requestCb.checkStatus(status);
            }
        }
        // Async gives -1, and the native completion later arrives through setProxy; any other
        // status gives 0.
        return status== ProxyResolver.Status.Async? -1:0;
    }

    public void addCustomDnsOverHttpsHost(String host) {
        UNetJni.nativeAddCustomDnsOverHttpsHost(getNativePointer(), host);
    }

    public void clearHostCache() {
        UNetJni.nativeClearHostCache(getNativePointer());
    }

    public void clearHttpCache() {
        UNetJni.nativeClearHttpCache(getNativePointer());
    }

    public void clearHttpCookie() {
        UNetJni.nativeClearHttpCookie(getNativePointer());
    }

    public void clearIdleConnections() {
        UNetJni.nativeClearIdleConnections(getNativePointer());
    }

    public void clearMissileAccessRule() {
        UNetJni.nativeClearMissileAccessRule(getNativePointer());
    }

    public void clearMissileHostAccessRule(String host) {
        UNetJni.nativeClearMissileHostAccessRule(getNativePointer(), host);
    }

    public long createNativeRequest(UNetRequestJni requestJni, String url) {
        // Returns the handle from nativeCreateUNetRequest unchecked; the given UNetRequestJni is
        // passed along with it.
        return UNetJni.nativeCreateUNetRequest(getNativePointer(), requestJni, url);
    }

    public UNetDiagnostic diagnostic() {
        return mDiagnostic;
    }

    public void flushStatLogsSamplingMissed(String metric) {
        UNetJni.nativeFlushStatLogsSamplingMissed(getNativePointer(), metric);
    }

    public long getNativeBindCallbackPointer() {
        return UNetJni.nativeGetBindCallbackPointer(getNativePointer());
    }

    /**
     * 获得机内清理配置文件真实目录
     */
    public List<String> getClearablePaths() {
        return mBuilder.getClearablePaths();
    }

    public long getLegacyNativePointer(String uest) {
        return UNetJni.nativeLegacyUNetManagerPointer(getNativePointer(), uest);
    }

    /**
     * 获取特定域名MISSILE信息
     */
    public void getMissileDomainUserInfo(String domain, final MissileUserInfoHandler handler) {
        UNetJni.nativeMissileGetDomainUserInfo(getNativePointer(), domain, (userInfo)-> {
            // The handler is not called on the native callback's thread; it is posted to the
            // builder's init thread.
            mBuilder.postToInitThread(()->handler.onUserInfo(userInfo));
        });
    }

    /**
     * 获取全局MISSILE信息
     */
    public void getMissileGlobalUserInfo(final MissileUserInfoHandler handler) {
        UNetJni.nativeMissileGetGlobalUserInfo(getNativePointer(), (userInfo)-> mBuilder.postToInitThread(()->handler.onUserInfo(userInfo)));
    }

    public long getNativePointer() {
        return mBuilder.getNativePointer();
    }

    /**
     * 获得LRS native指针
     */
    public long getNetworkHostingServiceNativePointer() {
        // Makes two native calls: it reads the version first, then asks for the instance of that
        // version.
        return getNetworkHostingServiceNativePointer(getNetworkHostingServiceNativeVersion());
    }

    /**
     * 获得指定版本的LRS native指针
     */
    public long getNetworkHostingServiceNativePointer(String version) {
        return UNetJni.nativeGetNetworkHostingServiceInstance(getNativePointer(), version);
    }

    /**
     * 获得LRS 版本信息
     */
    public String getNetworkHostingServiceNativeVersion() {
        return UNetJni.nativeGetNetworkHostingServiceVersion(getNativePointer());
    }

    /**
     * 内网环境判断
     */
    public void intranetDetection(final IntranetDetectionHandler handler) {
        // Like the MISSILE queries, the result is reposted to the init thread before the handler
        // sees it.
        UNetJni.nativeIntranetDetection(getNativePointer(), (isIntranet)-> mBuilder.postToInitThread(()->handler.onIntranetDetection(isIntranet)));
    }

    /**
     * 更新Missile特定域名相关信息
     */
    public void setMissileDomainUserInfo(String domain, String info) {
        UNetJni.nativeMissileSetDomainUserInfo(getNativePointer(), domain, info);
    }

    /**
     * 更新Missile全局相关信息
     */
    public void setMissileGlobalUserInfo(String info) {
        UNetJni.nativeMissileSetGlobalUserInfo(getNativePointer(), info);
    }

    public void removeCustomDnsOverHttpsHost(String host) {
        UNetJni.nativeRemoveCustomDnsOverHttpsHost(getNativePointer(), host);
    }

    /**
     * 获取底层网络管理hanlder
     * @return session线程handler
     */
    public UnetThreadManager getThreadManager() {
        // One manager per engine, created in the constructor.
        return mThreadManager;
    }

    public UnetEngineFactory.Builder getBuilder() {
        return mBuilder;
    }


    /**
     * 代理设置请求数据类
     */
    static class ResolveProxyRequestImpl implements ProxyResolver.ResolveProxyRequest {
        private ResolveProxyRequestJni mJniImpl;
        /**
         * volatile because setProxy may set it on a resolver thread while the getters read it on
         * another.
         */
        private volatile boolean mIsNativeComplete = false;
        private String mRequestMethod;
        private String mRequestUrl;
        private String mProxyUri;
        private String[] mProxyHeaders;
        private ProxyResolver.Status mStatus;

        ResolveProxyRequestImpl(ResolveProxyRequestJni jniImpl) {
            mJniImpl = jniImpl;
        }

        @Override
        public String getRequestMethod() {
            if(mRequestMethod==null) {
                // Values cached before completion are still returned; only values not yet read
                // come back as "".
                if(mIsNativeComplete) {
                    //do not access request by ref, it may be released by native after resolveProxyComplete.
                    return "";
                }
                mRequestMethod = mJniImpl.method();
            }
            return mRequestMethod;
        }

        @Override
        public String getRequestUrl() {
            if(mRequestUrl==null) {
                if(mIsNativeComplete) {
                    return "";
                }
                mRequestUrl = mJniImpl.requestUrl();
            }
            return mRequestUrl;
        }

        /**
         * hold request info、status、set proxy to native
         */
        public void checkStatus(ProxyResolver.Status status) {
            // An Async answer with a proxy already set is a conflict; the exception leaves
            // resolveProxy before mStatus is recorded.
            if(status== ProxyResolver.Status.Async && !TextUtils.isEmpty(mProxyUri)) {
                throw new IllegalStateException("use async mode, but proxy uri was set before resolveProxy return");
            }

            mStatus = status;
            // In Sync mode the stored proxy goes to native here, and an empty URI passes nothing.
            // No resolveProxyComplete is sent; the return value 0 covers that.
            if(status== ProxyResolver.Status.Sync) {
                if(!TextUtils.isEmpty(mProxyUri)){
                    mJniImpl.setProxy(mProxyUri, mProxyHeaders);
                }
            }
        }

        @Override
        public synchronized void setProxy(String proxyUri, HttpHeaders proxyAuthorizationHeaders) {
            NetLog.d("new_unet", "resolveProxy setProxy:" + proxyUri + " for:" + mJniImpl.requestUrl() + " status:" + mStatus);
            if(proxyAuthorizationHeaders!=null) {
                int index = 0;
                // Example: two headers give a length-4 array [name1, value1, name2, value2]. With
                // null headers, any earlier array is kept.
                mProxyHeaders = new String[proxyAuthorizationHeaders.size() * 2];
                for (HttpHeader e : proxyAuthorizationHeaders.allHeaders()) {
                    mProxyHeaders[index++] = e.getName();
                    mProxyHeaders[index++] = e.getValue();
                }
            }
            mProxyUri = proxyUri;
            // Before checkStatus (mStatus null) or in Sync mode the proxy is only stored. In Async
            // mode it is pushed and completed, and only after that do the getters stop reading the
            // JNI object.
            if(mStatus== ProxyResolver.Status.Async) {
                mJniImpl.setProxy(proxyUri, mProxyHeaders);
                mJniImpl.resolveProxyComplete();
                mIsNativeComplete = true;
            }
        }
    }

    public interface UNetDiagnosticHandlerDelegate {
        void onComplete(String diagnosticReport);

        void onError(String errorMessage);
    }
}
