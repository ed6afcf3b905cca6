/*
 * Per-request JNI bridge. An instance is passed to UNetJni.nativeCreateUNetRequest, and the
 * pointer that call returns is then given as unet_request_pointer to the static natives here.
 * Those natives set headers, method, timeouts, cache, prefetch and throttling options, start the
 * request, read data and destroy the request. Native code reports events by calling the
 * @CalledByNative methods on the instance, and each of them passes its arguments in the same order
 * to the Callback given to the constructor.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;

import java.nio.ByteBuffer;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

@Api
@JNINamespace
public class UNetRequestJni {
    @Api
    public interface Callback {
        void onCanceled();

        void onError(int error_code, int internal_error_code, String internal_error_msg, long total_receive_byte_size);

        void onReadCompleted(ByteBuffer byte_buffer, int byte_buffer_size, int byte_written_size, int total_receive_byte_size,
                             long request_total_received_bytes);

        void onRedirectReceived(String new_url, int http_status_code, String[] header_keys, String[] header_values, byte[][] headerValueArrayBytes,
                                boolean is_kept_alive_connection, String Proxy_Server,
                                String Protocol);

        void onResponseStarted(int http_status_code, String http_status_text, String[] header_keys, String[] header_values, byte[][] headerValueArrayBytes,
                               boolean is_kept_alive_connection,
                               String Proxy_Server, String Protocol, String recv_from);

        void onSucceeded(long request_total_received_bytes);
    }

    /**
     * Fixed at construction and never reassigned; it is the target of every forwarder below.
     */
    private Callback callback;

    public UNetRequestJni(Callback callback) {
        this.callback = callback;
    }

    @NativeClassQualifiedName
    public static native void nativeAddLogScene(long unet_request_pointer, String scene, String key, String value);

    @NativeClassQualifiedName
    public static native void nativeAddRequestHeader(long unet_request_pointer, String name, String value);

    @NativeClassQualifiedName
    public static native void nativeDestroy(long unet_request_pointer, boolean is_cancel);

    @NativeClassQualifiedName
    public static native void nativeDisableHttp2(long unet_request_pointer);

    @NativeClassQualifiedName
    public static native void nativeFollowDeferredRedirect(long unet_request_pointer);

    @NativeClassQualifiedName
    public static native String nativeGetHost(long unet_request_pointer);

    @NativeClassQualifiedName
    public static native UNetRequestStatJni nativeGetRequestStat(long unet_request_pointer);

    @NativeClassQualifiedName
    public static native void nativePrefetch(long unet_request_pointer);

    /**
     * The caller gives the window of byte_buffer as position and limit; filled data is reported
     * later through onReadCompleted, which also receives a ByteBuffer.
     */
    @NativeClassQualifiedName
    public static native boolean nativeReadData(long unet_request_pointer, ByteBuffer byte_buffer, int position, int limit);

    @NativeClassQualifiedName
    public static native void nativeSetConnectRetryCount(long unet_request_pointer, int retry_count);

    @NativeClassQualifiedName
    public static native void nativeSetCookieEnable(long unet_request_pointer, boolean is_enable);

    @NativeClassQualifiedName
    public static native void nativeSetDisableConnectRetry(long unet_request_pointer, boolean is_disable);

    @NativeClassQualifiedName
    public static native void nativeSetDisableContentMismatchCheck(long unet_request_pointer, boolean is_disable);

    @NativeClassQualifiedName
    public static native void nativeSetDisableMutableReferrerPolicy(long unet_request_pointer, boolean is_disable);

    @NativeClassQualifiedName
    public static native void nativeSetDisablePredictor(long unet_request_pointer, boolean is_disable);

    @NativeClassQualifiedName
    public static native void nativeSetDisablePrefetchForceRefresh(long unet_request_pointer, boolean is_disable);

    @NativeClassQualifiedName
    public static native void nativeSetDisableProxy(long unet_request_pointer);

    @NativeClassQualifiedName
    public static native void nativeSetDisableSocketGroupLimits(long unet_request_pointer, boolean is_disable);

    @NativeClassQualifiedName
    public static native void nativeSetEnableCachePrefetchTransientHeaders(long unet_request_pointer, boolean is_enable);

    @NativeClassQualifiedName
    public static native void nativeSetEnableDeepPrefetch(long unet_request_pointer, boolean is_enable);

    @NativeClassQualifiedName
    public static native void nativeSetEnableDeepPrefetchLocationHref(long unet_request_pointer, boolean is_enable);

    @NativeClassQualifiedName
    public static native void nativeSetEnablePrefetch(long unet_request_pointer, boolean is_enable);

    @NativeClassQualifiedName
    public static native void nativeSetEnablePrefetchFuzzMatch(long unet_request_pointer, boolean is_enable);

    @NativeClassQualifiedName
    public static native void nativeSetExtraInfo(long unet_request_pointer, int type, String[] extra_info);

    @NativeClassQualifiedName
    public static native void nativeSetHttpCacheEnable(long unet_request_pointer, boolean is_enable);

    @NativeClassQualifiedName
    public static native void nativeSetHttpMethod(long unet_request_pointer, String http_method);

    @NativeClassQualifiedName
    public static native void nativeSetIgnoreSSLError(long unet_request_pointer, boolean ignore_ssl_error);

    @NativeClassQualifiedName
    public static native void nativeSetLogTag(long unet_request_pointer, String tag);

    @NativeClassQualifiedName
    public static native void nativeSetPrefetchFuzzMatchEntireQueries(long unet_request_pointer, boolean is_enable);

    /**
     * Takes the query names as an array; the Java side does not copy or filter it.
     */
    @NativeClassQualifiedName
    public static native void nativeSetPrefetchFuzzMatchQueries(long unet_request_pointer, String[] fuzz_match_queries);

    @NativeClassQualifiedName
    public static native void nativeSetPrefetchStyleBackgroundImageCount(long unet_request_pointer, int count);

    @NativeClassQualifiedName
    public static native void nativeSetPrefetchTagLimitImg(long unet_request_pointer, int limit);

    @NativeClassQualifiedName
    public static native void nativeSetPrefetchTagLimitLink(long unet_request_pointer, int limit);

    @NativeClassQualifiedName
    public static native void nativeSetPrefetchTagLimitScript(long unet_request_pointer, int limit);

    /**
     * Header names are passed as an array; what native code does with them happens outside this
     * class.
     */
    @NativeClassQualifiedName
    public static native void nativeSetRequestToResponseHeaders(long unet_request_pointer, String[] request_to_response_headers);

    @NativeClassQualifiedName
    public static native void nativeSetSkipDeepPrefetchResponseHeaderCheck(long unet_request_pointer, boolean is_skip);

    @NativeClassQualifiedName
    public static native void nativeSetSkipHttpCacheValidationStaleness(long unet_request_pointer, int staleness);

    @NativeClassQualifiedName
    public static native void nativeSetThrottlingExclusiveKey(long unet_request_pointer, String key);

    @NativeClassQualifiedName
    public static native void nativeSetThrottlingKey(long unet_request_pointer, String key);

    /**
     * Two separate values, both in milliseconds: one for connecting and one for reading.
     */
    @NativeClassQualifiedName
    public static native void nativeSetTimeout(long unet_request_pointer, int connect_timeout_ms, int read_timeout_ms);

    @NativeClassQualifiedName
    public static native void nativeSetTraceId(long unet_request_pointer, String trace_id);

    /**
     * byte_buffer_array is a long, so the upload data is given as a native address plus a length
     * rather than as Java objects.
     */
    @NativeClassQualifiedName
    public static native void nativeSetUploadDataStream(long unet_request_pointer, long byte_buffer_array, long buffer_array_len);

    @NativeClassQualifiedName
    public static native void nativeStart(long unet_request_pointer);

    @CalledByNative
    private void onCanceled() {
        this.callback.onCanceled();
    }

    @CalledByNative
    private void onError(int error_code, int internal_error_code, String internal_error_msg, long total_receive_byte_size) {
        this.callback.onError(error_code, internal_error_code, internal_error_msg, total_receive_byte_size);
    }

    @CalledByNative
    private void onReadCompleted(ByteBuffer byte_buffer, int byte_buffer_size, int request_total_received_bytes, int request_WriteInto_bytes_offset, long request_WriteInto_bytes_len) {
        this.callback.onReadCompleted(byte_buffer, byte_buffer_size, request_total_received_bytes, request_WriteInto_bytes_offset, request_WriteInto_bytes_len);
    }

    @CalledByNative
    private void onRedirectReceived(String new_url, int http_status_code, String[] header_keys, String[] header_values, byte[][] headerValueArrayBytes, boolean is_kept_alive_connection, String Proxy_Server,
                                    String Protocol) {
        this.callback.onRedirectReceived(new_url, http_status_code, header_keys, header_values, headerValueArrayBytes, is_kept_alive_connection, Proxy_Server, Protocol);
    }

    @CalledByNative
    private void onSucceeded(long request_total_received_bytes) {
        this.callback.onSucceeded(request_total_received_bytes);
    }

    @CalledByNative
    public void onResponseStarted(int http_status_code, String http_status_text, String[] header_keys, String[] header_values, byte[][] headerValueArrayBytes, boolean is_kept_alive_connection, String Proxy_Server,
                                  String Protocol, String recv_from) {
        this.callback.onResponseStarted(http_status_code, http_status_text, header_keys, header_values, headerValueArrayBytes, is_kept_alive_connection, Proxy_Server,
                Protocol, recv_from);
    }
}
