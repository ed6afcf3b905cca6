package com.uc.base.net.metrics;

/**
 * 注意：没有考虑线程安全；
 * 如果使用场合存在并发，请自行考虑MP
 */

public interface IHttpConnectionMetrics extends Cloneable
{
    
    /**
     * Returns a separate connection-level copy; global and business data stay shared.
     */
    IHttpConnectionMetrics clone();
    
    /**
     * 获取统计指标
     * @param host_port 用于记录HOST和端口信息
     * @param metrics_type 需要获取的统计指标的类型
     */
    String getMetrics(int metrics_level, String host_port, HttpConnectionMetricsType metrics_type);

    /**
     * 重置统计指标
     * @param host_port 用于记录HOST和端口信息
     */
    void resetMetrics(int metrics_level, String host_port);
}
