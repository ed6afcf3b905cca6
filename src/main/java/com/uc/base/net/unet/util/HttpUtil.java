/*
 * Maps the protocol string that the network engine reports onto one of the two protocol names
 * defined by IResponse.
 */
package com.uc.base.net.unet.util;

import com.uc.base.net.IResponse;

public class HttpUtil {
    /** Names the protocol the engine negotiated: h2 (or http/2) is HTTP2, anything else HTTP1.1. */
    public static String getProtocolVersion(String negotiatedProtocol) {
        if (negotiatedProtocol != null) {
            // Lower-casing makes the match case-insensitive. "H2", "h2c" and "HTTP/2.0" give
            // HTTP2, while null, "http/1.1" or "h3" give HTTP1.
            String p = negotiatedProtocol.toLowerCase();
            if (p.startsWith("h2") || p.startsWith("http/2")) {
                return IResponse.PROTOCOL_HTTP2;
            }
        }
        return IResponse.PROTOCOL_HTTP1;
    }
}
