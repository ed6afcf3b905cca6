/*
 * Reduces every outcome to a single onResponseString call. A received body gives its decoded text
 * with HttpException.OK, and a failure gives an empty string with the error.
 */
package com.uc.base.net.unet;

/**
 * 获取字符串类型的http内容回调
 */
public abstract class HttpStringCallback implements HttpCallback {

    @Override
    public void onBodyReceived(HttpRequest request, HttpResponse response) {
        // Uses dataString, which decodes the byte array, so a body that only holds a stream gives
        // an empty string.
        String responseString = response.responseBody() == null ? "" : response.responseBody().dataString();
        onResponseString(responseString, HttpException.OK);
    }

    @Override
    public void onCancel(HttpRequest url) {

    }

    @Override
    public void onFailure(HttpRequest request, HttpException e) {
        onResponseString("", e);
    }

    @Override
    public boolean onRedirect(HttpRequest request, String redirectUrl) {
        return false;
    }

    @Override
    public void onResponseStart(HttpRequest request, HttpResponse response) {

    }

    public abstract void onResponseString(String response, HttpException e);
}
