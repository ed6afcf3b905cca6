/*
 * Service used by HttpRequest and its Builder: getRequest creates the concrete request from its
 * settings, execute returns a response, enqueue takes a request whose callback is already stored,
 * and cancel is called after the request marks itself canceled.
 */
package com.uc.platform.base.service.net;

import com.uc.platform.base.service.IService;

public interface IHttpService extends IService {

    HttpRequest getRequest(HttpRequestInfo requestInfo);

    HttpResponse execute(HttpRequest request);

    void enqueue(HttpRequest request);

    void cancel(HttpRequest request);
}
