package com.uc.base.net.unet.impl;

import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;

/**
 * Network stack require need pre handle the request.
 */
public interface UnetEngineInterceptor {

    /**
     * Called before the request is sent, so interceptors can change it.
     */
    void interceptBeforeRequest(HttpRequest originalRequest);

    /**
     * Called before the response is handed to the caller.
     */
    void interceptBeforeResponse(HttpRequest originalRequest, HttpResponse originalResponse);
}
