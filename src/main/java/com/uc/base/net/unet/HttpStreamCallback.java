package com.uc.base.net.unet;

/**
 * For responses delivered in pieces; onBodyStreamReceived may be called many times before
 * onCompleted.
 */
public interface HttpStreamCallback extends HttpCallback {

    /**
     * 请求完成
     *
     * @param request 请求
     */
    public abstract void onCompleted(HttpRequest request, long dataLength);

    /**
     * 收到数据
     *
     * @param request 请求
     * @param data 数据
     */
    public abstract void onBodyStreamReceived(HttpRequest request, byte[] data);

}
