/*
 * Callback contract for choosing a proxy for each request and for handling a proxy's request for
 * credentials.
 */
package com.alibaba.mbg.unet;

import com.alibaba.mbg.unet.internal.ResolveProxyRequestJni;

@Api
public interface IProxyResolver {
    int resolveProxy(ResolveProxyRequestJni request);

    void onProxyAuthenticationRequired(String host, String challenge, String auth_origin, String[] usernames, String[] passwords);
}
