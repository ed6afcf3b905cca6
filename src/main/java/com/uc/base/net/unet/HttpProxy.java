/*
 * Holds a proxy host, trimmed on construction, and a port. The proxy counts as valid when the
 * trimmed host is non-empty; the port is never checked.
 */
package com.uc.base.net.unet;

import android.support.annotation.NonNull;

/**
 * An HTTP proxy host and port.
 */
public class HttpProxy {
    public String host;
    public int port;

    public HttpProxy(String host, int port) {
        this.host = host.trim();
        this.port = port;
    }

    public boolean isValid() {
        return host.length() > 0;
    }

    @NonNull
    @Override
    public String toString() {
        return host + ":" + port;
    }
}
