package com.uc.platform.base.service.net.sysimpl;

import com.uc.base.net.unet.fallback.HttpThreadPool;
import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;

import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.base.service.net.HttpException;
import com.uc.platform.base.service.net.HttpHeaders;
import com.uc.platform.base.service.net.HttpProxy;
import com.uc.platform.base.service.net.HttpRequest;
import com.uc.platform.base.service.net.HttpRequestInfo;
import com.uc.platform.base.service.net.HttpResponse;
import com.uc.platform.base.service.net.HttpResponseBody;
import com.uc.platform.base.service.net.HttpUrl;
import com.uc.platform.base.service.net.IHttpService;
import com.uc.platform.base.util.IOUtils;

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

public class SysHttpService implements IHttpService {
    private static final String TAG = "net-sys-impl";
    private static final EnableTLSV12SocketFactory SSL_FACTORY = new EnableTLSV12SocketFactory();
    private static final HostnameVerifier IGNORE_SSL_HOSTNAME_VERIFIER = new HostnameVerifier() {
        @SuppressLint("BadHostnameVerifier")
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    private static final int CONNECT_TIMEOUT = 40000;
    private static final int READ_TIMEOUT = 90000;
    private static final int MAX_REDIRECT = 5;

    public SysHttpService() {
    }

    @Override
    public void enqueue(final HttpRequest request) {
        logd("enqueue request:" + request.requestInfo().getDescribeString(true) + " " + request);
        ((SysRequest) request).queueBeginTime = SystemClock.uptimeMillis();
        Runnable task = new RequestHandler((SysRequest) request, false);
        HttpThreadPool.shared().execute(task);
    }

    @Override
    public HttpResponse execute(final HttpRequest request) {
        logd("execute request:" + request.requestInfo().getDescribeString(true) + " " + request);
        RequestHandler task = new RequestHandler((SysRequest) request, true);
        task.run();
        logd("execute request:" + request + " finished, response:" + task.response);
        return task.response;
    }

    @Override
    public HttpRequest getRequest(HttpRequestInfo requestInfo) {
        return new SysRequest(requestInfo, this);
    }

    @Override
    public void cancel(final HttpRequest request) {
        logd("cancel:" + request);
    }

    private void uploadIfNeeded(HttpRequest request, HttpURLConnection connection) throws IOException {
        // check for upload
        if (request.requestInfo().uploadStream() != null) {
            logd("do upload for request:" + request);
            IOUtils.copyStream(request.requestInfo().uploadStream(), connection.getOutputStream(), true);
        }
    }

    private boolean checkCancel(HttpRequest request) {
        if (!request.isCanceled()) {
            return false;
        }
        logd("request is canceled:" + request);

        final HttpRequest uri = request;
        if (request.requestInfo().callbackWhenCancel() && request.callback() != null) {
            request.postCallback(new Runnable() {
                @Override
                public void run() {
                    uri.callback().onFailure(uri, HttpException.newAbortError("user cancel:" + uri.requestInfo().urlString(), new Throwable()));
                }
            });
        }

        return true;
    }

    private void configConnection(HttpRequest request, HttpURLConnection connection) throws ProtocolException {
        // set method
        String method = request.requestInfo().method();
        if (!TextUtils.isEmpty(method)) {
            method = method.toUpperCase();
            connection.setRequestMethod(method);
        }

        // set timeout, connect and read
        int connTimeout = request.requestInfo().connectTimeout();
        if (connTimeout > 0) {
            connection.setConnectTimeout(connTimeout);
        } else {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
        }
        int radTimeout = request.requestInfo().readTimeout();
        if (radTimeout > 0) {
            connection.setReadTimeout(radTimeout);
        } else {
            connection.setReadTimeout(READ_TIMEOUT);
        }

        // set other common settings
        connection.setInstanceFollowRedirects(false);
        connection.setUseCaches(false);
        connection.setDoInput(true);

        if (request.requestInfo().uploadStream() != null || "POST".equals(method) || "PUT".equals(method)) {
            connection.setDoOutput(true);
        }

        if (request.requestInfo().ignoreSSLError() && connection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConnection = ((HttpsURLConnection) connection);
            httpsConnection.setHostnameVerifier(IGNORE_SSL_HOSTNAME_VERIFIER);
            EnableTLSV12SocketFactory factory = SSL_FACTORY;
            if (factory.isValidFactory()) {
                httpsConnection.setSSLSocketFactory(factory);
            }
        }

        logd("config request, connectTimeout:" + connTimeout + " readTimeout:" + radTimeout
                + " ignore ssl error:" + request.requestInfo().ignoreSSLError() + " request:" + request + " method:" + method);
    }


    /**
     * handle redirect
     *
     * @return <tt>true</tt> if the redirect was handled, else <tt>false</tt>
     */
    private boolean handleRedirect(HttpRequest request, HttpResponse response, RequestHandler handler) {
        SysRequest sysRequest = (SysRequest) request;
        final HttpRequest uri = request;

        if (!response.isRedirectStatusCode()) {
            logd("handleRedirect , no redirect req:" + uri);
            return false;
        }

        String redirectUrl = response.getHeaderValue("Location");
        logd("handleRedirect :" + response.statusCode() + " redirectUrl:" + redirectUrl + " req:" + uri);

        if (TextUtils.isEmpty(redirectUrl)) {
            logd("handleRedirect ignored, empty redirect url, req:" + uri);
            return false;
        }

        // format
        HttpUrl redirectHttpUrl = HttpUrl.get(redirectUrl);
        if (!redirectHttpUrl.replaceSpace().relativeToAbsoluteUrl(uri.requestInfo().urlString()).isValid()) {
            logd("handleRedirect, invalid redirect url, ignore reidrect, req:" + uri);
            return false;
        }

        // valid
        redirectUrl = redirectHttpUrl.url();
        logd("handleRedirect, redirect url format to:" + redirectUrl + " req:" + uri);

        // store to request
        sysRequest.redirectUrl = redirectUrl;

        boolean autoFollow = uri.requestInfo().followRedirect();
        logd("handleRedirect auto follow:" + autoFollow + " req:" + uri);
        if (!autoFollow && uri.callback() != null) {
            // ask user whether or not follow
            boolean handledByUser = uri.callback().onRedirect(redirectUrl);
            logd("handleRedirect handleByUser, ignore next process, req:" + uri);
            if (handledByUser) {
                // handled by user
                return true;
            }
        }

        // do redirect
        do {
            if (sysRequest.redirectCount >= MAX_REDIRECT) {
                logd("doRedirect, too many redirect, callback failure, req:" + uri);
                // too many redirect, we should never do redirect again
                final String msg = "Too may redirect for:" + uri.requestInfo().urlString() + " redirect to:" + sysRequest.redirectUrl;
                sysRequest.postCallback(new Runnable() {
                    @Override
                    public void run() {
                        uri.callback().onFailure(uri, new HttpException(-310, msg, new Throwable()));
                    }
                });
                break;
            }

            // do redirect
            logd("doRedirect, redirect now");
            sysRequest.redirectCount++;
            new RequestHandler(handler).run();
        } while (false);

        return true;
    }


    private InputStream checkGzipBodyStream(HttpRequest request, HttpResponse response, InputStream in) {
        if (in == null) {
            return in;
        }
        String encoding = response.getHeaderValue("Content-Encoding");
        if (!"gzip".equalsIgnoreCase(encoding)) {
            return in;
        }
        logd("received gzip encoding type, wrap to gzip stream, and remove content_lengthand content encoding for req:" + request);
        try {
            InputStream gzipStream = new GZIPInputStream(in);
            // body is decoded now, so drop the encoding header
            response.responseHeaders().removeHeaders("Content-Encoding");
            // length of the decoded body is unknown
            response.responseHeaders().add("Content-Length", "-1", true);
            return gzipStream;
        } catch (Exception e) {
            loge("wrap to gzip stream failed, " + e + " req:" + request);
            e.printStackTrace();
        }

        return in;
    }

    class RequestHandler implements Runnable {
        private SysRequest request;
        private boolean isSyncMode;
        private boolean isRedirectMode;

        // for redirect mode
        private HttpResponse response;

        RequestHandler(SysRequest request, boolean syncMode) {
            this.request = request;
            isSyncMode = syncMode;
        }


        RequestHandler(RequestHandler preHandler) {
            request = preHandler.request;
            isSyncMode = preHandler.isSyncMode;
            response = preHandler.response;
            isRedirectMode = true;
        }

        @Override
        public void run() {
            InputStream bodyStream = null;
            try {
                long beginConnect = SystemClock.uptimeMillis();
                request.connectBeginTime = beginConnect;

                if (!isSyncMode && !isRedirectMode) {
                    long queueTime = beginConnect - request.queueBeginTime;
                    logd("queueTime req:" + request);
                    request.metric().add("qt", String.valueOf(queueTime));
                }

                // get url
                String urlString;
                if (isRedirectMode) {
                    urlString = request.redirectUrl;
                } else {
                    urlString = request.requestInfo().urlString();
                }

                logd("begin request:" + urlString + " is redirect:" + isRedirectMode + " req:" + request);

                URL url = new URL(urlString);

                Proxy proxy = null;
                HttpProxy customProxy = request.requestInfo().httpProxy();
                if (customProxy != null && customProxy.isValid()) {
                    try {
                        logd("proxy:" + customProxy + "req:" + request);
                        proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(customProxy.host, customProxy.port));
                    } catch (Exception e) {
                        loge("set proxy failed:" + e + " req:" + request);
                        e.printStackTrace();
                    }
                }

                HttpURLConnection connection;

                if (proxy != null) {
                    connection = (HttpURLConnection) url.openConnection(proxy);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }

                // check cancel
                if (checkCancel(request)) {
                    return;
                }

                // config connection
                configConnection(request, connection);

                // set headers if need
                HttpHeaders headers = request.requestInfo().headers();
                if (headers != null) {
                    headers.iterator(new HttpHeaders.HeaderIter() {
                        @Override
                        public void header(String name, String value) {
                            connection.setRequestProperty(name, value);
                        }
                    });
                }

                // check for upload
                uploadIfNeeded(request, connection);
                // get response
                if (response == null) {
                    response = request.response();
                } else {
                    logd("redirect mode, use origin response object");
                }

                int responseCode = connection.getResponseCode();

                // now connected...
                long connectCost = SystemClock.uptimeMillis() - request.connectBeginTime;
                request.metric().add("ct", String.valueOf(connectCost));

                // check cancel
                if (checkCancel(request)) {
                    return;
                }

                response.setStatusCode(responseCode);
                logd("server response:" + responseCode + " req:" + request);

                // iterator all the headers
                Map<String, List<String>> map = connection.getHeaderFields();
                if (map != null) {
                    for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        String value;
                        if (entry.getValue() != null && entry.getValue().size() > 0) {
                            value = entry.getValue().get(0);
                        } else {
                            value = "";
                        }
                        response.addHeader(key, value);
                        logd("response header, " + key + ":" + value + " req:" + request);
                    }
                }

                // check for redirect
                if (handleRedirect(request, response, this)) {
                    return;
                }


                // do callback
                if (request.callback() != null) {
                    logd("notify response start req:" + request);
                    request.postCallback(new Runnable() {
                        @Override
                        public void run() {
                            request.callback().onResponseStart(request, response);
                        }
                    });
                }

                // now read body stream
                try {
                    bodyStream = connection.getInputStream();
                } catch (IOException e) {
                    // read final stream
                    logd("getInputStream exp, try getErrorStream, exp:" + e);
                    e.printStackTrace();
                    bodyStream = connection.getErrorStream();
                }

                // check cancel
                if (checkCancel(request)) {
                    return;
                }

                // check for gzip stream
                bodyStream = checkGzipBodyStream(request, response, bodyStream);

                if (!isSyncMode) {
                    logd("async mode, read to bodys req:" + request);

                    long time = SystemClock.uptimeMillis();
                    byte[] bodyData = IOUtils.readAll(bodyStream);

                    response.setResponseBody(new HttpResponseBody(bodyData, bodyData != null ? bodyData.length : 0));

                    logd("async mode, body read compelte cost:" + (SystemClock.uptimeMillis() - time) + " req:" + request);
                } else {
                    logd("sync mode, just set bodyStream and do nothing req:" + request);
                    response.setResponseBody(new HttpResponseBody(bodyStream));
                    // in sync mode the body stream must stay open, otherwise reading the body fails
                }


                // notify body receive
                if (request.callback() != null) {
                    long totalCost = SystemClock.uptimeMillis() - request.connectBeginTime;
                    logd("notify body received req:" + request + " total time:" + totalCost);
                    request.metric().add("tt", String.valueOf(totalCost));

                    request.postCallback(new Runnable() {
                        @Override
                        public void run() {
                            request.callback().onBodyReceived(request, response);
                        }
                    });
                }
            } catch (final Throwable e) {
                logd("exception occurred, " + e + " req:" + request);
                e.printStackTrace();

                // error
                final HttpException error = ErrorUtil.translateErrorToHttpException(e);

                if (response == null) {
                    response = request.response();
                }

                response.setError(error);

                // notify failure
                if (request.callback() != null) {
                    request.postCallback(new Runnable() {
                        @Override
                        public void run() {
                            request.callback().onFailure(request, error);
                        }
                    });
                }
            } finally {
                if (!isSyncMode) {
                    logd("async mode, close bodyStream then finished req:" + request + " handler:" + hashCode());
                    IOUtils.safeClose(bodyStream);
                }
            }
        }
    }

    private static void logd(String msg) {
        PlatformLog.d(TAG, msg);
    }

    private static void loge(String msg) {
        PlatformLog.e(TAG, msg);
    }

}
