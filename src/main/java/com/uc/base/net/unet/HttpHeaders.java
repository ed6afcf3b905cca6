/*
 * Keeps an ordered list of headers in which a name may repeat. find and removeHeaders compare
 * names ignoring case, but toMap groups them by exact spelling. Every add overload funnels into
 * the four-argument form, which by default overwrites the first header with a matching name
 * instead of appending a new one. EMPTY is a single shared instance of this class.
 */
package com.uc.base.net.unet;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A list of HTTP headers.
 */
public class HttpHeaders {

    /** Callback for iterating over the headers. */
    public static interface HeaderIter {

        void header(final String name, final String value);
    };

    public final static HttpHeaders EMPTY = new HttpHeaders();

    @NonNull
    private List<HttpHeader> mHeaders = new LinkedList<>();

    /** Adds the specified field and its value to header. */
    public void add(String name, String value) {
        // Overloads without a flag pass replace as true.
        add(name, value, null, true);
    }

    /** Adds the specified field and its value to header. */
    public void add(String name, String value, boolean replace) {
        add(name, value, null, replace);
    }

    /** Adds the specified field and its value to header. */
    public void add(String name, String value, byte[] singlePartValue) {
        add(name, value, singlePartValue, true);
    }

    /** Adds the specified field and its value to header. */
    public void add(String name, String value, byte[] singlePartValue, boolean replace) {
        // A null or empty name is dropped silently, and a null value is stored as an empty string.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        if (value == null) {
            value = "";
        }

        // Only the value of the first match changes; its singlePartValue stays as it was, and
        // later duplicates are left alone. For example, with [Accept:a, accept:b], calling
        // add("ACCEPT","c") gives [Accept:c, accept:b].
        if (replace) {
            HttpHeader hdr = find(name);
            if (hdr != null) {
                hdr.setValue(value);
                return;
            }
        }

        HttpHeader hdr = new HttpHeader(name, value, singlePartValue);
        mHeaders.add(hdr);
    }

    /** 所有header */
    public List<HttpHeader> allHeaders() {
        // This returns the backing list itself, so any change the caller makes to it changes these
        // headers.
        return mHeaders;
    }

    /** 清空header  */
    public void clear() {
        mHeaders.clear();
    }

    /** 找到第一个名为name的头部 */
    public HttpHeader find(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        for (HttpHeader hdr : mHeaders) {
            if (hdr.getName().equalsIgnoreCase(name)) {
                return hdr;
            }
        }
        return null;
    }

    /** 迭代处理的每个header */
    public void iterator(HeaderIter iter) {
        // The callback receives only the name and value, never the singlePartValue.
        for (HttpHeader hdr : mHeaders) {
            iter.header(hdr.getName(), hdr.getValue());
        }
    }

    /** 删除名称为name的所有头部 */
    public void removeHeaders(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        Iterator<HttpHeader> it = mHeaders.iterator();
        while (it.hasNext()) {
            HttpHeader hdr = it.next();
            if (hdr.getName().equalsIgnoreCase(name)) {
                it.remove();
            }
        }
    }

    /** 所有Header的数量 */
    public int size() {
        return mHeaders.size();
    }

    /**
     * Return headers as Name:Values map.
     */
    public Map<String, List<String>> toMap() {
        HashMap<String, List<String>> map = new HashMap<String, List<String>>();
        for (HttpHeader h : mHeaders) {
            // Keys keep their exact case, so "Accept" and "accept" become separate entries. Each
            // value list keeps insertion order.
            List<String> values = map.get(h.getName());
            if (values == null) {
                values = new LinkedList<String>();
                map.put(h.getName(), values);
            }
            values.add(h.getValue());
        }
        return map;
    }

    /** Formats the headers, one "name: value" line each. */
    @Override
    public String toString() {
        // The result starts with a CRLF, so with no headers the output is just "\r\n".
        StringBuilder ss = new StringBuilder("\r\n");
        for (HttpHeader h : mHeaders) {
            ss.append(h.getName()).append(": ").append(h.getValue()).append("\r\n");
        }
        return ss.toString();
    }
}
