/*
 * Sums metrics per host_port, acting as the business-level listener of each connection, and keeps
 * every value as a string in a map keyed by host_port and metric type. Counters are parsed with
 * Util.StringToLong, changed, and written back as text, while text metrics are appended. Each
 * method holds the map's lock, so a read-modify-write is not interleaved with another call on this
 * object, which matters because all connections share one instance.
 */
package com.uc.base.net.metrics;

import com.uc.base.net.util.DoubleKeyMap;
import com.uc.base.net.util.Util;

class HttpConnectionMetricsBusiness extends HttpConnectionMetricsBase
{

    /**
     * The first key is the host_port, which connections pass as their tag; the second key is the
     * metric type.
     */
    private final DoubleKeyMap<String, HttpConnectionMetricsType, String> mMetricsCache = new DoubleKeyMap<String, HttpConnectionMetricsType, String>();

    public void addMetrics(String host_port, HttpConnectionMetricsType type, long value)
    {
        synchronized (mMetricsCache)
        {
            // Example: a stored "1200" plus a value of 300 writes "1500" back for that host_port
            // and type.
            long old_value = Util.StringToLong(mMetricsCache.get(host_port, type));
            long new_value = old_value + value;
            mMetricsCache.put(host_port, type, String.valueOf(new_value));
        }
    }

    public void addMetrics(String host_port, HttpConnectionMetricsType type, String value)
    {
        synchronized (mMetricsCache)
        {
            String old_value = mMetricsCache.get(host_port, type);
            // Text metrics are joined with ", "; when nothing was stored yet the value is stored
            // alone.
            String new_value = old_value == null ? value : old_value + ", " + value;
            mMetricsCache.put(host_port, type, new_value);
        }

    }

    public String getMetrics(String host_port, HttpConnectionMetricsType type)
    {
        synchronized (mMetricsCache)
        {
            return mMetricsCache.get(host_port, type);
        }
    }

    public long getReceivedBytesCount(String host_port)
    {
        synchronized (mMetricsCache)
        {
            return Util.StringToLong(mMetricsCache.get(host_port, HttpConnectionMetricsType.METRICS_TYPE_RECEIVED_BYTES_COUNT));
        }
    }

    public long getRequestCount(String host_port)
    {
        synchronized (mMetricsCache)
        {
            return Util.StringToLong(mMetricsCache.get(host_port, HttpConnectionMetricsType.METRICS_TYPE_REQUEST_COUNT));
        }
    }

    public long getResponseCount(String host_port)
    {
        synchronized (mMetricsCache)
        {
            return Util.StringToLong(mMetricsCache.get(host_port, HttpConnectionMetricsType.METRICS_TYPE_RESPONSE_COUNT));
        }
    }

    public long getSentBytesCount(String host_port)
    {
        synchronized (mMetricsCache)
        {
            return Util.StringToLong(mMetricsCache.get(host_port, HttpConnectionMetricsType.METRICS_TYPE_SENT_BYTES_COUNT));
        }
    }

    public void increaseMetrics(String host_port, HttpConnectionMetricsType type)
    {
        synchronized (mMetricsCache)
        {
            long old_value = Util.StringToLong(mMetricsCache.get(host_port, type));
            long new_value = old_value + 1;
            mMetricsCache.put(host_port, type, String.valueOf(new_value));
        }
    }

    public void resetMetrics(String host_port)
    {
        synchronized (mMetricsCache)
        {
            // Passes host_port to the map's clear, so this reset is scoped to one key, whereas the
            // global and connection stores drop everything.
            mMetricsCache.clear(host_port);
        }
    }

    /**
     * Overwrites instead of combining, so it replaces any counter or joined text already stored.
     */
    public void setMetrics(String host_port, HttpConnectionMetricsType type, String value)
    {
        synchronized (mMetricsCache)
        {
            mMetricsCache.put(host_port, type, value);
        }
    }

}
