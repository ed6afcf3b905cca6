/*
 * Result of one HTTP exchange, filled through setters with status code and line, protocol,
 * redirect URL, headers, body and an HttpException error. A new instance starts with an empty
 * header list and HttpException.OK, so error() and responseHeaders() are non-null unless a setter
 * is given null; the body, protocol, status line and redirect URL stay null and the status code 0
 * until set.
 */
package com.uc.platform.base.service.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.net.HttpURLConnection;

public class HttpResponse {
    private HttpResponseBody mBody;
    private HttpHeaders mResponseHeaders;
    private HttpException mError;
    private String mStatusLine;
    private String mRedirectUrl;
    private int mStatusCode;
    private String mProtocol;

    public HttpResponse() {
        this.mResponseHeaders = new HttpHeaders();
        this.mError = HttpException.OK;
    }

    public void addHeader(String key, String value) {
        mResponseHeaders.add(key, value);
    }

    @NonNull
    public HttpException error() {
        return mError;
    }

    public String getHeaderValue(String key) {
        // Returns an empty string both when the header is absent and when no header list exists,
        // so a missing header reads the same as an empty value.
        if (this.mResponseHeaders == null) {
            return "";
        } else {
            HttpHeader header = this.mResponseHeaders.find(key);
            return header != null ? header.getValue() : "";
        }
    }

    public boolean isRedirectStatusCode() {
        // Covers 301, 302 and 303 via the HttpURLConnection constants plus 307 and 308 as
        // literals; the default code 0 counts as no redirect.
        return this.mStatusCode == HttpURLConnection.HTTP_MOVED_PERM
                || mStatusCode == HttpURLConnection.HTTP_MOVED_TEMP
                || mStatusCode == HttpURLConnection.HTTP_SEE_OTHER
                || mStatusCode == 307
                || mStatusCode == 308;
    }

    public String protocol() {
        return mProtocol;
    }

    public String redirectUrl() {
        return mRedirectUrl;
    }

    @Nullable
    public HttpResponseBody responseBody() {
        return mBody;
    }

    @NonNull
    public HttpHeaders responseHeaders() {
        return mResponseHeaders;
    }

    public void setError(HttpException mError) {
        // Callers pass HttpException.OK rather than null for success, since error() is declared
        // @NonNull.
        this.mError = mError;
    }

    public void setProtocol(String protocol) {
        mProtocol = protocol;
    }

    public void setRedirectUrl(String mRedirectUrl) {
        this.mRedirectUrl = mRedirectUrl;
    }

    public void setResponseBody(HttpResponseBody mBody) {
        this.mBody = mBody;
    }

    public void setStatusCode(int mStatusCode) {
        this.mStatusCode = mStatusCode;
    }

    public void setStatusLine(String mStatusLine) {
        this.mStatusLine = mStatusLine;
    }

    public int statusCode() {
        return mStatusCode;
    }

    public String statusLine() {
        return mStatusLine;
    }
}
