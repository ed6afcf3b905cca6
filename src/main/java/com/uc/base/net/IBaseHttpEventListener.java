package com.uc.base.net;

import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;

/**
 * 该接口用于接收http响应content的输出与错误情况的处理，使用方法请参考IHttpClient介绍
 */
public interface IBaseHttpEventListener {
    /**
     * 收到httpresponse的http header
     *
     * @param header http header
     */
    void onHeaderReceived(Headers header);

    /**
     * 收到重定向消息
     *
     * @param location 重定向地址
     * @return true 继续重定向, false 终止重定向, 如果有业务需要携带post请求就返回false
     */
    boolean onRedirect(String location);


    /**
     * 中间状态消息反馈 <br/>
     * 携带字段含义： <br/>
     * what ： <br/>
     * 1--标识当前为“重试”动作反馈消息（对于“重试”消息，本回调会在sendRequest调用线程被调用） <br/>
     * extra ： <br/>
     * 2--即: HttpClient.RetryReason.REASON_SERVER_ENFORCE（cache过期，服务器强制刷新） <br/>
     * 3--即: HttpClient.RetryReason.REASON_CACHE_PARSE_ERROR（Cache解析错误） <br/>
     * 5--即: HttpClient.RetryReason.REASON_USE_BASKUP_IP(使用备用IP) <br/>
     * messageContent ： <br/>
     * 当 what = 1 时 messageContent 取值如下(from --> to): <br/>
     * "https" --> "http" ： https过程重试降级到Http  <br/>
     * "https" --> "https" ： https过程HandShake 失败重试 <br/>
     * "http" --> "http" ： 业务重试（newHttpClient发起请求） <br/>
     * "multi_url": 多Url处理中(多Url为业务场合处理，内部会多次发起连接,并在连接完成时触发onStatusMessage反馈)
     * "multi_url onError": 多Url处理中，当前(某)Url响应失败
     * "backupDns": 使用备用Dns服务解析Host成功 DnsResultRecord(host ip1 ip2 ... ipn)
     * "onError": sendRequest请求开始执行前就挂起了或onHttpClientSendRequestStart前抛异常了或onHttpClientSendRequestEnd前抛异常了
     */
    public void onStatusMessage(final String messageContent, final int what, final String extra);

    /**
     * 通知请求已被取消
     */
    public void onRequestCancel();

    /**
     * 通知业务错误信息 <br/>
     * 包括：  <br/>
     * before-第一次有效响应byte回调  <br/>
     * middle-Socket处理过程  <br/>
     * after-onHttpClientEndRequest回调时
     *
     * @param errorCode   错误码
     * @param description 文当描述
     */
    void onError(int errorCode, String description);

    /**
     * 获取收被连接调试信息回调 <br/>
     * before-onHttpClientRequestEnd回调时 <br/>
     * 错误不回调
     *
     * @param metrics metrics  调试对象
     */
    void onMetrics(IHttpConnectionMetrics metrics);
}
