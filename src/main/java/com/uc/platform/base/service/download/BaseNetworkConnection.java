/*
 * Runs one HTTP download request on the calling thread through the platform HttpRequest client and
 * reports each outcome to the DownloadWorker callback. execute builds the request (URL, HTTP/1.1,
 * proxy, timeouts, headers, method and body), runs it, and copies the status and headers into
 * inherited fields. It then either hands off to the redirect handler or, if the worker accepts the
 * response, reads the body stream. A cancel can come from another thread: cancel interrupts the
 * recorded thread, and execute checks for cancellation between stages. safeClose runs from
 * doRealCancel and again in execute's finally block, after which a cancelled connection reports
 * onConnectionCanceled.
 */
package com.uc.platform.base.service.download;

import android.os.SystemClock;
import android.text.TextUtils;

import app.core.HttpHeaders2;

import com.uc.browser.download.downloader.impl.connection.BaseConnection;
import com.uc.browser.download.downloader.impl.connection.ConnectionUtil;
import com.uc.browser.download.downloader.impl.connection.HttpDefine$RequestMethod;
import com.uc.browser.download.downloader.impl.connection.IConnection;
import com.uc.platform.base.service.net.HttpHeaders;
import com.uc.platform.base.service.net.HttpProxy;
import com.uc.platform.base.service.net.HttpRequest;
import com.uc.platform.base.service.net.HttpRequestInfo;
import com.uc.platform.base.service.net.HttpResponse;

import download.task2.DownloadWorker;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.Map;

public class BaseNetworkConnection extends BaseConnection {

    // 连接超时时间：30s
    private static final int CONNECT_TIMEOUT = 30000;

    // 读超时
    private static final int READ_TIMEOUT = 90000;

    /**
     * Body stream of the current response, set only while the body is being read; safeClose closes
     * it and sets it to null.
     */
    private InputStream      mInputStream;
    /**
     * Thread running execute. It is volatile so that cancel, called from a different thread, sees
     * the value execute stored.
     */
    private volatile Thread  mThread;
    /**
     * Built request, kept so that safeClose can cancel it; it is null before build and after
     * cleanup.
     */
    private HttpRequest      mRequest;
    /**
     * Response of the last execute, read by the header helpers below.
     */
    private HttpResponse     mResponse;

    public BaseNetworkConnection(IConnection.Callback callback) {
        super(callback);
    }

    /**
     * HTTP Headers
     */
    private void applyHeaders(String url, HttpRequestInfo.Builder builder) {
        try {
            URL tempUrl = new URL(url);
            String userInfo = tempUrl.getUserInfo();
            if (!TextUtils.isEmpty(userInfo) && !mReqHeaders.containsKey("Authorization")) {
                // NO_WRAP keeps the Base64 text on one line, so the header value contains no line
                // breaks.
                String encodeStr = android.util.Base64.encodeToString(userInfo.getBytes(), android.util.Base64.NO_WRAP);
                builder.addHeader("Authorization", "Basic " + encodeStr);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }
        // Caller headers are added first; each default below is added only when the caller's map
        // has no value for that header.
        if (mReqHeaders.size() > 0) {
            for (Map.Entry<String, String> entry : mReqHeaders.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
                logd("applyHeader", entry.getKey() + " : " + entry.getValue());
            }
        }
        // Keep-Alive
        if (TextUtils.isEmpty(HttpHeaders2.getHeaderValue("Connection", mReqHeaders))) {
            logd("applyHeader", "add Keep-Alive");
            builder.addHeader("Connection", "Keep-Alive");
        }

        // 告诉服务器不进行Gzip压缩
        if (TextUtils.isEmpty(HttpHeaders2.getHeaderValue("Accept-Encoding", mReqHeaders))) {
            // With identity encoding, the bytes read from the stream should match Content-Length;
            // readResponseHeaders still discards the length if the server answers with gzip.
            builder.addHeader("Accept-Encoding", "identity");
        }

        if (TextUtils.isEmpty(HttpHeaders2.getHeaderValue("Accept-Charset", mReqHeaders))) {
            builder.addHeader("Accept-Charset", "utf-8");
        }

        if (TextUtils.isEmpty(HttpHeaders2.getHeaderValue("Accept", mReqHeaders))) {
            builder.addHeader("Accept", "multipart/mixed,text/html,image/png,image/jpeg,image/gif,image/x-xbitmap,application/vnd.oma.dd+xml,*/*");
        }
    }

    @Override
    public void cancel() {
        // The thread blocked in execute is interrupted, and the field is cleared so a repeated
        // cancel does not interrupt it again.
        super.cancel();
        logd("cancel", "thread:" +mThread);
        if(mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    protected void doRealCancel() {
        // Called by execute when it notices a cancel; it releases the stream and the request
        // through safeClose.
        logd("doRealCancel", null);
        safeClose();
    }

    @Override
    public void execute() {
        try {
            logd("execute", " proxy:" + mConnectionProxy);
            // Stored so that cancel can interrupt this thread while the request or the body read
            // is blocking.
            mThread = Thread.currentThread();
            HttpRequest.Builder builder = new HttpRequest.Builder();
            // 1. Url
            builder.url(mUrl);
            // 2. ignoreSSLError: off
            builder.ignoreSSLError(false);
            // 3. http1.1
            builder.disableHttp2(true);
            // 4. check Content-Length and data received
            builder.disableContentMismatchCheck(true);
            // 5. Proxy
            configProxy(builder, mConnectionProxy);

            // 6. timeout
            configureConnection(builder);
            // 7. headers
            applyHeaders(mUrl, builder);
            // 8. Request Method and PostData
            setRequestMethodAndPostData(builder);
            // If a cancel arrived during setup, the request is never built or sent.
            if (!isCanceled())
                mRequest = builder.build();
            else {
                doRealCancel();
                return;
            }

            long reqStartTime = SystemClock.uptimeMillis();
            // Blocking call, bounded by the timeouts set in configureConnection.
            mResponse = mRequest.execute();

            // 3. Response Header
            readResponseHeaders();
            logd("execute", "resp cost:" + (SystemClock.uptimeMillis() - reqStartTime));

            // A cancel that arrives while the request is in flight is handled here, before the
            // state moves to RECEIVING.
            if (mState == IConnection.State.CANCEL) {
                doRealCancel();
                return;
            }
            mState = IConnection.State.RECEIVING;

            // Location may be null. When handleRedirect returns true it has taken over, and this
            // connection stops; the finally block still closes it.
            String locationUrlStr = HttpHeaders2.getHeaderValue("Location", mRspHeaders);
            // 重定向类型
            if (mRedirectHandler.handleRedirect(mResponseCode, mUrl, locationUrlStr, this)) {
                return;
            }

            // 5. 接收内容
            if (((DownloadWorker) mCallback).onConnectionResponse()) {
                // 得到内容流
                if (mResponse.responseBody() != null && mResponse.responseBody().syncBodyStream() != null) {
                    // Reached only when onConnectionResponse returned true; a false return ends
                    // execute without reading the body or reporting an error.
                    mInputStream = mResponse.responseBody().syncBodyStream();
                    // 6. 接收数据
                    readContentStream(mInputStream);
                    // readContentStream can return early because of a cancel, so the worker is
                    // told about the received data only if no cancel happened.
                    if (isCanceled()) {
                        doRealCancel();
                        return;
                    }

                    // 处理接收流程
                    ((DownloadWorker) mCallback).onConnectionReceived(this);
                } else {
                    // A response without a body stream is reported as error 814, unless the
                    // connection was cancelled.
                    if (!isCanceled()) {
                        ((DownloadWorker) mCallback).onConnectionError(814,
                                "empty body");
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Each catch reports an error only when the connection was not cancelled, because the
            // finally block reports the cancel instead.
            if (!isCanceled())
                ((DownloadWorker) mCallback).onConnectionError(803,
                        "urlc malf url:" + e.getMessage());
        } catch (IOException e) {
            // Also catches the IOException and SocketException thrown by readResponseHeaders;
            // ConnectionUtil maps the exception to an error code.
            e.printStackTrace();
            if (!isCanceled())
                ((DownloadWorker) mCallback).onConnectionError(
                        ConnectionUtil.determineErrorCode(e),
                        "urlc ioe:" + e.getMessage());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            if (!isCanceled())
                ((DownloadWorker) mCallback).onConnectionError(814,
                        "urlc ille:" + e);
        } finally {
            // Runs on every path, including the redirect and worker-refused returns, so the stream
            // and request are always released.
            safeClose();
            if (isCanceled())
                ((DownloadWorker) mCallback).onConnectionCanceled(this);
        }
    }

    private void configProxy(HttpRequestInfo.Builder b, String proxy) {
        if (TextUtils.isEmpty(proxy)) return;
        String proxyHost = proxy;
        int proxyPort = 80;
        int exceptHostEndIndex = proxy.indexOf(":");
        try {
            if (exceptHostEndIndex > 0) {
                proxyHost = proxy.substring(0, exceptHostEndIndex);
                proxyPort = Integer.parseInt(proxy.substring(exceptHostEndIndex + 1));
            }
            if (!TextUtils.isEmpty(proxyHost) && proxyPort > 0) {
                b.proxy(new HttpProxy(proxyHost, proxyPort));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * http request 相关
     */
    private void configureConnection(HttpRequestInfo.Builder builder) {
        // Inherited timeouts of zero or less fall back to 30 s for connect and 90 s for read.
        builder.connectTimeout(mConnectTimeout > 0 ? mConnectTimeout : CONNECT_TIMEOUT);
        builder.readTimeout(mReadTimeout > 0 ? mReadTimeout : READ_TIMEOUT);
    }

    /**
     * 获得一个整形的头索引
     */
    private long getRespHeaderLong(String field, long defaultValue) {
        // A header that is missing or not numeric makes parseLong throw, so the default is
        // returned; for example, a missing Content-Length yields -1.
        String value = mResponse.getHeaderValue(field);
        try {
            defaultValue = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * An empty header value is treated the same as a missing one.
     */
    private String getRespHeaderString(String field, String defaultValue) {
        String value = mResponse.getHeaderValue(field);
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else {
            return defaultValue;
        }
    }

    /**
     * 读取http resp header 信息
     */
    private void readResponseHeaders() throws IOException {
        try {
            // Failures inside the client are turned into IOException types so that execute's
            // IOException catch handles them. A NullPointerException becomes a SocketException
            // carrying the client's error code, or -1 when the response has no error.
            mResponseCode = mResponse.statusCode();
        } catch (IndexOutOfBoundsException ex) {
            String msg = "getResponseCode error:IndexOutOfBoundsException url:" + mUrl ;
            logd("readRespHeader",msg);
            throw new IOException(msg);
        } catch (NullPointerException npe) {
            final int errorCode = (mResponse.error() != null) ? mResponse.error().errorCode() : -1;
            String msg = "getResponseCode npe， url:" + mUrl + " " + npe.getMessage() + " errorCode:" + errorCode;
            logd("readRespHeader", msg);
            throw new SocketException(msg);
        }
        if (mResponse.responseHeaders() != null) {
            mResponse.responseHeaders().iterator(new HttpHeaders.HeaderIter() {
                @Override
                public void header(final String key, final String value) {
                    // Headers with empty keys are skipped, and the rest are copied into the
                    // inherited response map.
                    if (!TextUtils.isEmpty(key)) {
                        mRspHeaders.put(key, value);
                        logd("readRespHeader", key + " : " + value);
                    }
                }
            });
        }

        mContentLength = getRespHeaderLong("Content-Length", -1);
        // A missing Content-Range is passed as an empty string; mLengthFromContentRange changes
        // only when parsing returns a range.
        HttpHeaders2.ContentRange range = HttpHeaders2.parseContentRange(getRespHeaderString("Content-Range", ""));
        if (range != null)
            mLengthFromContentRange = range.length;

        logd("readRespHeader", "code:" + mResponseCode + " contentLength:" + mContentLength + " contentRangeLength:" + mLengthFromContentRange);

        String contentEncoding = HttpHeaders2.getHeaderValue("Content-Encoding", mRspHeaders);
        // For a gzip body, the declared Content-Length is not used as the byte count, so the
        // length is set to unknown (-1).
        if ("gzip".equalsIgnoreCase(contentEncoding)) {
            mContentLength = -1;
        } else if (!TextUtils.isEmpty(contentEncoding)) {
            logd("readRespHeader", "Unkown content encoding: " + contentEncoding);
        }
    }

    /**
     * Can run twice in one execute, from doRealCancel and then from finally. Nulling each field
     * makes the second call do nothing, and close errors are swallowed so the request is still
     * cancelled.
     */
    private void safeClose() {

        if (mInputStream != null) {
            logd("safeClose", null);
            try {
                mInputStream.close();
            } catch (Exception e) {
                logd("safeClose","exp:" + e);
                e.printStackTrace();
            }
            mInputStream = null;
        }

        if (mRequest != null) {
            try {
                mRequest.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRequest = null;
        }
    }

    private void setRequestMethodAndPostData(HttpRequestInfo.Builder builder) throws IOException {
        // Only GET and POST set a method. A POST body is uploaded only when it is non-empty, with
        // an explicit Content-Length.
        if (mRequestMethod == HttpDefine$RequestMethod.GET) {
            builder.method("GET");
        } else if (mRequestMethod == HttpDefine$RequestMethod.POST) {
            builder.method("POST");
            if (mPostBody != null && mPostBody.length > 0) {
                builder.addHeader("Content-Length", String.valueOf(mPostBody.length));
                // 不设置CT
                builder.upload(mPostBody);
            }
        }
    }

}
