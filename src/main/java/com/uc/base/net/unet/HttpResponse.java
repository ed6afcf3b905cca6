/*
 * Holds the outcome of one HTTP request: status, headers, connection details, cache flag, error
 * and body. The request side fills it through the setters, and callers read it through the
 * accessors. Defaults are an HttpException.OK error, an empty header set and ASYNC mode, so an
 * untouched response reports no error. The request mode decides how data() and string() read the
 * body: SYNC drains and closes the body's stream, and ASYNC returns the byte array already stored.
 */
package com.uc.base.net.unet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.uc.base.net.unet.impl.UnetUtils;

public class HttpResponse {
    private boolean mWasCached;
    /**
     * Starts as HttpException.OK, so a response whose setError is never called reports no error.
     */
    private @NonNull HttpException mError = HttpException.OK;
    private int mStatusCode;
    private String mStatusLine;
    private String mRedirectUrl;
    private String mProxyServer;
    private String mConnectionInfo;
    private String mProtocol;
    private @NonNull HttpHeaders mResponseHeaders = new HttpHeaders();
    /**
     * Defaults to ASYNC, which makes data() and string() use the body's stored byte array rather
     * than its stream unless setRequestMode changes it.
     */
    private HttpRequestMode mRequestMode = HttpRequestMode.ASYNC;
    private HttpResponseBody mBody;    // 响应对应的 Body

    /**
     * 关闭Response相关的IO流
     */
    public void close() {
        // Only the body's stream is closed; a body built from a byte array keeps its data.
        if (mBody != null) {
            UnetUtils.safeClose(mBody.syncBodyStream());
        }
    }

    /**
     * 服务器连接信息
     */
    public String connectionInfo() {
        return mConnectionInfo;
    }

    /**
     * 返回响应的二进制数据，出错时返回null
     */
    public byte[] data() {
        if (mBody == null) {
            return null;
        }
        try {
            // SYNC reads the stream to its end through syncBodyStreamData, which closes the stream
            // afterwards, so a second call finds it closed; ASYNC returns the body's array itself,
            // not a copy.
            return mRequestMode == HttpRequestMode.SYNC ? mBody.syncBodyStreamData() : mBody.data();
        }
        catch (Throwable e) {
            // Any failure, including an HttpException from reading the stream, ends in null, so
            // null means either no body or a failed read.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 返回HttpRequest在请求时抛出的异常
     *
     * @return 返回HttpException 异常
     */
    public @NonNull HttpException error() {
        return mError;
    }

    /**
     * 设置 指定Header
     *
     * @param name   Name
     * @param value  Value
     */
    public void addHeader(String name, String value) {
        addHeader(name, value, null);
    }

    public void addHeader(String name, String value, byte[] hash) {
        // The single flag is passed as true here; what it changes is decided by HttpHeaders.add.
        addHeader(name, value, hash, true);
    }

    public void addHeader(String name, String value, byte[] hash, boolean single) {
        mResponseHeaders.add(name, value, hash, single);
    }

    /**
     * 根据键获取首个头部轻量级对象
     *
     * @param name 头部对应的键
     * @return 头部轻量级对象
     */
    public @Nullable HttpHeader getHeader(String name) {
        if (mResponseHeaders == null) {
            return null;
        }

        return mResponseHeaders.find(name);
    }

    public String getHeaderValue(String name) {
        // Starts empty, so a header that is missing gives the same result as a header whose value
        // is empty.
        String value = "";
        if (mResponseHeaders == null) {
            return value;
        }
        HttpHeader header = mResponseHeaders.find(name);
        if (header != null) {
            value = header.getValue();
        }
        return value;
    }

    /**
     * 获取HttpHeaders Http 头
     *
     * @return 返回HttpHeaders 头
     */
    public @NonNull HttpHeaders headers() {
        return mResponseHeaders;
    }

    /**
     * 是否为重定向返回码
     */
    public boolean isRedirectStatusCode() {
        // Only 301, 302, 303, 307 and 308 count; 304 or 300 give false.
        return statusCode() == 301
            || statusCode() == 302
            || statusCode() == 303
            || statusCode() == 307
            || statusCode() == 308;
    }

    /**
     * 判断http请求是否成功，只要是2xx范围内的状态码，都是判定为成功。
     */
    public boolean isSuccessful() {
        // Half-open range: 200 and 299 pass, 300 fails, and a status never set stays 0 and fails.
        return statusCode() >= 200 && statusCode() < 300;
    }

    /**
     * 返回服务器使用的协议
     */
    public String protocol() {
        return mProtocol;
    }

    /**
     * 返回代理服务器地址
     */
    public String proxyServer() {
        return mProxyServer;
    }

    /**
     * 返回重定向后的url
     */
    public String redirectUrl() {
        return mRedirectUrl;
    }

    /**
     * 获取请求模式 同步 or 异步, 默认值ASYNC
     *
     * @return 返回HttpRequestMode 请求模式
     */
    public HttpRequestMode requestMode() {
        return mRequestMode;
    }

    /**
     * 返回的HttpResponseBody数据
     */
    public @Nullable HttpResponseBody responseBody() {
        return mBody;
    }

    public void setConnectionInfo(String connectionInfo) {
        this.mConnectionInfo = connectionInfo;
    }

    public void setError(HttpException err) {
        this.mError = err;
    }

    public void setProtocol(String protocol) {
        this.mProtocol = protocol;
    }

    public void setProxyServer(String server) {
        this.mProxyServer = server;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.mRedirectUrl = redirectUrl;
    }

    public void setRequestMode(HttpRequestMode requestMode) {
        this.mRequestMode = requestMode;
    }

    public void setResponseBody(HttpResponseBody body) {
        mBody = body;
    }

    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }

    public void setStatusLine(String statusLine) {
        this.mStatusLine = statusLine;
    }

    public void setWasCached(boolean cached) {
        this.mWasCached = cached;
    }

    /**
     * 返回Http状态码
     */
    public int statusCode() {
        return mStatusCode;
    }

    /**
     * 返回Http状态行
     */
    public String statusLine() {
        return mStatusLine;
    }

    /**
     * 返回响应数据，出错时返回空串
     */
    public String string() {
        if (mBody == null) {
            return "";
        }
        try {
            // Same mode split as data(): SYNC decodes the stream as UTF-8 and closes it, and ASYNC
            // decodes the stored bytes through dataString.
            return mRequestMode == HttpRequestMode.SYNC ? mBody.syncBodyStreamString() : mBody.dataString();
        }
        catch (Throwable e) {
            // Every failure gives an empty string, so a caller cannot tell an empty body from a
            // failed read.
            e.printStackTrace();
        }

        return "";
    }

    /**
     * true: 资源是从缓存中获取的 false:资源是从服务器端获取的
     */
    public boolean wasCached() {
        return mWasCached;
    }
}
