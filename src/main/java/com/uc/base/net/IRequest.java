package com.uc.base.net;

import com.uc.base.net.adaptor.Headers;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 该接口用于约定HTTP请求的基本接口<br/>
 * 可封装完整的URL,用于指定请求的资源
 */
public interface IRequest {

    /**
     * 获取请求地址URL <br/>
     * <br/>
     *
     * @return String URL
     */
    public String getUrl();

    /**
     * 获取请求方式 <br/>
     * <br/>
     *
     * @return String method
     */
    public String getMethod();

    /**
     * 设置请求方式 <br/>
     *
     * @param method method(post get)
     */
    public void setMethod(String method);

    /**
     * 添加http header <br/>
     * 在setBody之前添加 <br/>
     *
     * @param header header
     */
    public void addHeaders(ArrayList<Headers.Header> header);

    /**
     * 添加http header <br/>
     * 在setBody之前添加 <br/>
     *
     * @param key   key
     * @param value value
     */
    public void addHeader(String key, String value);

    /**
     * 获取所有http header <br/>
     * <br/>
     *
     * @return headers
     */
    public Headers.Header[] getAllHeaders();

    /**
     * 获取指定key的header <br/>
     * <br/>
     *
     * @param key key
     * @return headers
     */
    public Headers.Header[] getHeaders(String key);

    /**
     * 是否包含指定key的header <br/>
     * <br/>
     *
     * @param key key
     * @return true
     */
    public boolean containsHeaders(String key);

    /**
     * 更新(添加)一条指定key的header <br/>
     * <br/>
     *
     * @param header header
     */
    public void updateHeader(Headers.Header header);

    /**
     * 更新(添加)一条指定key的header <br/>
     * <br/>
     *
     * @param key   key
     * @param value value
     */
    public void updateHeader(String key, String value);

    /**
     * 移除指定key的headers <br/>
     * <br/>
     *
     * @param key key
     */
    public void removeHeaders(String key);

    /**
     * 移除指定的header <br/>
     * <br/>
     *
     * @param header header
     */
    public void removeHeader(Headers.Header header);

    /**
     * 设置HTTP body内容 <br/>
     * setBodyProvider与setbody不可混用,只会设置最后一次调用的<br/>
     *
     * @param body body
     */
    public void setBodyProvider(byte[] body);

    /**
     * 设置HTTP body内容 <br/>
     * setBodyProvider与setbody不可混用,只会设置最后一次调用的<br/>
     *
     * @param body body
     */
    public void setBodyProvider(String body);

    /**
     * 喂数据使用！不要用网络库读取此数据.<br/>
     * setBodyProvider与setbody不可混用, 只适用于POST请求,只会设置最后一次调用的<br/>
     *
     * @param is  is
     * @param mBodyLength mBodyLength
     */
    public void setBodyProvider(InputStream is, long mBodyLength);

    /**
     * 是否跳过缓存验证 <br/>
     */
    public void disableContentMismatchCheck();

    /**
     * 设置mine类型
     *
     * @param type type
     */
    public void setContentType(String type);

    /**
     * 设置AcceptEncoding(收) <br/>
     * 设置setAcceptEncoding("gzip, deflate, sdch") <br/>
     *
     * @param encoding encoding
     */
    public void setAcceptEncoding(String encoding);

    /**
     * 设置资源的类型<br/>
     * 0-text(html xml txt)<br/>
     * 1-image<br/>
     * 2-audio<br/>
     * 3-video<br/>
     * 4-flash<br/>
     * 5-pdf<br/>
     * 6-other
     *
     * @param type type
     */
    public void setResourceType(int type);

    /**
     * 不清除Referer<br/>
     */
    public void neverClearReferer();

    /**
     * 禁用代理 <br/>
     */
    public void disableProxy();

    /**
     * 设置requestid,再startrequest里有意义
     *
     * @param traceid 种子id
     */
    public void setTraceId(String traceid);

    /**
     * 是否使用host使用备用IP
     *
     * @return true 使用的是备用IP
     */
    public boolean isUseBackupDnsIp();

    /**
     * 当前请求是否使用备用IP
     * 使用备用IP必须调用本函数，才能收到使用备用IP反馈 OnStatusMessage【backupDns】消息
     */
    public void recordUseBackupDnsIp();

    /**
     * 对客户端指定的扩展信息
     */
    public void setExtraInfo(String key, String value);

    /**
     * 设置是否启用Cookie
     *
     * @param enable true 启用
     */
    public void setCookieEnable(boolean enable);

    /**
     * 设置是否启用Http缓存
     *
     * @param enable true 启用
     */
    public void setEnableHttpCache(boolean enable);

    /**
     * 获得当前流量类型HttpRequest是否支持Zstd解压
     *
     * @return true 支持返回，false 不支持
     */
    public boolean isZstdSupport();

    /**
     * 置当前流量类型HttpRequest是否支持Zstd解压
     *
     * @param isSupport true 支持Zstd解压，false 不支持
     * @return 设置结果，true：设置成功，false：失败
     */
    public boolean setZstdSupport(boolean isSupport);
    /**
     * 强制不使用zstd类型的解压缩
     */
    public void disableZstd();
    /**
     * 禁用http 2.0
     */
    public void disableHttp2();
    /**
     * 设置定制化Log标记
     *
     * @param tag 标记
     */
    public void setLogTag(String tag);

    /**
     * 发生SSL错误时忽略该错误
     */
    void ignoreSSLErrorIfOccurs();
    /**
     * 使用复杂的建联方式
     * @param enable true 使用
     */
    public void useComplexConnect(boolean enable);
}
