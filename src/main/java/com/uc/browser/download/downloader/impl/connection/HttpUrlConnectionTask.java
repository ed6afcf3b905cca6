/*
 * Runs one HTTP request for the downloader over HttpURLConnection and reports the outcome to a
 * DownloadWorker callback. execute opens the connection, directly or through an HTTP proxy. It
 * then configures it, adds headers, and sends the method and any POST body, in that order.
 * readResponseHeaders then fills the response code, headers and lengths, and the redirect handler
 * gets the first chance at the response before the callback decides whether the body is read.
 * cancel may run on another thread: it interrupts the thread that execute recorded, execute checks
 * for cancellation between stages, and safeClose releases the connection on every path.
 */
package com.uc.browser.download.downloader.impl.connection;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import app.core.HttpHeaders2;

import download.task2.DownloadWorker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpUrlConnectionTask extends BaseConnection {
    /**
     * Created anew in each execute and set to null by safeClose, so it is only usable between
     * opening and closing.
     */
    private HttpURLConnection connection;
    /**
     * Volatile because cancel reads and clears it from a different thread than the one execute
     * sets it on.
     */
    private volatile Thread workerThread;
    private static final TrustAllSSLSocketFactory sslSocketFactory = new TrustAllSSLSocketFactory();
    /**
     * Looks up the platform default verifier on every check rather than caching it, so a later
     * change to the default takes effect.
     */
    private static final HostnameVerifier defaultHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public HttpUrlConnectionTask(IConnection.Callback callback) {
        super(callback);
    }

    // Parses "host[:port]"; the port defaults to 80.
    private static Proxy parseProxy(String proxy) throws NumberFormatException {
        Proxy connProxy = null;
        if (!TextUtils.isEmpty(proxy)) {
            String host = proxy;
            int port = 80;
            int pos = proxy.indexOf(":");
            if (pos > 0) {
                host = proxy.substring(0, pos);
                int pos2 = pos + 1;
                port = Integer.parseInt(proxy.substring(pos2));
            }
            connProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
        }
        return connProxy;
    }

    /**
     * Must run after applyRequestHeaders, because getOutputStream starts the request and later
     * header changes would fail. A POST with a null or empty body sends no body and no
     * Content-Length.
     */
    private void applyRequestMethod() throws IOException {
        if (this.mRequestMethod == HttpDefine$RequestMethod.GET) {
            this.connection.setRequestMethod("GET");
        } else if (this.mRequestMethod == HttpDefine$RequestMethod.POST) {
            this.connection.setRequestMethod("POST");
            this.connection.setDoOutput(true);
            if (this.mPostBody != null && this.mPostBody.length > 0) {
                this.connection.setRequestProperty("Content-Length", String.valueOf(this.mPostBody.length));
                OutputStream osw = this.connection.getOutputStream();
                osw.write(this.mPostBody);
                osw.close();
            }
        }
    }

    /**
     * Caller headers are added first, and each default below is added only when HttpHeaders2 finds
     * no caller value for that name. Credentials in the URL ("user:pass@host") become a Basic
     * Authorization header unless the caller supplied one.
     */
    private void applyRequestHeaders(URL url) {
        String userInfo = this.connection.getURL().getUserInfo();
        if (!TextUtils.isEmpty(userInfo) && !this.mReqHeaders.containsKey("Authorization")) {
            this.connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(userInfo.getBytes(), Base64.NO_WRAP));
        }
        if (this.mReqHeaders.size() > 0) {
            for (Map.Entry entry : this.mReqHeaders.entrySet()) {
                this.connection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
                logd("applyHeader", ((String) entry.getKey()) + " : " + ((String) entry.getValue()));
            }
        }
        if (TextUtils.isEmpty(HttpHeaders2.getHeaderValue("Host", this.mReqHeaders))) {
            String hostHeader;
            if (url.getHost().contains(":")) {
                hostHeader = "[" + url.getHost() + "]";
            } else {
                hostHeader = url.getHost();
            }
            int port = url.getPort();
            if (port != -1) {
                String scheme = url.getProtocol();
                int defaultPort = scheme.equals("http") ? 80 : scheme.equals("https") ? 443 : -1;
                if (port != defaultPort) {
                    hostHeader = hostHeader + ":" + url.getPort();
                }
            }
            logd("applyHeader", "add host:" + hostHeader);
            this.connection.addRequestProperty("Host", hostHeader);
        }
        if (TextUtils.isEmpty(HttpHeaders2.getHeaderValue("Connection", this.mReqHeaders))) {
            logd("applyHeader", "add Keep-Alive");
            this.connection.addRequestProperty("Connection", "Keep-Alive");
        }
        // Asking for identity encoding keeps byte counts matching the body. A gzip response is
        // still unpacked in execute if the server sends one.
        if (TextUtils.isEmpty(HttpHeaders2.getHeaderValue("Accept-Encoding", this.mReqHeaders))) {
            this.connection.addRequestProperty("Accept-Encoding", "identity");
        }
        if (TextUtils.isEmpty(HttpHeaders2.getHeaderValue("Accept-Charset", this.mReqHeaders))) {
            this.connection.addRequestProperty("Accept-Charset", "utf-8");
        }
        if (TextUtils.isEmpty(HttpHeaders2.getHeaderValue("Accept", this.mReqHeaders))) {
            this.connection.addRequestProperty("Accept", "multipart/mixed,text/html,image/png,image/jpeg,image/gif,image/x-xbitmap,application/vnd.oma.dd+xml,*/*");
        }
    }

    /**
     * Closing the input stream can throw, for example on an error response, so the exception is
     * only logged. The null check makes a second call harmless, which matters because execute's
     * finally runs it after doRealCancel may already have.
     */
    private void safeClose() {
        if (this.connection != null) {
            logd("safeClose", null);
            try {
                this.connection.getInputStream().close();
            } catch (Exception e) {
                logd("safeClose", "exp:" + e);
                e.printStackTrace();
            }
            this.connection.disconnect();
            this.connection = null;
        }
    }

    /**
     * Redirects are not followed automatically, so 3xx responses reach mRedirectHandler in
     * execute. A timeout of zero or less falls back to 30 s for connecting and 90 s for reading.
     */
    private void configureConnection() {
        if (this.connection instanceof HttpsURLConnection) {
            HttpsURLConnection sslConnection = (HttpsURLConnection) this.connection;
            sslConnection.setHostnameVerifier(defaultHostnameVerifier);
        }
        this.connection.setInstanceFollowRedirects(false);
        this.connection.setDoInput(true);
        this.connection.setUseCaches(false);
        int connectTimeout = this.mConnectTimeout > 0 ? this.mConnectTimeout : 30000;
        int readTimeout = this.mReadTimeout > 0 ? this.mReadTimeout : 90000;
        this.connection.setConnectTimeout(connectTimeout);
        this.connection.setReadTimeout(readTimeout);
    }

    @Override
    public void execute() {
        try {
            try {
                logd("execute", " proxy:" + this.mConnectionProxy);
                // Recorded so that cancel can interrupt this thread while it is blocked in network
                // I/O.
                this.workerThread = Thread.currentThread();
                URL url = new URL(this.mUrl);
                Proxy proxy = null;
                try {
                    proxy = parseProxy(this.mConnectionProxy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opening only creates the connection object, and no network traffic happens until
                // the response or output stream is requested.
                this.connection = proxy == null ? (HttpURLConnection) url.openConnection() : (HttpURLConnection) url.openConnection(proxy);
                configureConnection();
                applyRequestHeaders(url);
                applyRequestMethod();
                // Checked before blocking on the response, so a cancel that arrived during setup
                // skips the network wait.
                if (isCanceled()) {
                    doRealCancel();
                    return;
                }
                long start = SystemClock.uptimeMillis();
                readResponseHeaders();
                long respCost = SystemClock.uptimeMillis() - start;
                logd("execute", "resp cost:" + respCost);
                // The state is rechecked because cancel can arrive while readResponseHeaders
                // blocks.
                if (this.mState == IConnection.State.CANCEL) {
                    doRealCancel();
                    return;
                }
                this.mState = IConnection.State.RECEIVING;
                String location = HttpHeaders2.getHeaderValue("Location", this.mRspHeaders);
                // A true result means the handler took over the response, and the finally block
                // still closes this connection.
                if (this.mRedirectHandler.handleRedirect(this.mResponseCode, this.mUrl, location, this)) {
                    return;
                } else if (((DownloadWorker) this.mCallback).onConnectionResponse()) {
                    InputStream in2 = this.connection.getInputStream();
                    if ("gzip".equalsIgnoreCase(HttpHeaders2.getHeaderValue("Content-Encoding", this.mRspHeaders))) {
                        logd("execute", "use gzip");
                        in2 = new GZIPInputStream(in2);
                    }
                    // Runs after the gzip check so readContentStream always receives decoded
                    // bytes.
                    readContentStream(in2);
                    // A cancel during the body read reports cancellation instead of success.
                    if (isCanceled()) {
                        doRealCancel();
                        return;
                    }
                    ((DownloadWorker) this.mCallback).onConnectionReceived(this);
                    return;
                } else {
                    return;
                }
            } catch (MalformedURLException mue) {
                mue.printStackTrace();
                if (!isCanceled()) {
                    ((DownloadWorker) this.mCallback).onConnectionError(803, "urlc malf url:" + mue.getMessage());
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                if (!isCanceled()) {
                    ((DownloadWorker) this.mCallback).onConnectionError(ConnectionUtil.determineErrorCode(ioe), "urlc ioe:" + ioe.getMessage());
                }
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
                if (!isCanceled()) {
                    ((DownloadWorker) this.mCallback).onConnectionError(814, "urlc ille:" + iae);
                }
            }
        } finally {
            // Every path ends here, including the early returns, so the connection is always
            // released, and each canceled run notifies onConnectionCanceled from this point.
            safeClose();
            if (isCanceled()) {
                ((DownloadWorker) this.mCallback).onConnectionCanceled(this);
            }
        }
    }

    /**
     * getResponseCode failures are rethrown so execute's IOException and MalformedURLException
     * handlers turn them into error callbacks. Only the first value of each header is kept, and
     * the null key of the status line is skipped.
     */
    private void readResponseHeaders() throws IOException {
        try {
            this.mResponseCode = this.connection.getResponseCode();
        } catch (IndexOutOfBoundsException e) {
            String errorMsg = "getResponseCode error:IndexOutOfBoundsException url:" + this.mUrl;
            logd("readRespHeader", errorMsg);
            throw new IOException(errorMsg);
        } catch (NullPointerException e2) {
            String errorMsg2 = "getResponseCode npe， url:" + this.mUrl;
            logd("readRespHeader", errorMsg2);
            throw new MalformedURLException(errorMsg2);
        }
        for (Map.Entry<String, List<String>> entry : this.connection.getHeaderFields().entrySet()) {
            if (entry.getKey() != null) {
                List<String> values = (List) entry.getValue();
                if (values != null && values.size() > 0) {
                    ((HashMap) this.mRspHeaders).put((String) entry.getKey(), (String) values.get(0));
                    logd("readRespHeader", ((String) entry.getKey()) + " : " + ((String) values.get(0)));
                }
            }
        }
        // A missing header passes null to parseLong, which throws, so the length becomes -1.
        // "1024" gives 1024.
        String contentLengthHeader = this.connection.getHeaderField("Content-Length");
        long contentLength;
        try {
            contentLength = Long.parseLong(contentLengthHeader);
        } catch (Exception e) {
            e.printStackTrace();
            contentLength = -1L;
        }
        this.mContentLength = contentLength;
        // The total from Content-Range, such as 5000 in "bytes 0-999/5000", is kept separately
        // from the length of this response.
        HttpHeaders2.ContentRange range = HttpHeaders2.parseContentRange(this.connection.getHeaderField("Content-Range"));
        if (range != null) {
            this.mLengthFromContentRange = range.length;
        }
        logd("readRespHeader", "code:" + this.mResponseCode + " contentLength:" + this.mContentLength + " contentRangeLength:" + this.mLengthFromContentRange);
        String cEncoding = HttpHeaders2.getHeaderValue("Content-Encoding", this.mRspHeaders);
        if ("gzip".equalsIgnoreCase(cEncoding)) {
            // The decoded length of a gzip body is unknown.
            this.mContentLength = -1;
        } else if (!TextUtils.isEmpty(cEncoding)) {
            logd("readRespHeader", "Unkown content encoding: " + cEncoding);
        }
    }

    /**
     * Only releases the connection, because execute's finally block sends the cancel callback.
     */
    @Override
    protected void doRealCancel() {
        logd("doRealCancel", null);
        safeClose();
    }

    @Override
    public void cancel() {
        // The interrupt below wakes a worker blocked in I/O. Clearing the field afterwards stops a
        // repeated cancel from interrupting the thread again.
        super.cancel();
        logd("cancel", "thread:" + this.workerThread);
        if (this.workerThread != null) {
            this.workerThread.interrupt();
            this.workerThread = null;
        }
    }
}
