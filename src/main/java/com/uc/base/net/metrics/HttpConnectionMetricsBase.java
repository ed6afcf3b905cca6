/*
 * Common contract for the metric stores: lookups and byte and request counters keyed by host_port,
 * which the global and connection stores ignore.
 */
package com.uc.base.net.metrics;

abstract class HttpConnectionMetricsBase implements HttpConnectionMetricsListener
{
    public abstract String getMetrics(String host_port, HttpConnectionMetricsType type);
    public abstract long getReceivedBytesCount(String host_port);
    public abstract long getRequestCount(String host_port);
    public abstract long getResponseCount(String host_port);
    public abstract long getSentBytesCount(String host_port);
    public abstract void resetMetrics(String host_port);
}
