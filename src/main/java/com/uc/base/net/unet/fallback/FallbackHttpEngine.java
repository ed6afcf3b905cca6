/*
 * Runs HTTP requests over the platform HttpURLConnection, either on the caller's thread through
 * execute or on a shared thread pool through enqueue. Each attempt is one RequestHandler run. A
 * run resolves an optional proxy, configures the connection, sends headers and at most one upload
 * body, copies status and headers into the request's single HttpResponse, then either follows a
 * redirect with a new handler or hands the body to the callbacks. Between redirect runs, the
 * SysRequest holds the redirect count and the response holds the target URL. Cancellation is
 * polled at fixed points and reported through onFailure only when the request asks for it.
 */
package com.uc.base.net.unet.fallback;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpHeaders;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpRequestInfo;
import com.uc.base.net.unet.HttpRequestMode;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpResponseBody;
import com.uc.base.net.unet.HttpUrl;
import com.uc.platform.base.service.net.sysimpl.EnableTLSV12SocketFactory;
import com.uc.base.net.unet.NetEngine;
import com.uc.base.net.unet.NetLog;
import com.uc.base.net.unet.ProxyResolver;
import com.uc.base.net.unet.impl.UnetEngineFactory;
import com.uc.base.net.unet.impl.UnetUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class FallbackHttpEngine extends NetEngine {

    private static final String TAG = "FallbackHttpEngine";

    /**
     * Timeouts in milliseconds. configConnection uses them only when the request's own value is
     * zero or negative.
     */
    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 60 * 1000;

    /**
     * When true, a POST without its own Content-Type gets an empty one in run(). It is public,
     * static and mutable, so it applies to every engine instance at once.
     */
    public static boolean disableDefaultPostContentType = true;

    /**
     * One instance is shared by all connections. It is installed only on HTTPS connections whose
     * request sets ignoreSSLError, and only when isValidFactory() is true.
     */
    private static final EnableTLSV12SocketFactory SSL_FACTORY =
        new EnableTLSV12SocketFactory();
    private static final HostnameVerifier IGNORE_SSL_HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        @SuppressLint("BadHostnameVerifier")
        public boolean verify(String s, SSLSession sslSession) {
            return true;
        }
    };

    /**
     * doRedirect fails once redirectCount reaches this value. The count starts at 0 and rises by
     * one per followed redirect, so five redirects are followed and a sixth 3xx ends with error
     * -310.
     */
    private static final int MAX_REDIRECT = 5;

    @Override
    public HttpRequest getRequest(HttpRequestInfo requestInfo) {
        // The SysRequest is bound to this engine, so its enqueue, execute and prefetch calls come
        // back here.
        return new SysRequest(requestInfo, this);
    }

    /**
     * Returns true when the request is canceled, and the caller must then stop at once. The
     * failure callback is posted only if callbackWhenCancel is set and a callback exists;
     * otherwise cancellation ends the request with no callback.
     */
    private boolean checkCancel(final HttpRequest request) {
        if (request.isCanceled()) {
            logd("request is canceled:" + request);

            if (request.requestInfo().callbackWhenCancel() && request.callback() != null) {
                request.postCallback(new Runnable() {
                    @Override
                    public void run() {
                        request.callback().onFailure(request, HttpException
                            .newAbortError("user cancel:" + request.requestInfo()
                                    .urlString(),
                                new Throwable()));
                    }
                });
            }
            return true;
        }
        return false;
    }

    // 只根据响应头来, 如果服务器丢失/不按规范带了 CONTENT_ENCODING . 没办法

    /**
     * Wraps the body stream in a gzip stream when the response is gzip encoded;
     * returns the original stream if wrapping fails.
     */
    private InputStream checkGzipBodyStream(HttpRequest httpReq, HttpResponse response,
                                            InputStream stream) {
        if (null == stream) {
            return stream;
        }

        // The GZIPInputStream constructor reads the gzip header right away. A body labeled gzip
        // that is not gzip fails here, and the raw stream is returned unchanged.
        String contentEncoding = response.getHeaderValue("Content-Encoding");
        if ("gzip".equalsIgnoreCase(contentEncoding)) {
            logd("received gzip encoding type, wrap to gzip stream, and remove content_length"
                + "and content encoding for req:" + httpReq);
            try {
                GZIPInputStream gzipStream = new GZIPInputStream(stream);
                // After wrapping, readers get decoded bytes of unknown length. Content-Encoding is
                // dropped and Content-Length set to -1 so the compressed length is not mistaken
                // for the body size.
                response.headers().removeHeaders("Content-Encoding");
                response.headers().add("Content-Length", "-1", true);
                return gzipStream;
            } catch (Exception e) {
                loge("wrap to gzip stream failed, " + e + " req:" + httpReq);
                e.printStackTrace();
            }
            return stream;
        }
        return stream;
    }

    private void configConnection(HttpRequest httpRequest, HttpURLConnection conn) throws
        ProtocolException {
        // The method is upper-cased before setRequestMethod. An empty method leaves
        // HttpURLConnection's default GET, and the POST/PUT checks below compare against the
        // upper-cased value.
        String method = httpRequest.requestInfo().method();
        if (!TextUtils.isEmpty(method)) {
            method = method.toUpperCase();
            conn.setRequestMethod(method);
        }
        // connect timeout
        int connectTimeout = httpRequest.requestInfo().connectTimeout();
        // Zero or negative means unset: a connectTimeout of 0 gives 30000 ms. The log at the end
        // prints the request's raw values, not the ones applied.
        if (connectTimeout > 0) {
            conn.setConnectTimeout(connectTimeout);
        } else {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
        }

        // read timeout
        int readTimeout = httpRequest.requestInfo().readTimeout();
        if (readTimeout > 0) {
            conn.setReadTimeout(readTimeout);
        } else {
            conn.setReadTimeout(READ_TIMEOUT);
        }

        // The 3xx must reach handleRedirect so it can be counted, offered to onRedirect and
        // possibly declined, instead of being followed inside the connection.
        conn.setInstanceFollowRedirects(false);
        // default, 网络库上层的事情
        conn.setUseCaches(false);
        conn.setDoInput(true);

        if (httpRequest.requestInfo().hasUploadStream()
            || "POST".equals(method) || "PUT".equals(method)) {
            conn.setDoOutput(true);
        }
        // When ignoreSSLError is set on an HTTPS connection, both the hostname verifier and the
        // socket factory are replaced. Plain HTTP connections are left untouched.
        if (httpRequest.requestInfo().ignoreSSLError()) {
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setHostnameVerifier(IGNORE_SSL_HOSTNAME_VERIFIER);
                if (SSL_FACTORY.isValidFactory()) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(SSL_FACTORY);
                }
            }
        }
        logd("config request, connectTimeout:" + connectTimeout
            + " readTimeout:" + readTimeout
            + " ignore ssl error:" + httpRequest.requestInfo().ignoreSSLError()
            + " request:" + httpRequest + " method:" + method);
    }

    /**
     * Expects handleRedirect to have stored the target in response().redirectUrl. Under the limit
     * it raises the count and runs a copy handler synchronously on the current thread, so each
     * followed redirect nests one more run() call. At the limit it sets error -310 on the response
     * and posts onFailure.
     */
    private void doRedirect(final SysRequest request, final RequestHandler handler) {
        if (request.redirectCount() >= MAX_REDIRECT) {
            logd("doRedirect, too many redirect, callback failure, req:" + request);

            final String message = "Too may redirect for:" + request.requestInfo().urlString()
                + " redirect to:"
                + request.response().redirectUrl();

            final HttpException error = new HttpException(-310, message, new Throwable());
            request.response().setError(error);
            if (request.callback() != null) {
                request.postCallback(new Runnable() {
                    @Override
                    public void run() {
                        request.callback().onFailure(request, error);
                    }
                });
            }
        } else {
            logd("doRedirect, redirect now");
            request.setRedirectCount(request.redirectCount() + 1);
            new RequestHandler(handler).run();
        }
    }

    /**
     * handle the redirect
     *
     * @return true if need redirect, false if not redirect needed
     */
    private boolean handleRedirect(HttpRequest request, HttpResponse response,
                                   RequestHandler handler) {
        // The cast holds because getRequest only creates SysRequest instances.
        final SysRequest sysRequest = (SysRequest) request;
        boolean autoFollow;

        if (!response.isRedirectStatusCode()) {
            logd("handleRedirect , no redirect req:" + sysRequest);
            return false;
        }

        String redirectUrl = response.getHeaderValue("Location");
        logd("handleRedirect :" + response.statusCode() + " redirectUrl:"
            + redirectUrl + " req:" + sysRequest);

        if (TextUtils.isEmpty(redirectUrl)) {
            logd("handleRedirect ignored, empty redirect url, req:" + sysRequest);
            return false;
        }

        // A relative Location is resolved against the request's original urlString, not against an
        // earlier redirect target. The formatted URL is then read back from redirectHttpUrl after
        // the chain.
        HttpUrl redirectHttpUrl = HttpUrl.get(redirectUrl);
        if (!redirectHttpUrl.replaceSpace()
            .relativeToAbsoluteUrl(sysRequest.requestInfo().urlString()).isValid()) {
            logd("handleRedirect, invalid redirect url, ignore reidrect, req:" + sysRequest);
            return false;
        }
        redirectUrl = redirectHttpUrl.url();
        logd("handleRedirect, redirect url format to:" + redirectUrl + " req:"
            + sysRequest);
        // Stored before deciding whether to follow. Redirect-mode runs read it as their URL,
        // onRedirect receives the same value, and the too-many-redirects message includes it.
        sysRequest.response().setRedirectUrl(redirectUrl);

        autoFollow = sysRequest.requestInfo().followRedirect();
        logd("handleRedirect auto follow:" + autoFollow + " req:" + sysRequest);
        // With auto-follow off, a true from onRedirect means the caller takes over, and this run
        // ends with no body and no further callbacks. A false return still follows the redirect.
        if (!autoFollow) {
            // Without a callback to ask, the 3xx itself is the response.
            if (sysRequest.callback() == null) {
                return false;
            }
            boolean handleByUser = sysRequest.callback().onRedirect(sysRequest, redirectUrl);
            logd("handleRedirect handleByUser, ignore next process, req:" + sysRequest);
            if (handleByUser) {
                return true;
            }
        }
        // A true return makes run() return at once. The nested run, or the posted failure, has
        // already produced the result.
        doRedirect(sysRequest, handler);
        return true;
    }

    private static void logd(String log) {
        NetLog.d(TAG, log);
    }

    private static void loge(String log) {
        NetLog.e(TAG, log);
    }

    private void uploadIfNeeded(HttpRequest httpRequest, HttpURLConnection conn) throws
        IOException {
        // Counts the upload sources. More than one throws IllegalArgumentException, which run()
        // catches and reports as a failure like any network error.
        int uploadCount = 0;

        if (httpRequest.requestInfo().uploadFile() != null) uploadCount++;
        if (httpRequest.requestInfo().uploadBytes() != null) uploadCount++;
        if (httpRequest.requestInfo().hasUploadStream()) uploadCount++;
        if (uploadCount > 1) {
            throw new IllegalArgumentException("FallbackHttpEngine only support 1 upload type, "
                + "current:" + uploadCount + " ,check your upload api call");
        }

        InputStream in = null;
        // Sources are checked in order: stream, then non-empty bytes, then file. An empty byte
        // array therefore sends no body.
        if (httpRequest.requestInfo().uploadStream() != null) {
            in = httpRequest.requestInfo().uploadStream();
        } else if (httpRequest.requestInfo().uploadBytes() != null
            && httpRequest.requestInfo().uploadBytes().length > 0) {
            in = new ByteArrayInputStream(httpRequest.requestInfo().uploadBytes());
        } else if (httpRequest.requestInfo().uploadFile() != null) {
            in = new FileInputStream(httpRequest.requestInfo().uploadFile());
        }

        if (null != in) {
            logd("do upload for request:" + httpRequest.requestInfo().urlString());
            UnetUtils.copyStream(in, conn.getOutputStream(), true);
        }
    }

    public void cancel(HttpRequest httpRequest) {
        logd("cancel:" + httpRequest);
    }

    public void enqueue(HttpRequest httpRequest) {
        logd("enqueue request:" + httpRequest.requestInfo()
            .getDescribeString(true)
            + " " + httpRequest);
        SysRequest request = (SysRequest) httpRequest;
        // The queue start is stamped before the hand-off. run() subtracts it for the "qt" and "tt"
        // metrics.
        request.setQueueBeginTime(SystemClock.uptimeMillis());
        HttpThreadPool.shared().execute(new RequestHandler(request, HttpRequestMode.ASYNC));
    }

    public void prefetch(HttpRequest httpRequest) {
        logd("enqueue request:" + httpRequest.requestInfo()
            .getDescribeString(true)
            + " " + httpRequest + " dose not support prefetch");
    }

    public HttpResponse execute(HttpRequest httpRequest) {
        logd("execute request:" + httpRequest.requestInfo()
            .getDescribeString(true)
            + " " + httpRequest);
        // Runs on the caller's thread. In SYNC mode the body is left as an open stream in the
        // returned response, and the caller must close it.
        RequestHandler handler = new RequestHandler((SysRequest) httpRequest,
            HttpRequestMode.SYNC);
        handler.run();
        logd("execute request:" + httpRequest + " finished, response:" + handler.response);
        return handler.response;
    }

    @Override
    public String getType() {
        return TAG;
    }

    /**
     * One network attempt for one SysRequest. Redirect copies share the request, mode and
     * response, and set isRedirectMode.
     */
    class RequestHandler implements Runnable {
        private SysRequest request;
        private HttpRequestMode requestMode;
        private HttpResponse response;

        private boolean isRedirectMode;

        /**
         * Used only by doRedirect. Carrying the response over makes the new run reuse it instead
         * of assigning it again, and isRedirectMode skips the queue-time metric and selects the
         * redirect URL.
         */
        RequestHandler(RequestHandler that) {
            this.request = that.request;
            this.requestMode = that.requestMode;
            this.response = that.response;
            this.isRedirectMode = true;
        }

        RequestHandler(SysRequest request, HttpRequestMode mode) {
            this.request = request;
            this.requestMode = mode;
        }

        @Override
        public void run() {
            InputStream bodyStream = null;

            try {
                // Reset on every run, so "ct" covers only the latest attempt, from opening the
                // connection to reading the status.
                final long beforeConnect = SystemClock.uptimeMillis();
                request.setConnectBeginTime(beforeConnect);

                // queue time
                if (requestMode == HttpRequestMode.ASYNC && !isRedirectMode) {
                    long queueTime = beforeConnect - request.queueBeginTime();
                    logd("queueTime req:" + request);
                    request.metric().add("qt", String.valueOf(queueTime));
                }

                String reqUrl;
                // A redirect run connects to the URL stored by handleRedirect; the first run uses
                // the request URL.
                if (isRedirectMode) {
                    reqUrl = request.response().redirectUrl();
                } else {
                    reqUrl = request.requestInfo().urlString();
                }

                URL url = new URL(reqUrl);

                Proxy proxy = null;
                String proxyString = "";
                // Only a Sync answer from the resolver is used. Any other status, or no resolver,
                // connects directly with an empty proxy string.
                ProxyResolver proxyResolver = UnetEngineFactory.getInstance().getProxyResolver();
                if (null != proxyResolver) {
                    ProxyRequest proxyRequest = new ProxyRequest(request.requestInfo().urlString(),
                        request.requestInfo().method());

                    if (proxyResolver.resolveProxy(proxyRequest)
                        == ProxyResolver.Status.Sync) {
                        proxy = proxyRequest.getProxy();
                        proxyString = proxyRequest.getProxyString();
                    }
                }

                logd("begin request:" + reqUrl + " is redirect:" + isRedirectMode + " req:"
                    + request + " proxy:" + proxy);

                final HttpURLConnection conn =
                    (HttpURLConnection) (proxy != null ? url.openConnection(proxy) :
                        url.openConnection());

                // Cancellation is checked here, after the status code and after getting the body
                // stream. Each check returns with no callback other than the one checkCancel may
                // post.
                if (checkCancel(request)) return;

                configConnection(request, conn);
                // set headers
                HttpHeaders reqHeaders = request.requestInfo().headers();
                if (null != reqHeaders) {
                    reqHeaders.iterator(new HttpHeaders.HeaderIter() {
                        @Override
                        public void header(String name, String value) {
                            conn.setRequestProperty(name, value);
                        }
                    });
                }
                try {
                    // The try keeps a failure in this optional step, for example headers()
                    // returning null, from ending the request.
                    if (disableDefaultPostContentType) {
                        if ("POST".equalsIgnoreCase(request.requestInfo().method())
                            && null == request.requestInfo().headers()
                            .find("Content-Type")) {
                            conn.setRequestProperty("Content-Type", "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The body must be written before getResponseCode, which sends the request and
                // reads the status line.
                uploadIfNeeded(request, conn);

                //////  begin to get response from server  ///////////
                if (null == response) {
                    response = request.response();
                    response.setRequestMode(requestMode);
                } else {
                    logd("redirect mode, use origin response object");
                }

                // This call blocks until the status line arrives, so "ct" also includes upload
                // time and server wait.
                int statusCode = conn.getResponseCode();
                long connectConsumed =
                    SystemClock.uptimeMillis() - request.connectBeginTime();
                request.metric().add("ct", String.valueOf(connectConsumed));

                if (checkCancel(request)) return;
                response.setStatusCode(statusCode);
                response.setProxyServer(proxyString);

                logd("server response:" + statusCode + " req:" + request);

                // update headers between each redirect
                response.headers().clear();
                Map<String, List<String>> rspHeaders = conn.getHeaderFields();
                if (null != rspHeaders) {
                    for (Map.Entry<String, List<String>> header : rspHeaders.entrySet()) {
                        String headerKey = header.getKey();
                        // HttpURLConnection lists the status line under a null key, which has no
                        // header name to copy.
                        if (TextUtils.isEmpty(headerKey)) {
                            // status header
                            continue;
                        }

                        if (null == header.getValue() || header.getValue().isEmpty()) {
                            response.addHeader(headerKey, "");
                            continue;
                        }
                        // A header sent several times (Set-Cookie) keeps each of its values.
                        for (String headerVal : header.getValue()) {
                            response.addHeader(headerKey, headerVal, null, false);
                            logd("response header, " + headerKey + ":" + headerVal + " req:"
                                + request);
                        }
                    }
                }

                if (handleRedirect(request, response, this)) {
                    return;
                }

                // For 4xx and 5xx responses getInputStream throws, and the body is read from
                // getErrorStream instead. That stream may be null when there is no body.
                try {
                    bodyStream = conn.getInputStream();
                } catch (IOException e) {
                    // getInputStream() will throw exception if 4xx, 5xx response got
                    logd("getInputStream exp, try getErrorStream, exp:" + e);
                    e.printStackTrace();
                    bodyStream = conn.getErrorStream();
                }

                if (checkCancel(request)) return;

                bodyStream = checkGzipBodyStream(request, response, bodyStream);

                if (request.callback() != null) {
                    logd("notify response start req:" + request);
                    request.postCallback(() -> request.callback().onResponseStart(request, response));
                }

                // ASYNC reads the whole body into memory so the stream can be closed in finally.
                // SYNC hands the live stream to the caller through the response.
                if (requestMode == HttpRequestMode.ASYNC) {
                    logd("async mode, read to bodys req:" + request);
                    long beginTime = SystemClock.uptimeMillis();
                    byte[] bodyBytes = UnetUtils.readAll(bodyStream);
                    response.setResponseBody(
                        new HttpResponseBody(bodyBytes, null != bodyBytes ? bodyBytes.length : 0));
                    logd("async mode, body read compelte cost:"
                        + (SystemClock.uptimeMillis() - beginTime)
                        + " req:" + request);
                } else {
                    logd("sync mode, just set bodyStream and do nothing req:" + request);
                    response.setResponseBody(new HttpResponseBody(bodyStream));
                }

                // "tt" is measured from the enqueue stamp. With no callback, the metric is not
                // recorded.
                if (request.callback() != null) {
                    long entireConsume =
                        SystemClock.uptimeMillis() - request.queueBeginTime();
                    logd("notify body received req:" + request + " total time:" + entireConsume);
                    request.metric().add("tt", String.valueOf(entireConsume));

                    request.postCallback(new Runnable() {
                        @Override
                        public void run() {
                            request.callback().onBodyReceived(request, response);
                        }
                    });
                }

            } catch (Throwable e) {
                // Any Throwable, including the upload-count IllegalArgumentException, is converted
                // by ErrorUtil. The response may still be null when the failure came before it was
                // assigned.
                logd("exception occurred, " + e + " req:" + request);

                e.printStackTrace();
                final HttpException error = ErrorUtil.translateErrorToHttpException(e);
                if (response == null) {
                    response = request.response();
                }
                response.setError(error);
                if (request.callback() != null) {
                    request.postCallback(new Runnable() {
                        @Override
                        public void run() {
                            request.callback().onFailure(request, error);
                        }
                    });
                }
            } finally {
                // Only ASYNC closes here; in SYNC the stream is the response body. In a handler
                // that took the redirect path, bodyStream is still null.
                if (requestMode == HttpRequestMode.ASYNC) {
                    logd("async mode, close bodyStream then finished req:" + request
                        + " handler:"
                        + hashCode());
                    UnetUtils.safeClose(bodyStream);
                }
            }
        }
    }

    /**
     * Receives the proxy resolver's answer. proxy stays null unless setProxy is given a parsable
     * host.
     */
    private static class ProxyRequest implements ProxyResolver.ResolveProxyRequest {
        private String reqUrl;
        private String reqMethod;
        private Proxy proxy;
        private HttpHeaders proxyHeaders;
        private String proxyString = "";

        ProxyRequest(String reqUrl, String reqMethod) {
            this.reqUrl = reqUrl;
            this.reqMethod = reqMethod;
        }

        public Proxy getProxy() {
            return proxy;
        }

        public HttpHeaders getProxyHeaders() {
            return proxyHeaders;
        }

        public String getProxyString() {
            return proxyString;
        }

        @Override
        public String getRequestMethod() {
            return reqMethod;
        }

        @Override
        public String getRequestUrl() {
            return reqUrl;
        }

        @Override
        public void setProxy(String proxy, HttpHeaders headers) {
            if (TextUtils.isEmpty(proxy)) {
                return;
            }

            if (!proxy.contains("://")) {
                proxy = "http://" + proxy;
            }

            Proxy.Type type = Proxy.Type.HTTP;
            try {
                Uri uri = Uri.parse(proxy);
                String scheme = uri.getScheme();
                if (!TextUtils.isEmpty(scheme)) {
                    if (scheme.contains("http")) {
                        type = Proxy.Type.HTTP;
                    } else if (scheme.contains("socks")) {
                        type = Proxy.Type.SOCKS;
                    }
                }

                String proxyHost = uri.getHost();
                int proxyPort = uri.getPort();
                if (proxyPort <= 0) {
                    proxyPort = 80;
                }
                if (!TextUtils.isEmpty(proxyHost)) {
                    this.proxy =
                        new Proxy(type, new InetSocketAddress(proxyHost, proxyPort));
                    this.proxyString = proxy;
                }
            } catch (Exception e) {
                loge("setProxy error:" + e.getMessage());
                e.printStackTrace();
            }

            // Set even when parsing failed or no host was found. run() does not read these
            // headers.
            this.proxyHeaders = headers;
        }
    }
}
