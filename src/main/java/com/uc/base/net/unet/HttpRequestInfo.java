/*
 * Collects every per-request setting for the network layer (URL, method, headers, body source,
 * timeouts, cache and prefetch flags, callback delivery, scene tags and extra key/value info) in
 * one mutable object whose constructor sets the defaults. The nested Builder creates one instance
 * up front and writes each fluent call straight into it. buildInfo returns that same instance,
 * while build, execute, enqueue, callback and engine are passed on to an IRequestBuilder that must
 * first be installed through the package-private setRequestBuilder. The four body sources are
 * stored side by side, and setting one never clears another. Nothing here is synchronized.
 */
package com.uc.base.net.unet;

import android.os.Handler;
import android.text.TextUtils;

import com.uc.base.net.unet.impl.CoroutineUploadStream;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 请求参数
 */
public class HttpRequestInfo {

    /**
     * Default for mUseComplexConnect, assigned in the constructor; it can be changed through
     * setUseComplexConnect or Builder.useComplexConnect.
     */
    public static final boolean DEFAULT_USE_COMPLEX_CONNECT = true;

    /**
     * Both timeouts default to 60 * 1000 = 60000 ms. Their setters take any int with no range
     * check, so zero or negative values are stored unchanged.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT_MS = 60 * 1000;
    public static final int DEFAULT_READ_TIMEOUT_MS = 60 * 1000;

    /**
     * Starting value of mComplexDelayMilliseconds. It also stays in place when
     * setComplexDelayMilliseconds is given a value of zero or less, because non-positive values
     * are ignored.
     */
    public static final int DEFAULT_COMPLEX_CONNECT_DELAY_MS = 50;

    /**
     * GET is the fallback method: the constructor, method() and Builder.method each substitute it
     * when no usable method is present.
     */
    public static final String GET = "GET";
    public static final String POST = "POST";

    /**
     * Static switch shared by every Builder and read only in Builder.url; when true, a URL whose
     * HttpUrl reports itself invalid makes url() throw a RuntimeException.
     */
    public static boolean enableUrlCheck;

    private String mTraceId;
    private HttpUrl mUrl;
    private String mMethod;
    private HttpHeaders mHeaders;
    /**
     * The body can come from bytes, mUploadStream, mUploadFile or mCoroutineUploadStream. Each has
     * its own setter and none resets the others, so several can be set at once.
     */
    private byte[] mUploadBytes;
    /**
     * -1 marks an unknown length. Only the stream forms of Builder.upload set it; the byte-array
     * and file forms leave it as it was.
     */
    private long mUploadLength;
    private InputStream mUploadStream;
    private File mUploadFile;
    private boolean mUseComplexConnect;
    private int mComplexDelayMilliseconds;
    private int mConnectTimeout;
    private int mReadTimeout;
    private boolean mEnableHttpCache;
    private boolean mDisableProxy;
    private boolean mEnableCookie;
    private boolean mEnablePrefetch;
    private boolean mEnableDeepPrefetch;
    private boolean mEnableDeepPrefetchLocationHref;
    /**
     * The three deep-prefetch tag limits are not set by the constructor, so they start at 0 until
     * a setter is called.
     */
    private int mDeepPrefetchTagLimitLink;
    private int mDeepPrefetchTagLimitImg;
    private int mDeepPrefetchTagLimitScript;
    private boolean mSkipDeepPrefetchResponseHeaderCheck;
    private boolean mEnablePrefetchFuzzMatch;
    private boolean mDisablePrefetchForceRefresh;
    private boolean mPrefetchFuzzMatchEntireQueries;
    /**
     * Stored by reference as passed in and null until set, so later changes to the caller's set
     * are visible through prefetchFuzzMatchQueries().
     */
    private Set<String> mPrefetchFuzzMatchQueries;
    /**
     * Starts at 0 because the constructor leaves it unset.
     */
    private int mSkipHttpCacheValidationStaleness;
    private boolean mFollowRedirect;
    private CoroutineUploadStream mCoroutineUploadStream;
    /**
     * Null until setRequestToResponseHeaders is called; the list is kept by reference, not copied.
     */
    private List<String> mRequestToResponseHeaders;
    private boolean mNeverClearReferer;
    private Handler mCallbackHandler;
    private boolean mCallbackWhenCancel;
    private String mMetricLogTag;
    private boolean mDisableHttp2;
    private boolean mDisableSocketGroupLimits;
    private boolean mIgnoreSSLError;
    /**
     * Final and created once in the constructor, so it is never null. getSceneInfos returns this
     * live list, so callers can modify it directly.
     */
    private final List<SceneInfo> mSceneInfos;
    /**
     * -1 means no resource type has been given.
     */
    private int mResourceType;
    /**
     * Created lazily by setExtraInfo, so extraInfo() returns null until the first entry is added.
     */
    private Map<String, String> mExtraInfo;
    private boolean mDisableZstd;
    /**
     * The explicit false is the same as the Java default, so this flag behaves like the other
     * uninitialised booleans.
     */
    private boolean mDisableContentMismatchCheck = false;
    private boolean mDisablePredictor;
    private boolean mEnableCachePrefetchTransientHeaders;

    /**
     * Only the fields assigned here get non-zero defaults. Every other flag, limit and reference
     * (prefetch, HTTP/2, SSL, zstd, proxy bypass, upload sources and so on) keeps the Java default
     * of false, 0 or null.
     */
    public HttpRequestInfo() {
        mCallbackWhenCancel = true;
        mDisableProxy = false;
        mEnableCookie = false;
        mEnableHttpCache = false;
        mFollowRedirect = true;
        mNeverClearReferer = false;
        mUseComplexConnect = DEFAULT_USE_COMPLEX_CONNECT;
        // Headers are created eagerly because Builder.addHeader, removeHeader and contentType call
        // headers() without a null check.
        mHeaders = new HttpHeaders();
        mComplexDelayMilliseconds = DEFAULT_COMPLEX_CONNECT_DELAY_MS;
        mConnectTimeout = DEFAULT_CONNECT_TIMEOUT_MS;
        mReadTimeout = DEFAULT_READ_TIMEOUT_MS;
        // -1 means no content length is known until an upload stream with a length is supplied.
        mUploadLength = -1;
        mMethod = GET;
        mSceneInfos = new ArrayList<>();
        mResourceType = -1;
    }

    /**
     * Each call appends a new SceneInfo, even when the same triple is passed again. Entries keep
     * their insertion order and are never merged.
     */
    public void addSceneInfo(final String type, final String id, final String extra) {
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.extra = extra;
        sceneInfo.id = id;
        sceneInfo.type = type;
        mSceneInfos.add(sceneInfo);
    }

    public Handler callbackHandler() {
        return mCallbackHandler;
    }

    public boolean callbackWhenCancel() {
        return mCallbackWhenCancel;
    }

    public int complexDelayMilliseconds() {
        return mComplexDelayMilliseconds;
    }

    public int connectTimeout() {
        return mConnectTimeout;
    }

    public CoroutineUploadStream coroutineUploadStream() {
        return mCoroutineUploadStream;
    }

    public int deepPrefetchTagLimitImg() {
        return mDeepPrefetchTagLimitImg;
    }

    public int deepPrefetchTagLimitLink() {
        return mDeepPrefetchTagLimitLink;
    }

    public int deepPrefetchTagLimitScript() {
        return mDeepPrefetchTagLimitScript;
    }

    public boolean disableContentMismatchCheck() {
        return mDisableContentMismatchCheck;
    }

    public boolean disableHttp2() {
        return mDisableHttp2;
    }

    public boolean disablePredictor() {
        return mDisablePredictor;
    }

    public boolean disablePrefetchForceRefresh() {
        return mDisablePrefetchForceRefresh;
    }

    public boolean disableProxy() {
        return mDisableProxy;
    }

    public boolean disableSocketGroupLimits() {
        return mDisableSocketGroupLimits;
    }

    public boolean disableZstd() {
        return mDisableZstd;
    }

    public boolean enableCachePrefetchTransientHeaders() {
        return mEnableCachePrefetchTransientHeaders;
    }

    public boolean enableCookie() {
        return mEnableCookie;
    }

    public boolean enableDeepPrefetch() {
        return mEnableDeepPrefetch;
    }

    public boolean enableDeepPrefetchLocationHref() {
        return mEnableDeepPrefetchLocationHref;
    }

    public boolean enableHttpCache() {
        return mEnableHttpCache;
    }

    public boolean enablePrefetch() {
        return mEnablePrefetch;
    }

    public boolean enablePrefetchFuzzMatch() {
        return mEnablePrefetchFuzzMatch;
    }

    /**
     * Returns the live map, or null if setExtraInfo has never been called.
     */
    public Map<String, String> extraInfo() {
        return mExtraInfo;
    }

    public boolean followRedirect() {
        return mFollowRedirect;
    }

    public String getDescribeString(final boolean includeHeaders) {
        StringBuilder sb = new StringBuilder("[RequestInfo :");
        sb.append(urlString());
        if (includeHeaders && mHeaders != null) {
            sb.append("\r\n");
            // The anonymous iterator appends to sb, which the lambda-style capture allows because
            // sb is never reassigned.
            mHeaders.iterator(new HttpHeaders.HeaderIter() {
                @Override
                public void header(String name, String value) {
                    sb.append(name).append(" : ").append(value).append("\r\n");
                }
            });
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<SceneInfo> getSceneInfos() {
        return mSceneInfos;
    }

    /**
     * True when either stream kind is set; byte-array and file bodies do not count here.
     */
    public boolean hasUploadStream() {
        return null != mUploadStream || null != mCoroutineUploadStream;
    }

    public HttpHeaders headers() {
        return mHeaders;
    }

    public boolean ignoreSSLError() {
        return mIgnoreSSLError;
    }

    /**
     * A null or empty method is replaced with GET and written back to the field, so this getter
     * can change state. For example, setMethod(null) followed by method() returns GET and leaves
     * mMethod equal to GET.
     */
    public String method() {
        if (TextUtils.isEmpty(mMethod)) {
            mMethod = GET;
        }
        return mMethod;
    }

    public String metricLogTag() {
        return mMetricLogTag;
    }

    public boolean neverClearReferer() {
        return mNeverClearReferer;
    }

    public boolean prefetchFuzzMatchEntireQueries() {
        return mPrefetchFuzzMatchEntireQueries;
    }

    /**
     * Returned by reference and null until set.
     */
    public Set<String> prefetchFuzzMatchQueries() {
        return mPrefetchFuzzMatchQueries;
    }

    public int readTimeout() {
        return mReadTimeout;
    }

    public List<String> requestToResponseHeaders() {
        return mRequestToResponseHeaders;
    }

    public int resourceType() {
        return mResourceType;
    }

    public void setCallbackHandler(final Handler callbackHandler) {
        mCallbackHandler = callbackHandler;
    }

    public void setCallbackWhenCancel(final boolean callbackWhenCancel) {
        mCallbackWhenCancel = callbackWhenCancel;
    }

    /**
     * Only positive values are stored. Zero or a negative value is silently ignored and the
     * previous delay stays: setComplexDelayMilliseconds(0) keeps the default 50, while
     * setComplexDelayMilliseconds(120) stores 120.
     */
    public void setComplexDelayMilliseconds(final int complexDelayMilliseconds) {
        if (complexDelayMilliseconds > 0) {
            mComplexDelayMilliseconds = complexDelayMilliseconds;
        }
    }

    /**
     * No validation, unlike setComplexDelayMilliseconds; the value is stored as given.
     */
    public void setConnectTimeout(final int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    public void setDeepPrefetchTagLimitImg(final int deepPrefetchTagLimitImg) {
        mDeepPrefetchTagLimitImg = deepPrefetchTagLimitImg;
    }

    public void setDeepPrefetchTagLimitLink(final int deepPrefetchTagLimitLink) {
        mDeepPrefetchTagLimitLink = deepPrefetchTagLimitLink;
    }

    public void setDeepPrefetchTagLimitScript(final int deepPrefetchTagLimitScript) {
        mDeepPrefetchTagLimitScript = deepPrefetchTagLimitScript;
    }

    public void setDisableContentMismatchCheck(final boolean disableContentMismatchCheck) {
        mDisableContentMismatchCheck = disableContentMismatchCheck;
    }

    public void setDisableHttp2(final boolean disableHttp2) {
        mDisableHttp2 = disableHttp2;
    }

    public void setDisablePredictor(final boolean disablePredictor) {
        mDisablePredictor = disablePredictor;
    }

    public void setDisablePrefetchForceRefresh(final boolean disablePrefetchForceRefresh) {
        mDisablePrefetchForceRefresh = disablePrefetchForceRefresh;
    }

    public void setDisableProxy(final boolean disableProxy) {
        mDisableProxy = disableProxy;
    }

    public void setDisableSocketGroupLimits(final boolean disableSocketGroupLimits) {
        mDisableSocketGroupLimits = disableSocketGroupLimits;
    }

    public void setDisableZstd(final boolean disableZstd) {
        mDisableZstd = disableZstd;
    }

    public void setEnableCachePrefetchTransientHeaders(final boolean enableCachePrefetchTransientHeaders) {
        mEnableCachePrefetchTransientHeaders = enableCachePrefetchTransientHeaders;
    }

    public void setEnableCookie(final boolean enableCookie) {
        mEnableCookie = enableCookie;
    }

    public void setEnableDeepPrefetch(final boolean enableDeepPrefetch) {
        mEnableDeepPrefetch = enableDeepPrefetch;
    }

    public void setEnableDeepPrefetchLocationHref(final boolean enableDeepPrefetchLocationHref) {
        mEnableDeepPrefetchLocationHref = enableDeepPrefetchLocationHref;
    }

    public void setEnableHttpCache(final boolean enableHttpCache) {
        mEnableHttpCache = enableHttpCache;
    }

    public void setEnablePrefetch(final boolean enablePrefetch) {
        mEnablePrefetch = enablePrefetch;
    }

    public void setEnablePrefetchFuzzMatch(final boolean enablePrefetchFuzzyMatch) {
        mEnablePrefetchFuzzMatch = enablePrefetchFuzzyMatch;
    }

    /**
     * Creates the map on first use. A repeated name overwrites the earlier value, because HashMap
     * keeps one value per key.
     */
    public void setExtraInfo(final String name, final String value) {
        if (mExtraInfo == null) {
            mExtraInfo = new HashMap<>();
        }
        mExtraInfo.put(name, value);
    }

    public void setFollowRedirect(final boolean followRedirect) {
        mFollowRedirect = followRedirect;
    }

    public void setIgnoreSSLError(final boolean ignoreSSLError) {
        mIgnoreSSLError = ignoreSSLError;
    }

    /**
     * Stores the value unchecked, including null or empty; method() later turns those into GET.
     */
    public void setMethod(final String method) {
        mMethod = method;
    }

    public void setMetricTag(final String metricTag) {
        mMetricLogTag = metricTag;
    }

    public void setNeverClearReferer(final boolean neverClearReferer) {
        mNeverClearReferer = neverClearReferer;
    }

    public void setPrefetchFuzzMatchEntireQueries(final boolean fuzzMatchEntireQueries) {
        mPrefetchFuzzMatchEntireQueries = fuzzMatchEntireQueries;
    }

    public void setPrefetchFuzzMatchQueries(final Set<String> queries) {
        mPrefetchFuzzMatchQueries = queries;
    }

    public void setReadTimeout(final int readTimeout) {
        mReadTimeout = readTimeout;
    }

    /**
     * 设置需要从请求头部拷贝到响应头部的列表
     *
     * @param headers 头部列表
     */
    public void setRequestToResponseHeaders(final List<String> headers) {
        mRequestToResponseHeaders = headers;
    }

    public void setResourceType(final int resourceType) {
        mResourceType = resourceType;
    }

    public void setSkipDeepPrefetchResponseHeaderCheck(final boolean skipDeepPrefetchResponseHeaderCheck) {
        mSkipDeepPrefetchResponseHeaderCheck = skipDeepPrefetchResponseHeaderCheck;
    }

    public void setSkipHttpCacheValidationStaleness(final int skipHttpCacheValidationStaleness) {
        mSkipHttpCacheValidationStaleness = skipHttpCacheValidationStaleness;
    }

    public void setTraceId(final String traceId) {
        mTraceId = traceId;
    }

    /**
     * The array is kept by reference, so changing it after this call changes the body that is
     * sent.
     */
    public void setUploadBytes(final byte[] uploadBytes) {
        mUploadBytes = uploadBytes;
    }

    public void setUploadFile(final File uploadFile) {
        mUploadFile = uploadFile;
    }

    /**
     * Use -1 for an unknown length, matching the constructor default.
     */
    public void setUploadLength(final long uploadLength) {
        mUploadLength = uploadLength;
    }

    /**
     * This overload sets only the coroutine stream and leaves any InputStream in place.
     * hasUploadStream then reports true if either is present.
     */
    public void setUploadStream(final CoroutineUploadStream coroutineUploadStream) {
        mCoroutineUploadStream = coroutineUploadStream;
    }

    /**
     * Sets only the InputStream field and does not touch mCoroutineUploadStream.
     */
    public void setUploadStream(final InputStream uploadStream) {
        mUploadStream = uploadStream;
    }

    public void setUrl(final HttpUrl url) {
        mUrl = url;
    }

    public void setUseComplexConnect(final boolean useComplexConnect) {
        mUseComplexConnect = useComplexConnect;
    }

    public boolean skipDeepPrefetchResponseHeaderCheck() {
        return mSkipDeepPrefetchResponseHeaderCheck;
    }

    public int skipHttpCacheValidationStaleness() {
        return mSkipHttpCacheValidationStaleness;
    }

    public String traceId() {
        return mTraceId;
    }

    public byte[] uploadBytes() {
        return mUploadBytes;
    }

    public File uploadFile() {
        return mUploadFile;
    }

    public long uploadLength() {
        return mUploadLength;
    }

    public InputStream uploadStream() {
        return mUploadStream;
    }

    public HttpUrl url() {
        return mUrl;
    }

    /**
     * Returns an empty string when no URL is set, so getDescribeString and Builder.getUrl never
     * dereference a null mUrl.
     */
    public String urlString() {
        return (mUrl == null) ? "" : mUrl.url();
    }

    public boolean useComplexConnect() {
        return mUseComplexConnect;
    }

    /**
     * Fluent front end that writes every option into one HttpRequestInfo created in its
     * constructor. Operations that run the request delegate to mRequestBuilder, which stays null
     * until setRequestBuilder is called. Until then build, callback, engine, enqueue and execute
     * throw NullPointerException.
     */
    public static class Builder {

        private HttpRequestInfo mInfo;

        /**
         * Package-private setRequestBuilder is the only way to fill this, so only code in this
         * package can supply it.
         */
        private IRequestBuilder mRequestBuilder;

        public Builder() {
            mInfo = new HttpRequestInfo();
        }

        public Builder addHeader(final String key, final String value) {
            mInfo.headers().add(key, value);
            return this;
        }

        public Builder addHeader(final String key, final String value, final boolean singleton) {
            mInfo.headers().add(key, value, singleton);
            return this;
        }

        /**
         * Copies each entry with singleton set to false. An empty map adds nothing, and a null map
         * throws NullPointerException at size(). HashMap iteration order is unspecified, so the
         * headers are not added in any guaranteed order.
         */
        public Builder addHeaders(final HashMap<String, String> headers) {
            if (mInfo.headers() != null && headers.size() != 0) {
                for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                    addHeader(headerEntry.getKey(), headerEntry.getValue(), false);
                }
            }
            return this;
        }

        public Builder addSceneInfo(final String type, final String id, final String extra) {
            mInfo.addSceneInfo(type, id, extra);
            return this;
        }

        /**
         * Pure delegation; the info built so far is not passed along by this call.
         */
        public HttpRequest build() {
            return mRequestBuilder.build();
        }

        /**
         * Returns the Builder's own instance, not a copy, so later Builder calls still change the
         * object already handed out.
         */
        public HttpRequestInfo buildInfo() {
            return mInfo;
        }

        public Builder callBackWhenCancel(final boolean callBackWhenCancel) {
            mInfo.setCallbackWhenCancel(callBackWhenCancel);
            return this;
        }

        /**
         * Returns the IRequestBuilder rather than this Builder, so further chained calls leave the
         * Builder API.
         */
        @Deprecated
        public IRequestBuilder callback(final HttpCallback callback) {
            return mRequestBuilder.callback(callback);
        }

        public Builder callbackHandler(final Handler handler) {
            mInfo.setCallbackHandler(handler);
            return this;
        }

        public Builder complexConnectDelayMilliseconds(final int milliseconds) {
            mInfo.setComplexDelayMilliseconds(milliseconds);
            return this;
        }

        public Builder connectTimeout(final int connectTimeout) {
            mInfo.setConnectTimeout(connectTimeout);
            return this;
        }

        /**
         * 设置"Content-Type"头部
         *
         * @param contentType content type
         * @return Builder
         */
        public Builder contentType(final String contentType) {
            addHeader("Content-Type", contentType);
            return this;
        }

        public Builder deepPrefetchLimitTagImg(final int deepPrefetchTagLimitImg) {
            mInfo.setDeepPrefetchTagLimitImg(deepPrefetchTagLimitImg);
            return this;
        }

        public Builder deepPrefetchLimitTagLink(final int deepPrefetchTagLimitLink) {
            mInfo.setDeepPrefetchTagLimitLink(deepPrefetchTagLimitLink);
            return this;
        }

        public Builder deepPrefetchLimitTagScript(final int deepPrefetchTagLimitScript) {
            mInfo.setDeepPrefetchTagLimitScript(deepPrefetchTagLimitScript);
            return this;
        }

        public Builder disableContentMismatchCheck(final boolean disableContentMismatchCheck) {
            mInfo.setDisableContentMismatchCheck(disableContentMismatchCheck);
            return this;
        }

        public Builder disableHttp2(final boolean disableHttp2) {
            mInfo.setDisableHttp2(disableHttp2);
            return this;
        }

        public Builder disablePredictor(final boolean disablePredictor) {
            mInfo.setDisablePredictor(disablePredictor);
            return this;
        }

        public Builder disablePrefetchForceRefresh(final boolean disablePrefetchForceRefresh) {
            mInfo.setDisablePrefetchForceRefresh(disablePrefetchForceRefresh);
            return this;
        }

        /**
         * Takes no argument and only ever sets the flag to true; the Builder offers no way to turn
         * it back off.
         */
        public Builder disableProxy() {
            mInfo.setDisableProxy(true);
            return this;
        }

        public Builder disableSocketGroupLimits(final boolean disableSocketGroupLimits) {
            mInfo.setDisableSocketGroupLimits(disableSocketGroupLimits);
            return this;
        }

        public Builder disableZstd(final boolean disableZstd) {
            mInfo.setDisableZstd(disableZstd);
            return this;
        }

        public Builder enableCachePrefetchTransientHeaders(final boolean enableCachePrefetchTransientHeaders) {
            mInfo.setEnableCachePrefetchTransientHeaders(enableCachePrefetchTransientHeaders);
            return this;
        }

        public Builder enableCookie(final boolean enableCookie) {
            mInfo.setEnableCookie(enableCookie);
            return this;
        }

        public Builder enableDeepPrefetch(final boolean enableDeepPrefetch) {
            mInfo.setEnableDeepPrefetch(enableDeepPrefetch);
            return this;
        }

        public Builder enableDeepPrefetchLocationHref(final boolean enableDeepPrefetchLocationHref) {
            mInfo.setEnableDeepPrefetchLocationHref(enableDeepPrefetchLocationHref);
            return this;
        }

        public Builder enableHttpCache(final boolean enableHttpCache) {
            mInfo.setEnableHttpCache(enableHttpCache);
            return this;
        }

        public Builder enablePrefetch(final boolean enablePrefetch) {
            mInfo.setEnablePrefetch(enablePrefetch);
            return this;
        }

        public Builder enablePrefetchFuzzMatch(final boolean enableFuzzMatchPrefetch) {
            mInfo.setEnablePrefetchFuzzMatch(enableFuzzMatchPrefetch);
            return this;
        }

        /**
         * Like callback, returns the IRequestBuilder, so chaining continues on the delegate rather
         * than on this Builder.
         */
        public IRequestBuilder engine(final NetEngine netEngine) {
            return mRequestBuilder.engine(netEngine);
        }

        @Deprecated
        public HttpRequest enqueue() {
            return mRequestBuilder.enqueue();
        }

        /**
         * Registers the listener on the delegate and discards callback's return value, then runs
         * the deprecated no-argument enqueue.
         */
        public HttpRequest enqueue(final HttpCallback completeListener) {
            mRequestBuilder.callback(completeListener);
            return enqueue();
        }

        public HttpResponse execute() {
            return mRequestBuilder.execute();
        }

        public Builder extraInfo(final String name, final String value) {
            mInfo.setExtraInfo(name, value);
            return this;
        }

        /**
         * True only when headers exist and find returns a non-null entry for the key.
         */
        public boolean findHeader(final String key) {
            return mInfo.headers() != null && mInfo.headers().find(key) != null;
        }

        public Builder followRedirect(final boolean followRedirect) {
            mInfo.setFollowRedirect(followRedirect);
            return this;
        }

        public HttpHeaders getHeaders() {
            return mInfo.headers();
        }

        public String getMethod() {
            return mInfo.method();
        }

        /**
         * Same result as HttpRequestInfo.urlString: an empty string when no URL has been set.
         */
        public String getUrl() {
            return mInfo.url() != null ? mInfo.url().url() : "";
        }

        public Builder ignoreSSLError(final boolean ignoreSSLError) {
            mInfo.setIgnoreSSLError(ignoreSSLError);
            return this;
        }

        /**
         * 不检查"post"，"get"等method合法性
         */
        public Builder method(final String method) {
            // Null, empty or whitespace-only input becomes GET. Any other value is stored as
            // given, without trimming or case change: " post " is kept exactly, while "   "
            // becomes GET.
            if (method == null || TextUtils.isEmpty(method.trim())) {
                mInfo.setMethod(GET);
            } else {
                mInfo.setMethod(method);
            }
            return this;
        }

        public Builder metricLogTag(final String metricLogTag) {
            mInfo.setMetricTag(metricLogTag);
            return this;
        }

        public Builder neverClearReferer(final boolean neverClearReferer) {
            mInfo.setNeverClearReferer(neverClearReferer);
            return this;
        }

        /**
         * 设置是否进行完整匹配query
         *
         * @return Builder
         */
        public Builder prefetchFuzzMatchEntireQueries(final boolean fuzzMatchEntireQueries) {
            mInfo.setPrefetchFuzzMatchEntireQueries(fuzzMatchEntireQueries);
            return this;
        }

        /**
         * 设置模糊匹配关键字列表
         *
         * @param queryKeys 关键字列表
         * @return Builder
         */
        public Builder prefetchFuzzMatchQueries(final Set<String> queryKeys) {
            mInfo.setPrefetchFuzzMatchQueries(queryKeys);
            return this;
        }

        public Builder readTimeout(final int readTimeout) {
            mInfo.setReadTimeout(readTimeout);
            return this;
        }

        /**
         * Delegates to HttpHeaders.removeHeaders; headers() is never null here because the
         * constructor creates it.
         */
        public Builder removeHeader(final String key) {
            mInfo.headers().removeHeaders(key);
            return this;
        }

        public Builder requestToResponseHeaders(final List<String> headers) {
            mInfo.setRequestToResponseHeaders(headers);
            return this;
        }

        public Builder resourceType(final int resourceType) {
            mInfo.setResourceType(resourceType);
            return this;
        }

        void setRequestBuilder(final IRequestBuilder requestBuilder) {
            mRequestBuilder = requestBuilder;
        }

        public Builder skipDeepPrefetchResponseHeaderCheck(final boolean skipDeepPrefetchResponseHeaderCheck) {
            mInfo.setSkipDeepPrefetchResponseHeaderCheck(skipDeepPrefetchResponseHeaderCheck);
            return this;
        }

        public Builder skipHttpCacheValidationStaleness(final int skipHttpCacheValidationStaleness) {
            mInfo.setSkipHttpCacheValidationStaleness(skipHttpCacheValidationStaleness);
            return this;
        }

        public Builder traceId(final String traceId) {
            mInfo.setTraceId(traceId);
            return this;
        }

        /**
         * Stores the coroutine stream and its length together. An InputStream set earlier is not
         * cleared.
         */
        public Builder upload(final CoroutineUploadStream coroutineUploadStream, final long contentLength) {
            mInfo.setUploadStream(coroutineUploadStream);
            mInfo.setUploadLength(contentLength);
            return this;
        }

        /**
         * Leaves mUploadLength unchanged, so it stays -1 unless a stream upload set it earlier.
         */
        public Builder upload(final File uploadFile) {
            mInfo.setUploadFile(uploadFile);
            return this;
        }

        public Builder upload(final InputStream uploadInputStream) {
            // Passes -1 so the request carries an unknown content length.
            return upload(uploadInputStream, -1);
        }

        public Builder upload(final InputStream uploadInputStream, final long contentLength) {
            mInfo.setUploadStream(uploadInputStream);
            mInfo.setUploadLength(contentLength);
            return this;
        }

        /**
         * No length is recorded for a byte body; mUploadLength keeps its previous value.
         */
        public Builder upload(final byte[] uploadBytes) {
            mInfo.setUploadBytes(uploadBytes);
            return this;
        }

        /**
         * The parsed URL is stored before validation. When the check throws, the invalid URL
         * therefore remains set on mInfo. The check reads mInfo.mUrl directly, which the nested
         * class is allowed to do.
         */
        public Builder url(final String value) {
            mInfo.setUrl(HttpUrl.get(value));
            if (enableUrlCheck && !mInfo.mUrl.isValid()) {
                throw new RuntimeException("invalid url:" + value);
            }
            return this;
        }

        public Builder useComplexConnect(final boolean useComplexConnect) {
            mInfo.setUseComplexConnect(useComplexConnect);
            return this;
        }

        /**
         * Uses the two-argument addHeader, the same path contentType uses.
         */
        public Builder userAgent(final String userAgent) {
            addHeader("User-Agent", userAgent);
            return this;
        }

        /**
         * The contract that carries out the request described by this Builder. The Builder
         * forwards its execution calls here and keeps no request state of its own beyond mInfo.
         */
        public interface IRequestBuilder {

            HttpRequest build();

            @Deprecated
            IRequestBuilder callback(HttpCallback callback);

            IRequestBuilder engine(NetEngine netEngine);

            /**
             * 建议使用非异步方式时，使用{@link IRequestBuilder#execute()}方式明确调用
             *
             * @return HttpRequest
             */
            @Deprecated
            HttpRequest enqueue();

            /**
             * 建议使用非异步方式时，使用{@link IRequestBuilder#execute()}方式明确调用
             *
             * @param callback 请求回调
             * @return HttpRequest
             */
            HttpRequest enqueue(HttpCallback callback);

            /**
             * Blocking form that returns the response directly instead of delivering it to a
             * callback.
             */
            HttpResponse execute();
        }
    }

    /**
     * Plain holder with public mutable fields, filled only through addSceneInfo, which sets all
     * three fields.
     */
    public static class SceneInfo {
        public String type;
        public String id;
        public String extra;
    }
}
