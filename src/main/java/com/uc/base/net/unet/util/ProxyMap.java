/*
 * One static map for the whole process, keyed by URL. An entry stays until removeProxyInfo drops
 * it, and a second put for the same URL replaces the proxy.
 */
package com.uc.base.net.unet.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The proxy ("host:port") a client set for each URL it built a request for.
 */
public class ProxyMap {
    private static final ConcurrentHashMap<String, String> sProxies = new ConcurrentHashMap<>();

    /**
     * ConcurrentHashMap takes no null key or value, so a null url or proxy here throws
     * NullPointerException. Only getProxyInfo guards against a null url.
     */
    public static void addProxyInfo(String url, String proxy) {
        sProxies.put(url, proxy);
    }

    public static void removeProxyInfo(String url) {
        sProxies.remove(url);
    }

    public static String getProxyInfo(String url) {
        return url == null ? null : sProxies.get(url);
    }
}
