/*
 * Java half of the JNI bridge to the native network engine. Each native method takes a long
 * pointer to a native object, the first of which comes from nativeCreateUNet, and calls into it.
 * Results come back through the @CalledByNative static methods below. Each of them either runs a
 * per-call callback object that was passed on the outgoing call, or forwards to the single
 * process-wide Delegate held in a static field. When no delegate is set, events meant for it are
 * dropped, except request stats, which are released instead.
 */
package com.alibaba.mbg.unet.internal;

import android.text.TextUtils;

import com.alibaba.mbg.unet.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

@Api
@JNINamespace
public class UNetJni {
    /**
     * One delegate for the whole process, shared by every engine and request; replaced by
     * setDelegate, and null means Delegate events are discarded.
     */
    private static Delegate delegate;

    @Api
    public interface Delegate {
        void onRequestStat(UNetRequestStatJni request_stat_jni);

        void onJavaExceptionOccured(String exception);

        void onNqeInfo(String host, int connection_type, int rtt_ms, int downstream_throughput_kbps);

        void onUnetLogMessage(String tag, String msg);

        /**
         * address holds only the non-empty entries split out of the comma-separated string that
         * native code passes to onHttpDnsResolved.
         */
        void onUnetHttpDnsResolved(String host, List<String> address, int ttl);

        void onUnetUserLog(int level, String tag, String msg);

        /**
         * metrics is rebuilt by onUserTrack from a flat key/value string array into a map.
         */
        void onUnetUserTrack(String category, int severity, String page, String event_id,
                             String label, Map<String, String> metrics);
    }

    @Api
    public interface QueryHostAddressCallback {
        void onHostAddressesQueried(String host, String address, int return_code);
    }

    @Api
    public interface MissileUserInfoCallback {
        void onComplete(String user_info);
    }

    @Api
    public interface IntranetDetectionCallback {
        void onComplete(boolean is_intranet_reachable);
    }

    @NativeClassQualifiedName
    public static native void nativeAddCustomDnsOverHttpsHost(
        long pointer,
        String host
    );

    @NativeClassQualifiedName
    public static native void nativeAddPreResolveDns(long pointer, String host, String addresses);

    @NativeClassQualifiedName
    public static native void nativeAddPreconnection(long pointer, String url, int count, boolean enabled);

    @NativeClassQualifiedName
    public static native void nativeClearHostCache(long unet_manager_pointer);

    @NativeClassQualifiedName
    public static native void nativeClearHttpCache(long unet_manager_pointer);

    @NativeClassQualifiedName
    public static native void nativeClearHttpCookie(long unet_manager_pointer);

    @NativeClassQualifiedName
    public static native void nativeClearIdleConnections(long unet_manager_pointer);

    @NativeClassQualifiedName
    public static native void nativeClearMissileAccessRule(long missile_manager_pointer);

    @NativeClassQualifiedName
    public static native void nativeClearMissileHostAccessRule(long missile_manager_pointer, String host);

    /**
     * The returned pointer is the value that the methods below take as unet_manager_pointer.
     */
    @NativeClassQualifiedName
    public static native long nativeCreateUNet(int unet_engine_id);

    @NativeClassQualifiedName
    public static native long nativeCreateUNetRequest(long unet_manager_pointer, UNetRequestJni request_callback, String url);

    @NativeClassQualifiedName
    public static native void nativeDestroyMissileChannel(long missile_manager_pointer, String channel);

    @NativeClassQualifiedName
    public static native void nativeFlushStatLogsSamplingMissed(long unet_manager_pointer, String key);

    @NativeClassQualifiedName
    public static native long nativeGetBindCallbackPointer(long unet_manager_pointer);

    @NativeClassQualifiedName
    public static native UNetCryptJni nativeGetCryptJni(long unet_manager_pointer);

    @NativeClassQualifiedName
    public static native UNetDiagnosticJni nativeGetDiagnosticJni(long unet_manager_pointer);

    @NativeClassQualifiedName
    public static native int nativeGetLogLevel(long unet_manager_pointer);

    @NativeClassQualifiedName
    public static native long nativeGetNetworkHostingServiceInstance(long unet_manager_pointer, String name);

    @NativeClassQualifiedName
    public static native String nativeGetNetworkHostingServiceVersion(long unet_manager_pointer);

    @NativeClassQualifiedName
    public static native RmbManagerJni nativeGetRmbManagerJni(long unet_manager_pointer);

    @NativeClassQualifiedName
    public static native String nativeGetVersion(long unet_manager_pointer);

    /**
     * init_callback comes back through onPostInit, and proxy_resolver_jni is the object on which
     * native code calls resolveProxy and onProxyAuthenticationRequired.
     */
    @NativeClassQualifiedName
    public static native void nativeInitUNet(long unet_manager_pointer, UNetProxyResolverJni proxy_resolver_jni, Runnable init_callback);

    @NativeClassQualifiedName
    public static native void nativeIntranetDetection(long unet_manager_pointer, IntranetDetectionCallback intranet_detection_callback);

    @NativeClassQualifiedName
    public static native boolean nativeLegacyUNetManagerIsFeaturesSupported(long legacy_manager_pointer, long features);

    @NativeClassQualifiedName
    public static native long nativeLegacyUNetManagerPointer(long unet_manager_pointer, String version);

    @NativeClassQualifiedName
    public static native void nativeMissileGetDomainUserInfo(long missile_manager_pointer, String domain, MissileUserInfoCallback get_domain_user_info_callback);

    @NativeClassQualifiedName
    public static native void nativeMissileGetGlobalUserInfo(long missile_manager_pointer, MissileUserInfoCallback get_global_user_info_callback);

    @NativeClassQualifiedName
    public static native void nativeMissileSetDomainUserInfo(long unet_manager_pointer, String domain, String user_info);

    @NativeClassQualifiedName
    public static native void nativeMissileSetGlobalUserInfo(long missile_manager_pointer, String user_info);

    @NativeClassQualifiedName
    public static native void nativeOnRenderEngineLoaded(long render_manager_pointer, int render_id, String engine_name);

    @NativeClassQualifiedName
    public static native void nativeQueryHostAddresses(long unet_manager_pointer, QueryHostAddressCallback query_host_address_callback, String host);

    @NativeClassQualifiedName
    public static native void nativeRemoveCustomDnsOverHttpsHost(long pointer, String host);

    @NativeClassQualifiedName
    public static native void nativeSetLogLevel(long unet_manager_pointer, int level);

    @NativeClassQualifiedName
    public static native void nativeSetMaxSocketCount(
        long pointer,
        int max_sockets_per_pool,
        int max_sockets_per_group
    );

    @NativeClassQualifiedName
    public static native void nativeSetThrottling(long unet_manager_pointer, String name, long count, long code);

    @NativeClassQualifiedName
    public static native void nativeSetThrottlingExclusive(long unet_manager_pointer, String url);

    /**
     * start_callback comes back through onPostStart, in the same way init_callback does for
     * nativeInitUNet.
     */
    @NativeClassQualifiedName
    public static native void nativeStartUNet(long unet_manager_pointer, Runnable start_callback);

    @NativeClassQualifiedName
    public static native void nativeUpdateNqeInfo(long unet_manager_pointer);

    /**
     * The callback is invoked with no null check, so the callback passed to
     * nativeQueryHostAddresses must be non-null or this throws.
     */
    @CalledByNative
    public static void onHostAddressQueried(QueryHostAddressCallback query_host_address_callback, String host, String address, int return_code) {
        query_host_address_callback.onHostAddressesQueried(host, address, return_code);
    }

    @CalledByNative
    static void onHttpDnsResolved(String host, String listaddress, int return_code) {
        if(UNetJni.delegate != null) {
            ArrayList<String> addresses = new ArrayList<>();
            // String.split already drops trailing empty pieces, but empty pieces in the middle
            // remain, which is why the loop below filters again.
            String[] parts = listaddress.split(",");
            if(parts != null) {
                for(String it : parts) {
                    if(!TextUtils.isEmpty(it)) {
                        addresses.add(it);
                    }
                }
            }

            UNetJni.delegate.onUnetHttpDnsResolved(host, addresses, return_code);
        }
    }

    @CalledByNative
    public static void onIntranetDetection(IntranetDetectionCallback intranet_detection_callback, boolean is_reachable) {
        intranet_detection_callback.onComplete(is_reachable);
    }

    @CalledByNative
    static void onJavaExceptionOccured(String exception) {
        // The field is copied to a local so that the null check and the call use the same instance
        // even if setDelegate runs in between.
        Delegate delegate = UNetJni.delegate;
        if(delegate != null) {
            delegate.onJavaExceptionOccured(exception);
        }
    }

    @CalledByNative
    static void onLogMessage(String tag, String msg) {
        Delegate delegate = UNetJni.delegate;
        if(delegate != null) {
            delegate.onUnetLogMessage(tag, msg);
        }
    }

    @CalledByNative
    public static void onMissileUserInfo(MissileUserInfoCallback missile_user_info_callback, String user_info) {
        missile_user_info_callback.onComplete(user_info);
    }

    @CalledByNative
    public static void onNqeInfo(String host, int connection_type, int rtt_ms, int downlink_throughput_kbps) {
        Delegate delegate = UNetJni.delegate;
        if(delegate != null) {
            delegate.onNqeInfo(host, connection_type, rtt_ms, downlink_throughput_kbps);
        }
    }

    @CalledByNative
    public static void onPostInit(Runnable init_callback) {
        if(init_callback != null) {
            init_callback.run();
        }
    }

    @CalledByNative
    public static void onPostStart(Runnable start_callback) {
        if(start_callback != null) {
            start_callback.run();
        }
    }

    @CalledByNative
    public static void onRequestStat(UNetRequestStatJni request_stat_jni) {
        Delegate delegate = UNetJni.delegate;
        if(delegate != null) {
            delegate.onRequestStat(request_stat_jni);
            return;
        }

        // Without this the native stats record would have no owner left to free it.
        request_stat_jni.release();
    }

    @CalledByNative
    public static void onUserLog(int level, String tag, String msg) {
        Delegate delegate = UNetJni.delegate;
        if(delegate != null) {
            delegate.onUnetUserLog(level, tag, msg);
        }
    }

    @CalledByNative
    public static void onUserTrack(String category, int severity, String page, String event_id, String label, String[] metrics) {
        if(UNetJni.delegate != null) {
            // 将 metrics string array(key1, value1, key2, value2 ...)转换成map(key1->value1, ...)
            HashMap<String, String> metric = new HashMap<>();
            // Pairs are counted by integer division, so an odd-length array drops its last
            // element, e.g. [a,1,b,2,c] has length 5, giving 2 pairs {a=1, b=2}.
            int i = metrics.length / 2;
            for(int index = 0; index < i; ++index) {
                String key = metrics[index * 2];
                String value = metrics[index * 2 + 1];
                metric.put(key, value);
            }
            UNetJni.delegate.onUnetUserTrack(category, severity, page, event_id, label, metric);
        }
    }

    /**
     * Takes effect process-wide for all later events; passing null turns forwarding off, and
     * request stats are then released here instead.
     */
    public static void setDelegate(Delegate delegate) {
        UNetJni.delegate = delegate;
    }
}
