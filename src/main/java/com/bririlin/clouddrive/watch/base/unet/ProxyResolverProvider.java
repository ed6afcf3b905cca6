/*
 * Builds one shared ProxyResolver for the network engine, created on first request and reused
 * afterwards. When the test-proxy switch in ConfigCache is on, resolution routes requests through
 * the configured test address; otherwise it leaves the request's proxy unset.
 */
package com.bririlin.clouddrive.watch.base.unet;

import android.text.TextUtils;

import cache.ConfigCache;
import app.util2.StringUtils;
import com.uc.base.net.unet.HttpHeaders;
import com.uc.base.net.unet.ProxyResolver;

import java.util.Map;
import java.util.TreeMap;

public class ProxyResolverProvider {

    private static ProxyResolver proxyResolver;
    private static String testProxyIp = "";
    /**
     * Set only once the test switch is found on; while the switch is off, every call reads the
     * config again. Once set, the address stays fixed for the process, and an invalid address
     * leaves it empty for good.
     */
    private static boolean testProxyChecked = false;

    static String getTestProxyIp() {
        if (!testProxyChecked) {
            if (ConfigCache.getBoolean("key_of_proxy_test_open", false)) {
                testProxyChecked = true;
                String ipProxy = ConfigCache.getString("key_of_ip_proxy_test", "");
                if (StringUtils.isValid(ipProxy)) {
                    testProxyIp = ipProxy;
                }
            }
        }
        return testProxyIp;
    }

    public static ProxyResolver getProxyResolver() {
        if (proxyResolver == null) {
            proxyResolver = new ProxyResolver() {
                @Override
                public void onProxyAuthenticationRequired(String url, String method, String scheme, HttpHeaders requestInfo, HttpHeaders responseInfo) {
                    // Case-insensitive keys: two headers that differ only in case collapse to one
                    // entry, and the later value replaces the earlier.
                    final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    responseInfo.iterator(new HttpHeaders.HeaderIter() {
                        @Override
                        public void header(String key, String value) {
                            headers.put(key, value);
                        }
                    });
                }

                @Override
                public Status resolveProxy(ResolveProxyRequest resolveRequest) {
                    resolveRequest.getRequestUrl();
                    resolveRequest.getRequestMethod();

                    String testProxy = getTestProxyIp();

                    if (!TextUtils.isEmpty(testProxy)) {
                        resolveRequest.setProxy(testProxy, null);
                    }

                    return Status.Sync;
                }
            };
        }
        return proxyResolver;
    }

}
