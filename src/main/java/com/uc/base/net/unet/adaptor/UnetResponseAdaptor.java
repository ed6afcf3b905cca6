/*
 * Presents a finished HttpResponse through the IResponse interface, reading from it on every call
 * without caching anything. The named getters go through getFirstHeader, which uses the response
 * headers' find lookup. getAllHeaders and getHeaders instead walk every header with a callback
 * iterator. A few queries have no backing data and return fixed values or throw.
 */
package com.uc.base.net.unet.adaptor;

import com.uc.base.net.IResponse;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.unet.HttpHeader;
import com.uc.base.net.unet.HttpHeaders;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.util.HttpUtil;
import com.uc.base.net.unet.NetLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 用于适配IResponse。<p>
 */
public class UnetResponseAdaptor implements IResponse {
    /**
     * Every query reads through this response, so it must not be null.
     */
    private HttpResponse mUnetResponse;

    public UnetResponseAdaptor(HttpResponse unetResponse) {
        mUnetResponse = unetResponse;
    }

    @Override
    public String getAcceptRanges() {
        return getFirstHeader("Accept-Ranges");
    }

    @Override
    public Headers.Header[] getAllHeaders() {
        final Headers shell_headers = new Headers();
        // Copies each header into a new Headers collection in iteration order on every call.
        mUnetResponse.headers().iterator(new HttpHeaders.HeaderIter() {
            @Override
            public void header(String name, String value) {
                Headers.Header header = new Headers.Header(name, value);
                shell_headers.addHeader(header);
            }
        });

        NetLog.e("unet", "UnetResponseAdaptor getAllHeaders:" + shell_headers.toString());
        return shell_headers.getAllHeaders();
    }

    @Override
    public String getCacheControl() {
        return getFirstHeader("Cache-Control");
    }

    @Override
    public String getCondensedHeader(String condensedHeaderName) {
        throw new UnsupportedOperationException("no impl in unet. ");
    }

    @Override
    public String getConnectionType() {
        return getFirstHeader("Connection");
    }

    @Override
    public String getContentDisposition() {
        return getFirstHeader("Content-Disposition");
    }

    @Override
    public String getContentEncoding() {
        return getFirstHeader("Content-Encoding");
    }

    @Override
    public long getContentLength() {
        try {
            // A missing header makes getFirstHeader return null, and Long.parseLong then throws
            // NumberFormatException, so both a missing value and a non-numeric one such as "abc"
            // give -1.
            return Long.parseLong(getFirstHeader("Content-Length"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public String getContentType() {
        return getFirstHeader("Content-Type");
    }

    @Override
    public String[] getCookies() {
        // Each element is the value of one Set-Cookie header.
        return getHeaders("Set-Cookie");
    }

    @Override
    public String getEtag() {
        return getFirstHeader("Etag");
    }

    @Override
    public String getExpires() {
        return getFirstHeader("Expires");
    }

    @Override
    public String getFirstHeader(String headerName) {
        // A null name returns null without touching the response.
        if (headerName == null) {
            return null;
        }
        HttpHeader header = mUnetResponse.headers().find(headerName);
        if (header != null) {
            return header.getValue();
        }
        return null;
    }

    @Override
    public String[] getHeaders(final String headerName) {
        if (headerName == null) {
            return null;
        }
        // find all headers value
        final ArrayList<String> res = new ArrayList<>(4);
        // Names are matched case-insensitively. Example: two Set-Cookie headers give a two-element
        // array in iteration order. When nothing matches the result is an empty array, and null is
        // returned only for a null name.
        mUnetResponse.headers().iterator(new HttpHeaders.HeaderIter() {
            @Override
            public void header(String name, String value) {
                if (headerName.equalsIgnoreCase(name)) {
                    res.add(value);
                }
            }
        });
        return res.toArray(new String[res.size()]);
    }

    /**
     * When a name occurs more than once, the last value is the final element of getHeaders.
     */
    @Override
    public String getLastHeader(String headerName) {
        // returns the same value as getFirstHeader
        return getFirstHeader(headerName);
    }

    @Override
    public String getLastModified() {
        return getFirstHeader("Last-Modified");
    }

    @Override
    public String getLocation() {
        return getFirstHeader("Location");
    }

    @Override
    public String getPragma() {
        return getFirstHeader("Pragma");
    }

    @Override
    public String getProtocolVersion() {
        // HttpUtil converts the response's protocol into the version string.
        return HttpUtil.getProtocolVersion(mUnetResponse.protocol());
    }

    @Override
    public String getProxyAuthenticate() {
        return getFirstHeader("Proxy-Authenticate");
    }

    /**
     * No remote address, host name or port is available here, so these return null, null and 0.
     */
    @Override
    public String getRemoteAddress() {
        return null;
    }

    @Override
    public String getRemoteHostName() {
        return null;
    }

    @Override
    public int getRemotePort() {
        return 0;
    }

    @Override
    public int getStatusCode() {
        return mUnetResponse.statusCode();
    }

    @Override
    public String getStatusLine() {
        return mUnetResponse.statusLine();
    }

    /**
     * Returns the whole status line, the same string as getStatusLine.
     */
    @Override
    public String getStatusMessage() {
        return mUnetResponse.statusLine();
    }

    @Override
    public String getTransferEncoding() {
        return getFirstHeader("Transfer-Encoding");
    }

    @Override
    public String getWwwAuthenticate() {
        return getFirstHeader("Www-Authenticate");
    }

    @Override
    public String getXPermittedCrossDomainPolicies() {
        return getFirstHeader("X-Permitted-Cross-Domain-Policies");
    }

    @Override
    public InputStream readResponse() throws IOException {
        // A missing body gives a null stream rather than an exception.
        if (mUnetResponse.responseBody() == null) {
            return null;
        }
        return mUnetResponse.responseBody().syncBodyStream();
    }

}
