package com.uc.base.net.unet;

public abstract class NetEngine {

    /**
     * 获取指定类型的http请求对象HttpRequest
     *
     * @param info HttpRequestInfo
     * @return HttpRequest
     */
    public abstract HttpRequest getRequest(HttpRequestInfo info);

    /**
     * 获取网络引擎类型
     *
     * @return 返回网络引擎类型
     */
    public abstract String getType();
}
