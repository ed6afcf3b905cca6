/*
 * Adapts a request builder to the IRequest interface. Most setters forward straight to the
 * builder. Header calls only edit a private list, which is copied into the builder when startSync
 * or startAsync runs. Each start method copies the headers (dropping Accept-Encoding while the
 * zstd flag is set), builds the request and keeps it so cancel and getRequest can reach it, then
 * runs it. Header edits made after a start call do not reach the request already built.
 */
package com.uc.base.net.unet.adaptor;

import android.text.TextUtils;

import com.uc.base.net.IRequest;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.unet.HttpCallback;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpRequestMode;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.NetLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 用于适配IRequest接口。<p>
 */
public class UnetRequestAdaptor implements IRequest {

    /**
     * Receives every non-header option as soon as its setter is called; headers reach it only
     * through fillHeadersWithZstdSupport.
     */
    private HttpRequest.Builder mReqBuidler;
    /**
     * The URL passed to the constructor; getUrl returns this value, not anything read back from
     * the builder.
     */
    private String mInitURL = null;
    /**
     * Pending headers in insertion order. Duplicate names are allowed, and most lookups match
     * names case-insensitively.
     */
    private List<Headers.Header> mHeaders = new LinkedList<Headers.Header>();
    /**
     * Null until a start method builds the request, so cancel and getRequest only see a request
     * after startSync or startAsync.
     */
    private HttpRequest mUnetRequest;
    /**
     * Set only by setZstdSupport; while true, the Accept-Encoding entries in mHeaders are left out
     * when headers are copied to the builder.
     */
    private boolean mZstdSupportFlag;
    /**
     * Changed only through setUseBackupIp; recordUseBackupDnsIp leaves it as it is.
     */
    private boolean mIsUseBackupIp;

    public UnetRequestAdaptor(String url) {
        NetLog.e("shellunet", "UnetRequestAdaptor UnetRequestAdaptor url:" + url);
        mReqBuidler = new HttpRequest.Builder();
        mReqBuidler.url(url);
        this.mInitURL = url;
    }

    @Override
    public void addHeader(String key, String value) {
        NetLog.e("shellunet", "UnetRequestAdaptor addHeader key :" + key + " value:" + value);
        // A pair with a null or empty key or value is dropped silently. The iflow-gz2 check below
        // is case-sensitive, so other casings of that name are kept.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // 跳过 iflow-gz2 头
            if(key.equals("iflow-gz2"))
                return;
            mHeaders.add(new Headers.Header(key, value));
        }
    }

    @Override
    public void addHeaders(ArrayList<Headers.Header> headers) {
        NetLog.e("shellunet", "UnetRequestAdaptor addHeaders");

        // A null or empty list is a no-op.
        if(headers == null || headers.size() == 0)
            return;
        for(Headers.Header header : headers) {
            // Unlike addHeader, only the name is checked, so empty values are kept. The caller's
            // Header objects are stored by reference, so a later updateHeader that calls setValue
            // on them also changes the caller's objects.
            if(!TextUtils.isEmpty(header.getName()))
                mHeaders.add(header);
        }
    }

    /**
     * Has no effect before a start method has built the request.
     */
    public void cancel() {
        if(mUnetRequest != null)
            mUnetRequest.cancel();
    }

    @Override
    public boolean containsHeaders(String header) {
        // Returns true on the first case-insensitive name match; a null or empty name is never
        // found.
        if(TextUtils.isEmpty(header))
            return false;

        boolean contains = false;
        for(Headers.Header header_item : mHeaders) {
            if(header.equalsIgnoreCase(header_item.getName())) {
                contains = true;
                break;
            }
        }
        NetLog.e("shellunet", "UnetRequestAdaptor containsHeaders " +
                "header:" + header + " contains:" + contains);
        return contains;
    }

    @Override
    public void disableContentMismatchCheck() {
        NetLog.e("shellunet", "shellunet UnetRequestAdaptor disableContentMismatchCheck");
        mReqBuidler.disableContentMismatchCheck(true);
    }

    @Override
    public void disableHttp2() {
        NetLog.e("shellunet", "shellunet UnetRequestAdaptor disableHttp2");
        mReqBuidler.disableHttp2(true);
    }

    @Override
    public void disableProxy() {
        mReqBuidler.disableProxy();
    }

    @Override
    public void disableZstd() {
        NetLog.e("shellunet", "shellunet UnetRequestAdaptor disableZstd");
        mReqBuidler.disableZstd(true);
    }

    /**
     * Called by both start methods just before build. Example: with the flag set and headers
     * [Accept-Encoding: gzip, Content-Type: text/plain], only Content-Type reaches the builder.
     * Calling it again adds the same headers to the builder again.
     */
    public void fillHeadersWithZstdSupport() {
        for(Headers.Header item : mHeaders) {
            // 支持 zstd 时跳过 Accept-Encoding 头
            if(mZstdSupportFlag && "Accept-Encoding".equalsIgnoreCase(item.getName())) {
                continue;
            }
            if(TextUtils.isEmpty(item.getName()))
                continue;
            mReqBuidler.addHeader(item.getName(), item.getValue());
        }
    }

    @Override
    public Headers.Header[] getAllHeaders() {
        NetLog.e("shellunet", "UnetRequestAdaptor getAllHeaders");
        // An array of exactly the list size is filled in list order and returned as-is.
        Headers.Header[] headers = new Headers.Header[mHeaders.size()];
        return (Headers.Header[]) mHeaders.toArray(headers);
    }

    @Override
    public Headers.Header[] getHeaders(String key) {
        NetLog.e("shellunet", "UnetRequestAdaptor getHeaders :" + key);
        // Collects every header whose name matches key case-insensitively, so key must be
        // non-null. When nothing matches, the result is null rather than an empty array.
        List<Headers.Header>  equals_header = new ArrayList<>();
        for(Headers.Header header:mHeaders) {
            if(key.equalsIgnoreCase(header.getName())) {
               equals_header.add(header);
            }
        }

        if(equals_header.size() > 0)
            return equals_header.toArray(new Headers.Header[equals_header.size()]);
        else
        return null;
    }

    @Override
    public String getMethod() {
        // Read back from the builder, since setMethod stores it there and not in a field.
        return mReqBuidler.getMethod();
    }

    public HttpRequest getRequest() {
        return mUnetRequest;
    }

    @Override
    public String getUrl() {
        NetLog.e("shellunet", "UnetRequestAdaptor getUrl :");
        return mInitURL;
    }

    @Override
    public void ignoreSSLErrorIfOccurs() {
        NetLog.e("shellunet", "shellunet UnetRequestAdaptor ignoreSSLErrorIfOccurs");
        mReqBuidler.ignoreSSLError(true);
    }

    @Override
    public boolean isUseBackupDnsIp() {
        return mIsUseBackupIp;
    }

    @Override
    public boolean isZstdSupport() {
        return mZstdSupportFlag;
    }

    @Override
    public void neverClearReferer() {
        mReqBuidler.neverClearReferer(true);
    }

    @Override
    public void recordUseBackupDnsIp() {
    }

    @Override
    public void removeHeader(Headers.Header header) {
        NetLog.e("shellunet", "UnetRequestAdaptor removeHeader:" + header);
        // Compares by identity, so only that exact object is removed, and only its first
        // occurrence; an equal-looking copy is not matched.
        Iterator<Headers.Header> it = mHeaders.iterator();
        while(it.hasNext()) {
            if(it.next() == header) {
                it.remove();
                break;
            }
        }
    }

    @Override
    public void removeHeaders(String key) {
        NetLog.e("shellunet", "UnetRequestAdaptor removeHeaders :" + key);
        Iterator<Headers.Header> it = mHeaders.iterator();
        while(it.hasNext()) {
            Headers.Header header = it.next();
            // Unlike the other lookups, this comparison is case-sensitive. It removes every
            // matching entry, not just the first.
            if(header.getName().equals(key)) {
                it.remove();
            }
        }
    }

    @Override
    public void setAcceptEncoding(String value) {
        NetLog.e("shellunet", "UnetRequestAdaptor setAcceptEncoding :" + value +
                " url:" + mReqBuidler.getUrl());
        // Replaces the value of the first Accept-Encoding entry or appends a new one. The entry is
        // still dropped at start time while the zstd flag is set.
        updateHeader("Accept-Encoding", value);
    }

    public void setAutoFollowRedirect(boolean follow) {
        mReqBuidler.followRedirect(follow);
    }

    @Override
    public void setBodyProvider(InputStream inputstream, long len) {
        NetLog.e("shellunet", "UnetRequestAdaptor setBodyProvider by InputStream len:" + len);
        mReqBuidler.upload(inputstream, len);
    }

    /**
     * If the file cannot be opened, the stack trace is printed and no body is set, so the request
     * goes ahead without one.
     */
    @Override
    public void setBodyProvider(String pathUrl) {
        NetLog.e("shellunet", "UnetRequestAdaptor setBodyProvider pathUrl :" + pathUrl);
        try {
            // The stream opened here is handed to the builder and is not closed in this class.
            mReqBuidler.upload(new FileInputStream(new File(pathUrl)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBodyProvider(byte[] data) {
        NetLog.e("shellunet", "UnetRequestAdaptor setBodyProvider :");
        mReqBuidler.upload(data);
    }

    public void setConnectTimeout(int timeout) {
        mReqBuidler.connectTimeout(timeout);
    }

    @Override
    public void setContentType(String content_type) {
        NetLog.e("shellunet", "UnetRequestAdaptor setContentType :" + content_type);
        // Uses updateHeader, so an existing Content-Type of any casing is overwritten rather than
        // duplicated.
        updateHeader("Content-Type", content_type);
    }

    @Override
    public void setCookieEnable(boolean enable) {
        mReqBuidler.enableCookie(enable);
    }

    @Override
    public void setEnableHttpCache(boolean b) {
        mReqBuidler.enableHttpCache(b);
    }

    @Override
    public void setExtraInfo(String name, String value) {
        mReqBuidler.extraInfo(name,value);
    }

    @Override
    public void setLogTag(String tag) {
        mReqBuidler.metricLogTag(tag);
    }

    @Override
    public void setMethod(String method) {
        NetLog.e("shellunet", "UnetRequestAdaptor setMethod :" + method);
        mReqBuidler.method(method);
    }

    @Override
    public void setResourceType(int resource_type) {
        mReqBuidler. resourceType(resource_type);
    }

    @Override
    public void setTraceId(String traceId) {
        mReqBuidler.traceId(traceId);
    }

    public void setUseBackupIp(boolean yes) {
        mIsUseBackupIp = yes;
    }

    @Override
    public boolean setZstdSupport(boolean flag) {
        NetLog.e("shellunet", "setZstdSupport:" + flag + " url:" + mReqBuidler.getUrl());
        mZstdSupportFlag = flag;
        if(!flag) {
            disableZstd();
        }

        return true;
    }

    /**
     * Uses HttpRequestMode.ASYNC as the mode.
     */
    public void startAsync(android.os.Handler handler, HttpCallback callback) {
        startAsync(handler, callback, HttpRequestMode.ASYNC);
    }

    public void startAsync(android.os.Handler handler, HttpCallback callback, HttpRequestMode mode) {
        NetLog.e("shellunet", "UnetRequestAdaptor startSync Request :" + mUnetRequest);
        // Headers must be copied before build so the built request carries them.
        fillHeadersWithZstdSupport();

        mReqBuidler.callback(callback);
        mReqBuidler.callbackHandler(handler);
        // Stored before enqueue so that cancel can reach the request while it is running.
        mUnetRequest = mReqBuidler.build();
        mUnetRequest.enqueue(mode);
    }

    public HttpResponse startSync() {
        NetLog.e("shellunet", "UnetRequestAdaptor start Request :" + mUnetRequest);
        fillHeadersWithZstdSupport();
        mUnetRequest = mReqBuidler.build();
        // Runs the request on the calling thread and returns its response.
        return mUnetRequest.execute();
    }

    @Override
    public void updateHeader(Headers.Header header) {
        NetLog.e("shellunet", "UnetRequestAdaptor updateHeader no impl in unet. header :" + header);

        if(header == null || TextUtils.isEmpty(header.getName()))
            return;

        // Only the first case-insensitive match is changed. Example: with [Accept: a, accept: b],
        // updating ACCEPT to c gives [Accept: c, accept: b].
        boolean updated = false;
        for(Headers.Header item : mHeaders) {
            if(item.getName().equalsIgnoreCase(header.getName())) {
                item.setValue(header.getValue());
                updated = true;
                break;
            }
        }

        if(!updated) {
            // A new Header is appended, so the caller's object is not stored.
            mHeaders.add(new Headers.Header(header.getName(), header.getValue()));
        }
    }

    @Override
    public void updateHeader(String key, String value) {
        NetLog.e("shellunet", "UnetRequestAdaptor updateHeader no impl in unet." +
                " key :" + key + " value:" + value);

        // The value is not checked here, so null or empty values can be stored, unlike with
        // addHeader.
        if(TextUtils.isEmpty(key))
            return;

        boolean updated = false;
        for(Headers.Header item : mHeaders) {
            if(key.equalsIgnoreCase(item.getName())) {
                item.setValue(value);
                updated = true;
                break;
            }
        }

        if(!updated) {
            mHeaders.add(new Headers.Header(key, value));
        }
    }

    @Override
    public void useComplexConnect(boolean use) {
        mReqBuidler.useComplexConnect(use);
    }

    public void setReadTimeout(int timeout) {
        mReqBuidler.readTimeout(timeout);
    }

    public void useSyncRequestTimeout(int timeout) {
        NetLog.e("shellunet", "shellunet UnetRequestAdaptor useSyncRequestTimeout setRequestTimeout");
        // Passes the timeout to the same builder connectTimeout call that setConnectTimeout uses,
        // not to readTimeout.
        mReqBuidler.connectTimeout(timeout);
    }
}
