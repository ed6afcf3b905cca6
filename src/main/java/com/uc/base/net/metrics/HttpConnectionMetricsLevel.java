/*
 * Bit flags for metric scopes, which can be combined with OR into the configuration mask, for
 * example connection | business = 3.
 */
package com.uc.base.net.metrics;

public class HttpConnectionMetricsLevel
{
    public final static int METRICS_LEVEL_NONE          = 0;
    public final static int METRICS_LEVEL_CONNECTION    = 0x01; // 针对单个连接
    public final static int METRICS_LEVEL_BUSINESS      = 0x02; // 针对某个host和port
    public final static int METRICS_LEVEL_GLOBAL        = 0x04; // 针对所有连接
}
