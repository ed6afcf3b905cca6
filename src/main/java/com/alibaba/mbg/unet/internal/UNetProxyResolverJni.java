/*
 * Connects native proxy lookups to a replaceable IProxyResolver. Native code calls the two
 * @CalledByNative methods, and each forwards to the current resolver. With no resolver set,
 * authentication requests are ignored and resolveProxy returns 0.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.IProxyResolver;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;

@JNINamespace
public class UNetProxyResolverJni {
    private IProxyResolver resolver;

    public void setResolver(IProxyResolver resolver) {
        this.resolver = resolver;
    }

    public IProxyResolver getResolver() {
        return resolver;
    }

    @CalledByNative
    public void onProxyAuthenticationRequired(String proxy_host, String proxy_scheme, String realm, String[] header_key, String[] header_value) {
        // Copied to a local so that a concurrent setResolver cannot change the resolver between
        // the null check and the call.
        IProxyResolver resolver = this.resolver;
        if(resolver != null) {
            resolver.onProxyAuthenticationRequired(proxy_host, proxy_scheme, realm, header_key, header_value);
        }
    }

    @CalledByNative
    public int resolveProxy(ResolveProxyRequestJni callback) {
        IProxyResolver resolver = this.resolver;
        if(resolver != null) {
            int res = resolver.resolveProxy(callback);
            return res;
        }
        // Returned when no resolver is installed.
        return 0;
    }
}
