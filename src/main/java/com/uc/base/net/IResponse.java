package com.uc.base.net;

import com.uc.base.net.adaptor.Headers;

import java.io.IOException;
import java.io.InputStream;

/**
 * 该接口定义了对http response的访问操作
 */
public interface IResponse {
    /**
     * http 1.1
     */
    public static final String PROTOCOL_HTTP1 = "HTTP1.1";

    /**
     * http 2.0
     */
    public static final String PROTOCOL_HTTP2 = "HTTP2.0";

    /**
     * 获取状态行
     *
     * @return String
     */
    public String getStatusLine();

    /**
     * 获取状态码
     *
     * @return 如200,404,403
     */
    public int getStatusCode();

    /**
     * 获取状态机制信息
     *
     * @return 信息
     */
    public String getStatusMessage();

    /**
     * 读取此次响应的content
     *
     * @return InputStream
     * @throws IOException IOException
     */
    public InputStream readResponse() throws IOException;

    /**
     * 获取所有header
     *
     * @return 获取到的所有Header数组，如果没有，返回一个长度为0的数组
     */
    public Headers.Header[] getAllHeaders();

    /**
     * 获取内容长度
     *
     * @return 内容长度
     */
    public long getContentLength();

    /**
     * 获取内容类型
     *
     * @return 内容类型
     */
    public String getContentType();

    /**
     * 获取内容编码
     *
     * @return 内容编码
     */
    public String getContentEncoding();

    /**
     * 如果http1.1响应头中包含Transfer-Encoding:chunked,则返回该字符串
     *
     * @return 如果http1.1响应头中包含Transfer-Encoding: chunked而且收到的content是按块组织，则该方法返回chunked<br/>
     * 如果Transfer-Encoding: chunked而且收到的content没有按块组织，则该方法返回的字符串是identity<br/>
     * 如果响应头没有Transfer-Encoding: chunked，则该方法返回null
     */
    public String getTransferEncoding();

    /**
     * 获取响应所有Cookie
     *
     * @return cookie数组
     */
    public String[] getCookies();

    /**
     * 获取重定向URL
     *
     * @return url
     */
    public String getLocation();

    /**
     * Http缓存机制的实现依赖于ETag的值
     *
     * @return Http缓存机制的实现依赖于ETag的值
     */
    public String getEtag();

    /**
     * Http Cache-Control: "max-age=%ld" 或 "no-store"等
     *
     * @return Http Cache-Control: "max-age=%ld" 或 "no-store"等
     */
    public String getCacheControl();

    /**
     * Http Expires: "Sun, 26 Aug 2007 06:56:10 GMT"
     *
     * @return Http Expires: "Sun, 26 Aug 2007 06:56:10 GMT"
     */
    public String getExpires();

    /**
     * Http Pragma "no-cache"
     *
     * @return Http Pragma "no-cache"
     */
    public String getPragma();

    /**
     * Http 断点续传能力ranges, "bytes"
     *
     * @return Http 断点续传能力ranges, "bytes"
     */
    public String getAcceptRanges();

    /**
     * Http Last-Mofified: "Sun, 26 Aug 2007 06:56:10 GMT"
     *
     * @return Http Last-Mofified: "Sun, 26 Aug 2007 06:56:10 GMT"
     */
    public String getLastModified();

    /**
     * Http WWW-Authenticate: Basic realm="Authentication Required"
     *
     * @return Http WWW-Authenticate: Basic realm="Authentication Required"
     */
    public String getWwwAuthenticate();

    /**
     * Http Proxy-Authenticata: Basic realm="Authentication Proxy"
     *
     * @return Http Proxy-Authenticata: Basic realm="Authentication Proxy"
     */
    public String getProxyAuthenticate();

    /**
     * Content-Disposition: Attachment fileName="xxx.xxx"
     *
     * @return Content-Disposition: Attachment fileName="xxx.xxx"
     */
    public String getContentDisposition();

    /**
     * 连接类型:1-Persistent复用或可复用,0不复用也不可复用
     *
     * @return 连接类型:1-Persistent复用或可复用,0不复用也不可复用
     */
    public String getConnectionType();

    /**
     * 如果相同，返回第一个
     *
     * @param name <br/>
     * @return String <br/>
     */
    public String getFirstHeader(String name);

    /**
     * 如果相同，返回最后一个
     *
     * @param name <br/>
     * @return String <br/>
     */
    public String getLastHeader(String name);

    /**
     * 如果有多个头，返回以逗号","形式组合的列表
     *
     * @param name <br/>
     * @return String <br/>
     */
    public String getCondensedHeader(String name);

    /**
     * 获取同名header的数组
     *
     * @param name <br/>
     * @return <br/>
     */
    public String[] getHeaders(String name);

    /**
     * 用于判断url的响应是否包含了服务器的跨域策略
     *
     * @return <br/>
     */
    public String getXPermittedCrossDomainPolicies();

    /**
     * http http协议
     *
     * @return <br/>
     */
    public String getProtocolVersion();

    /**
     * 获取远程主机名
     */
    public String getRemoteHostName();

    /**
     * 获取远程主机地址
     */
    public String getRemoteAddress();

    /**
     * 获取远程主机端口
     */
    public int getRemotePort();
}
