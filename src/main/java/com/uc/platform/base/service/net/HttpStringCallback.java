/*
 * Reduces HttpCallback to a single string method: a received body reports its text with
 * HttpException.OK, a failure reports an empty string with its error, and onRedirect answers
 * false.
 */
package com.uc.platform.base.service.net;

public abstract class HttpStringCallback implements HttpCallback {

    @Override
    public void onResponseStart(HttpRequest request, HttpResponse response) {

    }

    @Override
    public void onBodyReceived(HttpRequest request, HttpResponse response) {
        // A missing body reports an empty string, not null.
        onResponseString(response.responseBody() == null ? "" : response.responseBody().dataString(), HttpException.OK);
    }

    @Override
    public void onFailure(HttpRequest request, HttpException error) {
        onResponseString("", error);
    }

    @Override
    public boolean onRedirect(String newUrl) {
        // Answers false for every redirect URL.
        return false;
    }

    public abstract void onResponseString(String response, HttpException error);

}
