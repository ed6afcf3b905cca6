/*
 * Holds the settings shared by the sync and async clients (timeouts, credentials, proxy and a
 * metrics tag) and applies them to requests. getRequest builds a UnetRequestAdaptor and records or
 * clears the proxy for its URL in ProxyMap. The subclasses then apply timeouts and auth through
 * applySocketTimeoutAndAuth. CreateMetrics must run at the start of each request, before
 * FormatMetrics fills the metrics from the engine's metric info and from the response's
 * Content-Encoding.
 */
package com.uc.base.net.unet;

import android.text.TextUtils;
import android.util.Base64;

import com.uc.base.net.IRequest;
import com.uc.base.net.metrics.HttpConnectionMetrics;
import com.uc.base.net.metrics.HttpConnectionMetricsConnection;
import com.uc.base.net.metrics.HttpConnectionMetricsType;
import com.uc.base.net.metrics.IHttpConnectionMetrics;
import com.uc.base.net.unet.adaptor.UnetRequestAdaptor;
import com.uc.base.net.unet.impl.UnetHttpRequest;
import com.uc.base.net.unet.impl.UnetHttpResponse;
import com.uc.base.net.unet.NetLog;
import com.uc.base.net.unet.util.ProxyMap;
import com.uc.base.net.util.UrlParser;

abstract class HttpClientBase {
	/**
	 * Connect timeout. Subclasses apply it only when it is above zero, so the default of 0 leaves
	 * it unset.
	 */
	protected int mConnectTimeOut = 0;
	/**
	 * Read timeout in milliseconds, 60000 by default. A value of zero or less is not applied.
	 */
	protected int mSocketTimeOut = 60 * 1000;
	protected String mUsername;
	protected String mPassword;
	private String mProxyHost;
	/**
	 * Used only when mProxyHost is non-empty.
	 */
	private int mProxyPort;
	private String mMetricsTag;
	/**
	 * Both metric objects are replaced for each request by CreateMetrics and are null before the
	 * first request.
	 */
	protected HttpConnectionMetricsConnection mMetricsConnection = null;
	protected HttpConnectionMetrics mMetrics = null;
  
  /**
   * set timeout
   * 
   * @param timeout
   */
  public void setConnectionTimeout(int timeout) {
    this.mConnectTimeOut = timeout;
  }

  public void setSocketTimeout(int timeout) {
	    this.mSocketTimeOut = timeout;
	  }
  
  public void setMetricsTAG(String metricsTag){
	  this.mMetricsTag = metricsTag;
  }
  
  public String getMetricsTAG(){
	  return this.mMetricsTag;
  }
  
  protected void CreateMetrics(){
	  // The tag is read here, so calling setMetricsTAG only affects requests started after it.
	  mMetricsConnection = new HttpConnectionMetricsConnection(mMetricsTag);
	  mMetrics = new HttpConnectionMetrics(mMetricsConnection);
  }

  /**
   * Returns the metrics of the latest request, or null if no request has been sent.
   */
  public IHttpConnectionMetrics getHttpConnectionMetrics() {
	    return mMetrics;
  }
  
  public void setAuth(String username, String password) {
    mUsername = username;
    mPassword = password;
  }

  /**
   * Applies the socket (read) timeout and, when credentials were set, basic authentication.
   */
  protected void applySocketTimeoutAndAuth(UnetRequestAdaptor adaptor) {
    if (mSocketTimeOut > 0) {
      adaptor.setReadTimeout(mSocketTimeOut);
    }
    // Auth is skipped for a null or empty username. A null password becomes empty, so username
    // "user" alone encodes "user:". NO_WRAP keeps the Base64 value on one header line.
    if (!TextUtils.isEmpty(mUsername)) {
      String credentials = mUsername + ":" + (mPassword == null ? "" : mPassword);
      adaptor.updateHeader("Authorization",
          "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
    }
  }

  public void setProxy(String proxy, int port) {
	    mProxyHost = proxy;
	    mProxyPort = port;
  }

  public void setFollowProxy(boolean follow) {
    // Only false has an effect: it clears the proxy, so the next getRequest removes the URL's
    // ProxyMap entry. Passing true keeps any proxy set by setProxy.
    if (!follow) {
      mProxyHost = null;
      mProxyPort = 0;
    }
  }
  
  protected void FormatMetrics(UnetHttpRequest request){
	  // A null request only logs. For any other request, mMetricsConnection must already exist
	  // from CreateMetrics.
	  if(request == null){
        NetLog.e("shellunet","HttpClientBase FormatMetrics iResponse null. ");
		return;
	  }

      NetLog.e("shellunet","HttpClientBase FormatMetrics ");
      HttpMetricInfo httpMetricInfo = request.metric();
	  // Each engine metric key is copied to its metrics type. The request and response counts are
	  // fixed at one, because each client call sends a single request.
	  if (httpMetricInfo != null){

          mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_SENT_BYTES_COUNT, httpMetricInfo.get("sbc"));
          mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_RECEIVED_BYTES_COUNT, httpMetricInfo.get("rbc"));
          mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_REQUEST_COUNT, "1");
          mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_RESPONSE_COUNT, "1");
          mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_REMOTE_ADDRESS, httpMetricInfo.get("ra"));
          mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_DNS_PARSE_TIME, httpMetricInfo.get("dpt"));
          mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_CONNECTION_TIME, httpMetricInfo.get("ct"));
          mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_RTT_TIME, httpMetricInfo.get("rt"));
          mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_CONNECT_COUNT, httpMetricInfo.get("ccnt"));
          mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_LINKUP_STATUS, httpMetricInfo.get("ls"));
          mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_LINKUP_ERRORCODE, httpMetricInfo.get("le"));
          mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_LINKUP_URL, httpMetricInfo.get("lu"));
          mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_USERVER_MASTER_URL, httpMetricInfo.get("umu"));
          mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_REMOTE_PORT, httpMetricInfo.get("rp"));
	   }

      String contentEncoding = "";
      // The response is cast to UnetHttpResponse, so it must be one.
      UnetHttpResponse unetHttpResponse = (UnetHttpResponse)request.response();
      HttpHeader contentEncodingHeader = unetHttpResponse.headers().find("Content-Encoding");
      if (contentEncodingHeader != null){
        contentEncoding = contentEncodingHeader.getValue();
      }

      // Starts as gzip, but every branch below sets it: gzip stays gzip, zstd becomes zstd or
      // zstd_dict, and anything else becomes none, including a missing header. For example,
      // Content-Encoding br gives none.
      String decompressAlg = "gzip";
      if ("gzip".equalsIgnoreCase(contentEncoding)) {
          decompressAlg = "gzip";
      } else if ("zstd".equalsIgnoreCase(contentEncoding)) {
          decompressAlg = "zstd";
          String dicId = "";
          HttpHeader zstdHeader = unetHttpResponse.headers().find("Zstd-Dictid");
          if (zstdHeader != null){
              dicId = zstdHeader.getValue();
          }

          // A non-empty Zstd-Dictid marks a zstd response that uses a dictionary, and its id is
          // also recorded.
          if (!TextUtils.isEmpty(dicId)) {
              decompressAlg = "zstd_dict";
              mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_ZSTD_DICT_ID, dicId);
          }
      } else {
          decompressAlg = "none";
      }

      mMetricsConnection.setMetrics(HttpConnectionMetricsType.METRICS_TYPE_DECOMPRESS_ALG, decompressAlg);
  }

  /**
   * Builds a request for the url, registering or clearing the proxy for it.
   */
  public IRequest getRequest(String url) throws IllegalArgumentException {
	NetLog.e("shellunet","HttpClientBase getRequest url:" + url);
    // URLs that do not start with http are normalised by UrlParser. If parsing throws, the trace
    // is printed and the original url is kept. A null url throws NullPointerException here.
    if (!(url.startsWith("http") || url.startsWith("https"))) {
      try {
        UrlParser parser = new UrlParser(url);
        url = parser.toString();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    
    // The entry is stored as "host:port" under the possibly normalised url. With no proxy host,
    // any entry for that url is removed, so a client with its proxy cleared does not pick up an
    // old one.
    if (!TextUtils.isEmpty(mProxyHost)) {
      ProxyMap.addProxyInfo(url, mProxyHost
          + ":" + mProxyPort);
    } else {
      ProxyMap.removeProxyInfo(url);
    }

    return new UnetRequestAdaptor(url);
  }
}
