/*
 * Keeps HTTP headers as an ordered list of name/value pairs and answers lookups by name over that
 * list. Every lookup compares names with equalsIgnoreCase and scans from the front, or from the
 * back in getLastHeader, so duplicate names are kept and the caller picks the first, last, all or
 * a comma-joined value. The named getters wrap getFirstHeader, except getCacheControl, which joins
 * repeats, and getCookies, which returns them all. Entries are only appended through addHeader.
 * The connection type is a separate field set by setConnectionType, and the content length is
 * cached in a field after parsing.
 */
package com.uc.base.net.adaptor;

import java.util.ArrayList;
import java.util.Iterator;

public class Headers {
    public static final String ACCEPT_RANGES = "Accept-Ranges";

    public static final String CACHE_CONTROL = "Cache-Control";

    public static final String CONNECTION = "Connection";

    public static final String PROXY_CONNECTION = "Proxy-Connection";

    public static final String CONNECTION_CLOSE = "close";

    public static final String CONNECTION_KEEP_ALIVE = "keep-alive";

    public static final String CONTENT_DISPOSITION = "Content-Disposition";

    public static final String CONTENT_ENCODING = "Content-Encoding";

    public static final String CONTENT_LENGTH = "Content-Length";

    public static final String CONTENT_TYPE = "Content-Type";

    public static final String COOKIE = "Cookie";

    /**
     * Lookups ignore case, so this spelling also matches a server's "ETag" header.
     */
    public static final String ETAG = "Etag";

    public static final String EXPIRES = "Expires";

    public static final String LAST_MODIFIED = "Last-Modified";

    public static final String LOCATION = "Location";

    public static final String REFERER = "Referer";

    public static final String HOST = "Host";

    public static final String PRAGMA = "Pragma";

    public static final String PROXY_AUTHENTICATE = "Proxy-Authenticate";

    public static final String ENCODING_GZIP = "gzip";

    public static final String ENCODING_ZSTD = "zstd";

    public static final String PRIVATE_ENCODING = "Private-Encoding";

    /**
     * isGz2Encoding compares this case-insensitively against the first Private-Encoding value.
     */
    public static final String PRIVATE_ENCODING_GZ2 = "gz2";

    public static final String PROXY = "proxy";

    public static final String SET_COOKIE = "Set-Cookie";

    public static final String TRANSFER_ENCODING = "Transfer-Encoding";

    /**
     * Because matching ignores case, this also finds a "WWW-Authenticate" header.
     */
    public static final String WWW_AUTHENTICATE = "Www-Authenticate";

    public static final String X_PERMITTED_CROSS_DOMAIN_POLICIES = "X-Permitted-Cross-Domain-Policies";

    public static final String AUTHORIZATION = "Authorization";

    public static final long NO_TRANSFER_ENCODING = 0L;

    /**
     * Sentinel for no usable Content-Length; getContentLength returns it while no value has ever
     * parsed.
     */
    public static final long NO_CONTENT_LENGTH = -1L;

    public static final String ACCEPT_ENCODING = "Accept-Encoding";

    public static final String ZSTD_DICTID = "Zstd-Dictid";

    /**
     * 没有类型
     */
    public static final int NO_CONN_TYPE = 0;

    public static final String METHOD_GET = "GET";

    public static final String METHOD_POST = "POST";

    public static final String METHOD_HEAD = "HEAD";

    public static final String METHOD_PUT = "PUT";

    public static final String METHOD_DELETE = "DELETE";

    public static final String METHOD_OPTIONS = "OPTIONS";

    public static final String METHOD_CONNECT = "CONNECT";

    public static final String METHOD_TRACE = "TRACE";

    public static final String REFRESH = "Refresh";

    /**
     * Content-Disposition: Attachment fileName="xxx.xxx"
     *
     * @return String
     */
    public String getContentDisposition() {
        return getFirstHeader("Content-Disposition");
    }

    /**
     * Content-Encoding: gzip
     *
     * @return String
     */
    public String getContentEncoding() {
        return getFirstHeader("Content-Encoding");
    }

    /**
     * content length of the content
     *
     * @return long
     */
    public long getContentLength() {
        // Reads only the first Content-Length value, and a successful parse overwrites
        // mContentLength; for example, "1024" yields 1024.
        String ctlen = getFirstHeader("Content-Length");
        if (null != ctlen) {
            try {
                mContentLength = Long.parseLong(ctlen);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // With no header at all, the cached field is still returned, so an earlier result survives
        // later calls.
        return mContentLength;

    }

    /**
     * Content-Type: xx/xxx
     *
     * @return String
     */
    public String getContentType() {
        return getFirstHeader("Content-Type");
    }

    /**
     * 获取所有的cookies
     *
     * @return String[]
     */
    public String[] getCookies() {
        // Returns every Set-Cookie value in list order, or an empty array when there are none.
        return getHeaders("Set-Cookie");
    }

    /**
     * HTTP缓存机制的实现依赖于ETag的值
     *
     * @return String
     */
    public String getEtag() {
        return getFirstHeader("Etag");
    }

    /**
     * Expires: "Sun, 26 Aug 2007 06:56:10 GMT"
     *
     * @return String
     */
    public String getExpires() {
        return getFirstHeader("Expires");
    }

    /**
     * recommended by W3C
     *
     * @return String
     */
    public String getCacheControl() {
        // Unlike the other getters, this joins repeated Cache-Control lines; for example,
        // "no-cache" and "max-age=0" become "no-cache, max-age=0".
        return getCondensedHeader("Cache-Control");
    }

    /**
     * HTTP/1.0 Pragma: no-cache
     *
     * @return String
     */
    public String getPragma() {
        return getFirstHeader("Pragma");
    }

    /**
     * 断点续传能力ranges, 服务器响应中的Accept-Ranges：bytes
     *
     * @return String
     */
    public String getAcceptRanges() {
        return getFirstHeader("Accept-Ranges");
    }

    /**
     * Last-Mofified: "Sun, 26 Aug 2007 06:56:10 GMT"
     *
     * @return String
     */
    public String getLastModified() {
        return getFirstHeader("Last-Modified");
    }

    /**
     * 获取转跳
     *
     * @return String
     */
    public String getLocation() {
        return getFirstHeader("Location");
    }

    /**
     * WWW-Authenticate: Basic realm="Authentication Required"
     *
     * @return String
     */
    public String getWwwAuthenticate() {
        return getFirstHeader("Www-Authenticate");
    }

    /**
     * Proxy-Authenticata: Basic realm="Authentication Proxy"
     *
     * @return String
     */
    public String getProxyAuthenticate() {
        return getFirstHeader("Proxy-Authenticate");
    }

    /**
     * 判断 url 的响应是否包含了服务器的跨域策略
     *
     * @return String
     */
    public String getXPermittedCrossDomainPolicies() {
        return getFirstHeader(X_PERMITTED_CROSS_DOMAIN_POLICIES);
    }

    /**
     * 判断 url 的响应头部 Refresh 字段，用于 meta http-equiv 实现302跳转
     *
     * @return String
     */
    public String getRefresh() {
        return getFirstHeader(REFRESH);
    }

    /**
     * @return String
     */
    public String getTransferEncoding() {
        return getFirstHeader("Transfer-Encoding");
    }

    /**
     * Not derived from the header list; it is whatever setConnectionType stored last, or "" by
     * default.
     */
    public String getConnectionType() {
        return mConnectionType;
    }

    public void setConnectionType(String connectionType) {
        mConnectionType = connectionType;
    }

    /**
     * 是否为 gz2编码
     */
    public boolean isGz2Encoding() {
        // Calling equalsIgnoreCase on the constant means a missing Private-Encoding header (null)
        // gives false instead of throwing.
        return PRIVATE_ENCODING_GZ2.equalsIgnoreCase(getFirstHeader(PRIVATE_ENCODING));
    }

    /**
     * 如果相同，返回第一个
     *
     * @param name 过滤的head name
     * @return String
     */
    public String getFirstHeader(String name) {
        // A null name matches nothing, so the method returns null at once.
        if (name == null) {
            return null;
        }
        Header h;
        for (int i = 0; i < mHeaderList.size(); i++) {
            h = mHeaderList.get(i);
            // A stored Header whose own name is null never matches, since equalsIgnoreCase(null)
            // is false.
            if (name.equalsIgnoreCase(h.getName())) {
                return h.getValue();
            }
        }

        return null;
    }

    /**
     * 如果相同，的值返回最后一个
     *
     * @param name 过滤的head name
     * @return String
     */
    public String getLastHeader(String name) {
        if (name == null) {
            return null;
        }
        Header h;
        // Walks backwards so that the most recently added duplicate wins.
        for (int i = mHeaderList.size() - 1; i >= 0; --i) {
            h = mHeaderList.get(i);
            if (name.equalsIgnoreCase(h.getName())) {
                return h.getValue();
            }
        }
        return null;
    }

    /**
     * 如果有多个头, 用逗号","的值返回列表
     *
     * @param name 过滤的head name
     * @return String
     */
    public String getCondensedHeader(String name) {
        String[] headers = getHeaders(name);
        // Zero matches give null and one match is returned as is; only two or more are joined with
        // ", " in list order.
        if (headers.length == 0) {
            return null;
        } else if (headers.length == 1) {
            return headers[0];
        }

        StringBuilder valueBuilder = new StringBuilder();
        valueBuilder.append(headers[0]);
        for (int i = 1; i < headers.length; i++) {
            valueBuilder.append(", ");
            valueBuilder.append(headers[i]);
        }
        return valueBuilder.toString();
    }

    /**
     * 获取同名header的数组
     *
     * @param name <br/>
     * @return <br/>
     */
    public String[] getHeaders(String name) {
        // A null name gives null here, whereas a name with no matches gives an empty array.
        if (name == null) {
            return null;
        }
        ArrayList<String> al = new ArrayList<>();
        Header h;
        for (int i = 0; i < mHeaderList.size(); i++) {
            h = mHeaderList.get(i);
            if (name.equalsIgnoreCase(h.getName())) {
                String value = h.getValue();
                al.add(value);
            }
        }
        return al.toArray(new String[al.size()]);

    }

    public void addHeader(Header header) {
        // Appends without replacing an existing entry of the same name, and stores the Header
        // object itself, so a later setName or setValue on it changes what lookups see.
        mHeaderList.add(header);
    }

    /**
     * Content-Length == -1 等同于不存在
     */
    protected long mContentLength = NO_CONTENT_LENGTH;
    protected String mConnectionType = "";
    /**
     * Insertion order matters: first and last lookups and the order of joined values all follow
     * it.
     */
    protected ArrayList<Header> mHeaderList = new ArrayList<>();

    /**
     * 获取数组形式的所有header
     *
     * @return <br/>
     */
    public Header[] getAllHeaders() {
        // Copies the list into a new array, but the Header objects inside are shared, not copied.
        return mHeaderList.toArray(new Header[mHeaderList.size()]);
    }

    /**
     * 重载toString方法
     */
    @Override
    public String toString() {
        Iterator<Header> headerIter = mHeaderList.iterator();
        Header currHeader;
        // Output is a "head ---> " line followed by one "name: value " line per header, in list
        // order.
        StringBuffer buff = new StringBuffer("head ---> \n");
        while (headerIter.hasNext()) {
            currHeader = headerIter.next();
            buff.append(currHeader.getName() + ": " + currHeader.getValue() + " \n");
        }
        return buff.toString();
    }

    /**
     * Mutable name/value pair; either part may be null, for example after the no-argument
     * constructor.
     */
    public static class Header {
        private String name;
        private String value;

        public Header() {
        }

        public Header(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
