package anetwork.channel.degrade;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import anetwork.channel.Param;
import anetwork.channel.aidl.Connection;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.Request;

/**
 * Stand-in for Taobao ANet's network (its own stack, falling back to HttpURLConnection): sends the
 * request with HttpURLConnection: parameters in the query, headers, body for a body method.
 */
public class DegradableNetwork {

    public DegradableNetwork(Context context) {
    }

    public Connection getConnection(Request request, Object callback) {
        RequestImpl r = (RequestImpl) request;
        try {
            StringBuilder url = new StringBuilder(r.url);
            String sep = r.url.contains("?") ? "&" : "?";
            for (Param p : r.params) {
                url.append(sep).append(URLEncoder.encode(p.getKey(), r.charset)).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), r.charset));
                sep = "&";
            }
            HttpURLConnection http = (HttpURLConnection) new URL(url.toString()).openConnection();
            http.setConnectTimeout(r.connectTimeout);
            http.setReadTimeout(r.readTimeout);
            http.setRequestMethod(r.method);
            for (java.util.Map.Entry<String, String> h : r.headers.entrySet()) {
                http.addRequestProperty(h.getKey(), h.getValue());
            }
            if (r.body != null && !"GET".equalsIgnoreCase(r.method)) {
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(r.body.getBytes());
                }
            }
            return new Connection(http);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
