package com.uc.base.net.unet;

/*
 * Interface to application layer for callback
 */
public interface HttpCallback {

    /*
     * The callback for receiving the response header
     */
    void onResponseStart(HttpRequest request, HttpResponse response);

    /*
     * The callback for receiving the response body
     */
    void onBodyReceived(HttpRequest request, HttpResponse response);
    
    /*
     * The callback for failure
     */
    void onFailure(HttpRequest request, HttpException e);
   
    /*
     * The callback that the request is cancelled
     */
    void onCancel(HttpRequest request);
    
    /*
     * The callback for redirect
     */
    boolean onRedirect(HttpRequest request, String newURL);
}
