/*
 * Package-private interface. Three of its methods take host_port, a metric type and a long or
 * String value; increaseMetrics takes no value.
 */
package com.uc.base.net.metrics;

/**
 * Receives each metric a connection records, keyed by host_port.
 */
interface HttpConnectionMetricsListener
{
    void addMetrics(String host_port, HttpConnectionMetricsType type, long value);
    void addMetrics(String host_port, HttpConnectionMetricsType type, String value);
    void increaseMetrics(String host_port, HttpConnectionMetricsType type);
    void setMetrics(String host_port, HttpConnectionMetricsType type, String value);
}
