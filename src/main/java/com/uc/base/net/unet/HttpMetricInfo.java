/*
 * Stores string metrics for a request under short key codes, which are defined as constants here.
 * Callers fill it with add and read it with get or metrics.
 */
package com.uc.base.net.unet;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * http统计数据
 */
public class HttpMetricInfo {

    // 从开始执行请求到返回数据的总时间，包括DNS解析，建立连接，RRT往返时间，传输数据等全部的时间，值的类型为Int
    public static final String TOTAL_TIME = "tt";
    // 数据排队时间，该网络库使用的是异步机制，每个请求被创建之后都需要放进队列等待处理，该选项只会统计上传数据的时间。
    // 如果是上传大文件，该选项代表网络库处理上传队列耗费的时间。值的类型为Int
    public static final String QUEUE_TIME = "qt";
    // 解析DNS所花费的时间（包括内存缓存查询，缓存查询，网络查询），值的类型为Int
    // 注意：仅当缓存未命中时并解析到新的ip后才有该项
    public static final String DNS_PARSE_TIME = "dpt";
    // 建立连接到数据传输之间的往返时间，建立连接后首包的往返总时间，值的类型为Int
    public static final String RTT_TIME = "rt";
    // 连接耗时：包括socket的简历到ssl的握手完成，值的类型为int
    public static final String CONNECT_TIME = "ct";
    // 总手机接收的数据字节数，值的类型为Int
    public static final String RECEIVED_BYTES_COUNT = "rbc";
    // 总发送的数据字节数，值的类型为Int
    public static final String SENT_BYTES_COUNT = "sbc";
    // 维护的连接数量（当前的数量，包括活动的连接和空闲的连接），如果连接池已满则该数值为0
    public static final String CONNECT_COUNT = "ccnt";
    // 地址格式，例如：IPv4，IPv6
    public static final String REMOTE_ADDRESS = "ra";
    // 远程端口
    public static final String REMOTE_PORT = "rp";
    // 近链接上状态
    public static final String LINKUP_STATUS = "ls";
    // 近链接上错误码
    public static final String LINKUP_ERRORCODE = "le";
    // 近链接上url
    public static final String LINKUP_URL = "lu";
    public static final String USERVER_MASTER_URL = "umu";
    /**
     * A HashMap keeps no order, so toString can list the entries in any order.
     */
    private HashMap<String, String> mMetrics = new HashMap<>();

    public HttpMetricInfo() {
    }

    /**
     * put replaces any earlier value stored under the same key.
     */
    public void add(String key, String value) {
        mMetrics.put(key, value);
    }

    public String get(String key) {
        return mMetrics.get(key);
    }

    /**
     * This returns the backing map itself, not a copy.
     */
    public HashMap<String, String> metrics() {
        return mMetrics;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator<Entry<String, String>> iter = mMetrics.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> m = iter.next();
            sb.append(m.getKey()).append(":").append(m.getValue()).append("\r\n");
        }
        return sb.toString();
    }
}
