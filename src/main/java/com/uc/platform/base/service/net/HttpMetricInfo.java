/*
 * Holds string metric values keyed by short names for one request, in a map filled through add and
 * read either as the live map or as text; HttpRequest creates one per request.
 */
package com.uc.platform.base.service.net;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class HttpMetricInfo {
    public static final String KEY_CONNECT_TIME = "ct";
    public static final String KEY_QUEUE_TIME = "qt";
    public static final String KEY_TOTAL_TIME = "tt";

    private HashMap<String, String> mMetrics;

    public HttpMetricInfo() {
        mMetrics = new HashMap<>();
    }

    public void add(String key, String value) {
        mMetrics.put(key, value);
    }

    /**
     * Returns the backing map itself, so a caller's changes alter these metrics.
     */
    public HashMap<String, String> metrics() {
        return mMetrics;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Emits key:value plus CRLF per entry in HashMap order, not insertion order; an empty map
        // yields an empty string.
        for (Map.Entry<String, String> entry : mMetrics.entrySet()) {
            builder.append(entry.getKey())
                    .append(":")
                    .append(entry.getValue())
                    .append("\r\n");
        }
        return builder.toString();
    }
}
