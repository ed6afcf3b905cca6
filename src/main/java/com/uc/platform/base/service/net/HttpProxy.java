/*
 * Holds a proxy host and port, printed as host:port.
 */
package com.uc.platform.base.service.net;

import android.support.annotation.NonNull;

public class HttpProxy {

    public String host;

    public int port;

    public HttpProxy(String host, int port) {
        // The host must be non-null; trimming makes a blank host count as invalid in isValid.
        this.host = host.trim();
        this.port = port;
    }

    public boolean isValid() {
        return this.host.length() > 0;
    }

    @NonNull
    @Override
    public String toString() {
        return this.host + ":" + this.port;
    }
}
