package com.uc.base.net;

import com.uc.base.net.metrics.IHttpConnectionMetrics;

/**
 * 定义了发起HTTP请求相关的接口<br/>
 * 返回的<code>IResponse</code>即为响应数据。
 */
public interface IHttpClientSync {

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
     * 发送http请求，返回响应
     *
     * @param req http请求
     * @return http响应
     */
    public IResponse sendRequest(IRequest req);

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
     * 设置是否自动处理302<br/>
     * 可根据应用场景动态设置自动重定向
     *
     * @param followRedirect <br/>
     */
    public void followRedirects(boolean followRedirect);

    /**
     * 设置上层代理有场景使用<br/>
     * 如启动函数直接调用httpProxy 希望该httpProxy不要再有代理，造成死循环
     *
     * @param followProxy <br/>
     */
    public void setFollowProxy(boolean followProxy);

    /**
     * 回收资源<br/>
     *
     * @param reason 回收原因
     */
    public void recycle(int reason);

    /**
     * 断开链接
     */
    public void close();

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int errorCode();

    /**
     * 一个数据流用setTAG, 防止拔网线数据乱的问题。
     *
     * @param m 数据流tag
     */
    public void setMetricsTAG(String m);

    /**
     * 获取HttpConnectionMetrics接口
     *
     * @return HttpConnectionMetrics
     */
    public IHttpConnectionMetrics getHttpConnectionMetrics();
}
