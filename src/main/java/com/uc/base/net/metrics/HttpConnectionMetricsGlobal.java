/*
 * Process-wide aggregate that every connection feeds when the global level is enabled; it sums all
 * figures into one map keyed by metric type alone. No method reads its host_port argument, so
 * figures from all hosts merge. Values are stored as strings, and every access locks the map,
 * which keeps each read-modify-write whole against other callers of the shared instance.
 */
package com.uc.base.net.metrics;

import com.uc.base.net.util.Util;

import java.util.HashMap;

class HttpConnectionMetricsGlobal extends HttpConnectionMetricsBase {

    private final HashMap<HttpConnectionMetricsType, String> mMetricsCache = new HashMap<HttpConnectionMetricsType, String>();

    public void addMetrics(String host_port, HttpConnectionMetricsType type, long value) {
        synchronized (mMetricsCache) {
            // Example: a stored "4096" plus 1024 stores "5120".
            long old_value = Util.StringToLong(mMetricsCache.get(type));
            long new_value = old_value + value;
            mMetricsCache.put(type, String.valueOf(new_value));
        }
    }

    public void addMetrics(String host_port, HttpConnectionMetricsType type, String value) {
        synchronized (mMetricsCache) {
            String old_value = mMetricsCache.get(type);
            // Text is appended with ", ", so one connection's "a" followed by another's "b" reads
            // "a, b".
            String new_value = old_value == null ? value : old_value + ", " + value;
            mMetricsCache.put(type, new_value);
        }

    }

    public String getMetrics(String host_port, HttpConnectionMetricsType type) {
        synchronized (mMetricsCache) {
            return mMetricsCache.get(type);
        }
    }

    public long getReceivedBytesCount(String host_port) {
        synchronized (mMetricsCache) {
            return Util.StringToLong(mMetricsCache.get(HttpConnectionMetricsType.METRICS_TYPE_RECEIVED_BYTES_COUNT));
        }
    }

    public long getRequestCount(String host_port) {
        synchronized (mMetricsCache) {
            return Util.StringToLong(mMetricsCache.get(HttpConnectionMetricsType.METRICS_TYPE_REQUEST_COUNT));
        }
    }

    public long getResponseCount(String host_port) {
        synchronized (mMetricsCache) {
            return Util.StringToLong(mMetricsCache.get(HttpConnectionMetricsType.METRICS_TYPE_RESPONSE_COUNT));
        }
    }

    public long getSentBytesCount(String host_port) {
        synchronized (mMetricsCache) {
            return Util.StringToLong(mMetricsCache.get(HttpConnectionMetricsType.METRICS_TYPE_SENT_BYTES_COUNT));
        }
    }

    public void increaseMetrics(String host_port, HttpConnectionMetricsType type) {
        synchronized (mMetricsCache) {
            long old_value = Util.StringToLong(mMetricsCache.get(type));
            long new_value = old_value + 1;
            mMetricsCache.put(type, String.valueOf(new_value));
        }
    }

    public void resetMetrics(String host_port) {
        synchronized (mMetricsCache) {
            // Empties every type at once; a host_port passed from
            // HttpConnectionMetrics.resetMetrics does not narrow the reset.
            mMetricsCache.clear();
        }
    }

    public void setMetrics(String host_port, HttpConnectionMetricsType type, String value) {
        synchronized (mMetricsCache) {
            // Overwrites the combined value, so the last connection to set a type decides it.
            mMetricsCache.put(type, value);
        }
    }

}
