/*
 * HttpRequest subclass that holds the per-request state SysHttpService's handlers share:
 * timestamps for the qt/ct/tt metrics, the redirect counter and the pending redirect URL. It also
 * holds one HttpResponse, created with the request and returned by every response() call, so all
 * hops and execute's cancel fallback fill the same object.
 */
package com.uc.platform.base.service.net.sysimpl;

import android.support.annotation.NonNull;

import com.uc.platform.base.service.net.HttpRequest;
import com.uc.platform.base.service.net.HttpRequestInfo;
import com.uc.platform.base.service.net.HttpResponse;
import com.uc.platform.base.service.net.IHttpService;

public class SysRequest extends HttpRequest {
    public long queueBeginTime;
    public long connectBeginTime;
    /**
     * Incremented before each followed hop and never reset, so MAX_REDIRECT limits the whole
     * chain.
     */
    public int redirectCount;
    public String redirectUrl; // absolute url of the pending redirect
    HttpResponse mResponse;

    public SysRequest(HttpRequestInfo requestInfo, IHttpService service) {
        super(requestInfo, service);
        mResponse = new HttpResponse();
    }

    @NonNull
    @Override
    public HttpResponse response() {
        return mResponse;
    }
}
