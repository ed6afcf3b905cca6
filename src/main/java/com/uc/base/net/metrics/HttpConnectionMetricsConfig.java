/*
 * Holds the process-wide bit mask of enabled metric levels, which defaults to connection plus
 * business (3); connections read it only when they are constructed.
 */
package com.uc.base.net.metrics;

public class HttpConnectionMetricsConfig
{
    private static int METRICS_LEVEL = HttpConnectionMetricsLevel.METRICS_LEVEL_CONNECTION
                    + HttpConnectionMetricsLevel.METRICS_LEVEL_BUSINESS;

    public static void disableMetricsLevel(int metrics_level)
    {
        // Clears by complement: a mask of 3 with business (2) disabled becomes 3 & ~2 = 1.
        int mask_bit = ~metrics_level;
        METRICS_LEVEL &= mask_bit;
    }

    public static void enableMetricsLevel(int metrics_level)
    {
        METRICS_LEVEL |= metrics_level;
    }

    public static int getMetricsLevel()
    {
        return METRICS_LEVEL;
    }

    public static void setMetricsLevel(int metrics_level)
    {
        METRICS_LEVEL = metrics_level;
    }
}
