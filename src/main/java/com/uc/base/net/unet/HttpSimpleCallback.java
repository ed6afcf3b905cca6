/*
 * Turns the full callback interface into one abstract method. A received body goes to onResponse
 * together with the whole HttpResponse. Cancel and response-start are ignored, onRedirect returns
 * false, and onFailure is left to subclasses.
 */
package com.uc.base.net.unet;

/**
 * 精简版的回调接口, 它把response ResponseBody等等写在了一个里面
 * 统一在 onFailure 或者 onResponse 中处理
 */
public abstract class HttpSimpleCallback implements HttpCallback {

    @Override
    public void onBodyReceived(HttpRequest request, HttpResponse response) {
        onResponse(request, response);
    }

    @Override
    public void onCancel(HttpRequest url) {
    }

    @Override
    public boolean onRedirect(HttpRequest request, String redirectUrl) {
        return false;
    }

    @Override
    public void onResponseStart(HttpRequest request, HttpResponse response) {
    }

    /**
     * 收到响应体时回调
     */
    public abstract void onResponse(HttpRequest request, HttpResponse response);



}
