package com.alibaba.mbg.unet.shadows;

import com.alibaba.mbg.unet.internal.UNetDiagnosticJni;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.util.UUID;

/**
 * Stand-in of the native unet engine's network diagnosis (libunet.so can't be had here): resolves
 * the host with the system resolver on a thread of its own and reports the addresses as the
 * engine's "a" DNS result; DNS over HTTPS has no server here, so "a(doh)" stays empty.
 */
@Implements(value = UNetDiagnosticJni.class, isInAndroidSdk = false)
public class ShadowUNetDiagnosticJni {

    @Implementation
    protected static String nativeGetProtocolVersion(long handle) {
        return "1";
    }

    @Implementation
    protected static void nativeDiagnosticBasic(long handle, UNetDiagnosticJni.Handler handler, String host) {
        new Thread(() -> {
            JSONArray local = new JSONArray();
            try {
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    local.put(address.getHostAddress());
                }
            } catch (Exception ignored) {
                // An unknown host leaves the list empty.
            }
            String json;
            try {
                JSONObject dns = new JSONObject()
                        .put("a", new JSONObject().put("endpoints", local))
                        .put("a(doh)", new JSONObject().put("endpoints", new JSONArray()));
                json = new JSONObject().put("trace_id", UUID.randomUUID().toString())
                        .put("dig", new JSONObject().put("dns_result", dns)).toString();
            } catch (Exception e) {
                json = "{}";
            }
            UNetDiagnosticJni.notifyHandlerComplete(handler, json);
        }, "UNetDiagnostic").start();
    }
}
