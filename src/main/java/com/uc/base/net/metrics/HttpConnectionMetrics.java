/*
 * Reads and resets metrics at one of three scopes: the per-connection store this object wraps, or
 * two static aggregates, business (keyed by host_port) and global, which every instance in the
 * process shares. Connections feed those shared stores as listeners, so this class only picks
 * which store answers a call.
 */
package com.uc.base.net.metrics;

/**
 * 注意：没有考虑线程安全；
 * 如果使用场合存在并发，请自行考虑MP
 */
public class HttpConnectionMetrics implements IHttpConnectionMetrics
{
    static HttpConnectionMetricsBase mMetricsGlobal    = new HttpConnectionMetricsGlobal();
    static HttpConnectionMetricsBase mMetricsBusiness = new HttpConnectionMetricsBusiness();
    HttpConnectionMetricsConnection mConnectionMetrics= null;
    
    public HttpConnectionMetrics(HttpConnectionMetricsConnection connectionMetrics)
    {
        this.mConnectionMetrics = connectionMetrics;
    }

    public IHttpConnectionMetrics clone() 
    {
        // The copy gets its own cache but still reports into the same static aggregates.
        HttpConnectionMetricsConnection cloned = mConnectionMetrics.clone();
        return new HttpConnectionMetrics(cloned);
    }
    
    /**
     * level must equal exactly one flag; a combined mask such as 3 matches no branch and yields
     * null. The global store ignores the key, so null is passed.
     */
    public String getMetrics(int level, String host_port, HttpConnectionMetricsType type)
    {
        if (level == HttpConnectionMetricsLevel.METRICS_LEVEL_GLOBAL)
        {
            return mMetricsGlobal.getMetrics(null, type);
        }
        else if (level == HttpConnectionMetricsLevel.METRICS_LEVEL_BUSINESS)
        {
            return mMetricsBusiness.getMetrics(host_port, type);
        }
        else if (level == HttpConnectionMetricsLevel.METRICS_LEVEL_CONNECTION)
        {
            return mConnectionMetrics.getMetrics(type);
        }
        return null;
    }
    
    public void resetMetrics(int level, String host_port)
    {
        if (level == HttpConnectionMetricsLevel.METRICS_LEVEL_GLOBAL)
        {
            mMetricsGlobal.resetMetrics(host_port);
        }
        else if (level == HttpConnectionMetricsLevel.METRICS_LEVEL_BUSINESS)
        {
            mMetricsBusiness.resetMetrics(host_port);
        }
        else if (level == HttpConnectionMetricsLevel.METRICS_LEVEL_CONNECTION)
        {
            mConnectionMetrics.resetMetrics(host_port);
        }
    }

}
