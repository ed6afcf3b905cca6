/*
 * Carries the settings of one HTTP request (URL, method, headers, upload body, timeouts, protocol
 * and TLS flags, proxy, callback Handler) behind read-only accessors. Values come from the nested
 * Builder: its setters record fields, buildInfo copies them into a new instance, and build,
 * execute, enqueue and service forward to an IRequestBuilder that must be set first, which
 * HttpRequest.Builder does by registering itself. Builder defaults are GET, redirects followed, an
 * empty header list, zero timeouts and every other flag off.
 */
package com.uc.platform.base.service.net;

import android.os.Handler;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestInfo {
    private HttpUrl mUrl;
    private String mMethod;
    private HttpHeaders mHeaders;
    private InputStream mUploadStream;
    private int mReadTimeout;
    private int mConnectTimeout;
    private boolean mDisableContentMismatchCheck;
    private boolean mDisableHttp2;
    private boolean mIgnoreSSLError;
    private boolean mFollowRedirect;
    private Handler mCallbackHandler;
    private HttpProxy mProxy;
    private boolean mCallbackWhenCancel = false;

    public static final String GET = "GET";
    public static final String POST = "POST";

    public Handler callbackHandler() {
        return mCallbackHandler;
    }
    public boolean callbackWhenCancel(){
        return mCallbackWhenCancel;
    }

    public int connectTimeout() {
        return mConnectTimeout;
    }

    public boolean disableContentMismatchCheck() {
        return mDisableContentMismatchCheck;
    }

    public boolean disableHttp2() {
        return mDisableHttp2;
    }

    public boolean followRedirect() {
        return mFollowRedirect;
    }

    public String getDescribeString(boolean withHeaders) {
        StringBuilder sb = new StringBuilder("[RequestInfo :");
        sb.append(this.urlString());
        if (withHeaders && this.mHeaders != null) {
            sb.append("\r\n");
            this.mHeaders.iterator(new HttpHeaders.HeaderIter() {
                @Override
                public void header(String name, String value) {
                    sb.append(name).append(" : ").append(value).append("\r\n");
                }
            });
        }
        sb.append("]");
        return sb.toString();
    }

    public HttpHeaders headers() {
        return mHeaders;
    }

    public HttpProxy httpProxy() {
        return mProxy;
    }

    public boolean ignoreSSLError() {
        return mIgnoreSSLError;
    }

    public String method() {
        // Falls back to GET and stores it when the method is null or empty, which covers an
        // instance not made by buildInfo; the Builder already replaces blanks with GET.
        if (TextUtils.isEmpty(mMethod)) {
            mMethod = GET;
        }
        return mMethod;
    }

    public int readTimeout() {
        return mReadTimeout;
    }

    public InputStream uploadStream() {
        return mUploadStream;
    }

    public HttpUrl url() {
        return mUrl;
    }

    public String urlString() {
        // Returns an empty string instead of null when no URL was set.
        if (mUrl == null) {
            return "";
        }
        return mUrl.url();
    }

    public static class Builder {

        private HttpUrl url;
        private String method;
        private InputStream upStream;
        private int readTimeout;
        private int connectTimeout;
        private HttpHeaders headers;
        private boolean disableContentMismatchCheck;
        private boolean disableHttp2;
        private boolean ignoreSSLError;
        private boolean followRedirect;
        private Handler callbackHandler;
        private HttpProxy proxy;
        /**
         * Target of the forwarding methods below; null until setRequestBuilder is called.
         */
        private IRequestBuilder requestBuilder;
        private boolean callbackWhenCancel;

        public Builder() {
            super();
            this.method = GET;
            this.followRedirect = true;
            this.headers = new HttpHeaders();
        }

        public Builder callbackHandler(Handler handler) {
            this.callbackHandler = handler;
            return this;
        }

        public Builder method(String m) {
            // Null or whitespace-only input resets to GET; any other value is kept exactly,
            // untrimmed and in its given case, so " post " stays " post ".
            if (m == null || TextUtils.isEmpty(m.trim())) {
                this.method = GET;
            } else {
                this.method = m;
            }
            return this;
        }

        public Builder url(String u) {
            this.url = HttpUrl.get(u);
            return this;
        }

        public Builder upload(byte[] data) {
            // Wraps the bytes in a ByteArrayInputStream, which does not copy the array, so later
            // changes to it alter the upload.
            this.upStream = new ByteArrayInputStream(data);
            return this;
        }

        public Builder upload(InputStream stream) {
            this.upStream = stream;
            return this;
        }

        public Builder addHeader(String key, String value, boolean isTop) {
            this.headers.add(key, value, isTop);
            return this;
        }

        public Builder addHeader(String key, String value) {
            this.headers.add(key, value);
            return this;
        }

        public Builder addHeaders(HashMap<String, String> map) {
            // The map must be non-null; an empty one adds nothing, and each entry goes in with
            // isTop false in the map's iteration order.
            if (this.headers != null && map.size() != 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    this.addHeader(entry.getKey(), entry.getValue(), false);
                }
            }
            return this;
        }

        public Builder userAgent(String value) {
            this.addHeader("User-Agent", value);
            return this;
        }

        public Builder contentType(String value) {
            this.addHeader("Content-Type", value);
            return this;
        }

        public Builder readTimeout(int r) {
            // Stored as given with no range check; the builder default is 0.
            this.readTimeout = r;
            return this;
        }

        public Builder connectTimeout(int c) {
            this.connectTimeout = c;
            return this;
        }

        public Builder followRedirect(boolean f) {
            this.followRedirect = f;
            return this;
        }

        public Builder disableContentMismatchCheck(boolean d) {
            this.disableContentMismatchCheck = d;
            return this;
        }

        public Builder disableHttp2(boolean d) {
            this.disableHttp2 = d;
            return this;
        }

        public Builder ignoreSSLError(boolean i) {
            this.ignoreSSLError = i;
            return this;
        }

        public Builder proxy(HttpProxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public Builder callBackWhenCancel(boolean callbackWhenCancel){
            this.callbackWhenCancel = callbackWhenCancel;
            return this;
        }

        public IRequestBuilder service(IHttpService client) {
            // These three forwarders require setRequestBuilder to have run, since requestBuilder
            // is null otherwise; with HttpRequest.Builder they reach its own implementations.
            return this.requestBuilder.service(client);
        }

        public HttpResponse execute() {
            return this.requestBuilder.execute();
        }

        public HttpRequest enqueue(HttpCallback callback) {
            return this.requestBuilder.enqueue(callback);
        }

        public HttpRequestInfo buildInfo() {
            // Copies the current field values into a new instance; the header list and upload
            // stream are shared by reference, so headers added to this builder afterwards also
            // appear in the returned info.
            HttpRequestInfo request = new HttpRequestInfo();
            request.mUrl = url;
            request.mMethod = method;
            request.mUploadStream = upStream;
            request.mReadTimeout = readTimeout;
            request.mConnectTimeout = connectTimeout;
            request.mDisableContentMismatchCheck = disableContentMismatchCheck;
            request.mDisableHttp2 = disableHttp2;
            request.mIgnoreSSLError = ignoreSSLError;
            request.mHeaders = headers;
            request.mFollowRedirect = followRedirect;
            request.mProxy = proxy;
            request.mCallbackHandler = callbackHandler;
            request.mCallbackWhenCancel = callbackWhenCancel;
            return request;
        }

        public HttpRequest build() {
            return this.requestBuilder.build();
        }

        public void setRequestBuilder(IRequestBuilder requestBuilder) {
            this.requestBuilder = requestBuilder;
        }

        public IRequestBuilder requestBuilder(){
            return requestBuilder;
        }

        /**
         * Implemented by a builder that turns the collected settings into an HttpRequest and runs
         * it; HttpRequest.Builder implements it and registers itself in its constructor.
         */
        public static interface IRequestBuilder{
            public HttpRequest build();
            public HttpResponse execute();
            public HttpRequest enqueue(HttpCallback callback);
            IRequestBuilder service(IHttpService client);
        }
    }

}
