package com.uc.base.net;

import com.uc.base.net.metrics.IHttpConnectionMetrics;

/**
 * 定义了发起HTTP请求相关的接口（异步）<br/>
 * 当sendRequest需要cancel请求时 在onHttpClientEndRequest会接到if("Cancel" == description)来区分状态。
 */
public interface IHttpClientAsync {

    /**
     * 获取HttpRequest对象 <br/>
     * 封装URL与Method<br/>
     *
     * @param url 地址<br/>
     * @return IRequest <br/>
     * @throws IllegalArgumentException <br/>
     */
    public IRequest getRequest(String url) throws IllegalArgumentException;

    /**
     * 发送请求（异步）<br/>
     *
     * @param req <br/>
     */
    public void sendRequest(IRequest req);

    /**
     * 发送请求（isSync---true同步,false异步）<br/>
     *
     * @param req    <br/>
     * @param isSync <br/>
     */
    public void sendRequest(IRequest req, boolean isSync);

    /**
     * 取消send请求<br/>
     *
     * @param req <br/>
     */
    public void cancel(IRequest req);

    /**
     * 设置连接前的代理
     *
     * @param server server
     * @param port   p
     */
    public void setProxy(String server, int port);

    /**
     * 设置用户名、密码，大部分有安全机制情况下，需要用户身份验证<br/>
     * <p>
     * user:pass
     *
     * @param name     用户名
     * @param password 密码
     */
    public void setAuth(String name, String password);

    /**
     * 设置socket链接超时时间 <br/>
     * 单位毫秒-以下同 <br/>
     *
     * @param connTimeout socket连接超时时间
     */
    public void setConnectionTimeout(int connTimeout);

    /**
     * 设置响应读取超时 <br/>
     *
     * @param sockTimeout 读取超时时间
     */
    public void setSocketTimeout(int sockTimeout);

    /**
     * 设置整个请求链接响应时间 <br/>
     * 和页面加载超时不一样 <br/>
     * 到了这个时间就会被终断掉请求 <br/>
     * 0-没有限制<br/>
     *
     * @param responseTimeout 响应时间
     */
    public void setRequestTimeout(int responseTimeout);

    /**
     * 一个数据流用setTAG, 防止拔网线数据乱的问题。
     *
     * @param tag 数据流tag
     */
    public void setMetricsTAG(String tag);
    /**
     * 获取HttpConnectionMetrics接口
     *
     * @return HttpConnectionMetrics
     */
    public IHttpConnectionMetrics getHttpConnectionMetrics();

    /**
     * 设置Zstd解压失败重试
     *
     * @param autoReTry true开启重试
     */
    public void setAutoRetryWhenZstdFailed(boolean autoReTry);

    /**
     * 设置数据解压事件监听接口
     *
     * @param eventListener IDataDecompressEventListener
     */
    public void setDataDecompressEventListener(IDataDecompressEventListener eventListener);

    /**
     * 获取数据解压事件监听接口
     *
     * @return IDataDecompressEventListener
     */
    public IDataDecompressEventListener getDataDecompressEventListener();
}
