/*
 * Contract for choosing a proxy. resolveProxy gets the request's method and URL and hands back a
 * proxy and extra headers through setProxy, returning Sync when it answers during the call or
 * Async when it resolves later. onProxyAuthenticationRequired reports a proxy that asks for
 * credentials, with both header sets.
 */
package com.uc.base.net.unet;

public interface ProxyResolver {

    enum Status
    {
        Sync,
        Async
    }

    /**
     *
     * 解析proxy时会触发该接口
     *
     * @param request proxy请求结构体，包括请求方法和其他
     * @return  返回状态：
     *  Sync：同步返回
     *  Async：异步解析proxy
     */
    Status resolveProxy(ResolveProxyRequest request);

    /**
     *  proxy请求的相关数据接口
     *
     */
    interface ResolveProxyRequest {
        //获取请求方法
        String getRequestMethod();
        //获取请求的url
        String getRequestUrl();
        //设置解析的代理
        void setProxy(String proxy, HttpHeaders headersToAdd);
    }

    /**
     *  当代理需要验证时回调
     */
    void onProxyAuthenticationRequired(String url, String method, String proxy, HttpHeaders requestHeaders, HttpHeaders proxyHeaders);
}
