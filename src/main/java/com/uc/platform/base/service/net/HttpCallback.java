/*
 * Receives one HTTP request's events: a boolean answer to a redirect, response start, body arrival
 * and failure.
 */
package com.uc.platform.base.service.net;

public interface HttpCallback {
  boolean onRedirect(String from);

  void onResponseStart(HttpRequest request, HttpResponse response);
  void onBodyReceived(HttpRequest request, HttpResponse response);
  void onFailure(HttpRequest request, HttpException e);
}
