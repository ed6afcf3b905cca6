/*
 * Sends a request synchronously and wraps the engine's response for the caller. sendRequest
 * creates fresh metrics, stores the adaptor, and applies redirect, timeout and auth settings in
 * BeforeSyncRequestStart. It then takes the response from startSync, fills in metrics and returns
 * a UnetResponseAdaptor. The last adaptor and response stay in fields, so close() can cancel the
 * request and errorCode() can report its error.
 */
package com.uc.base.net.unet;

import com.uc.base.net.IHttpClientSync;
import com.uc.base.net.IRequest;
import com.uc.base.net.IResponse;
import com.uc.base.net.unet.adaptor.UnetRequestAdaptor;
import com.uc.base.net.unet.adaptor.UnetResponseAdaptor;
import com.uc.base.net.unet.impl.UnetHttpRequest;
import com.uc.base.net.unet.NetLog;

public class HttpClientSync extends HttpClientBase implements IHttpClientSync {
	private static final int DEFAULT_SYNC_REQUEST_TIMEOUT = 60 * 1000;
	
  private UnetRequestAdaptor mRequestAdaptor = null;
  /**
   * Response of the latest request, read by errorCode().
   */
  private HttpResponse mResponse = null;
  
  /**
   * Redirects are followed unless followRedirects(false) is called.
   */
  private boolean mFollowRedirects = true;
  private int mRequestTimeOut = -1;
  
  /**
   * Must run after mRequestAdaptor is set. Timeouts of zero or less are skipped.
   */
  private void BeforeSyncRequestStart(){
	NetLog.e("shellunet","shellunet httpClientSync BeforeSyncRequestStart");
    mRequestAdaptor.setAutoFollowRedirect(mFollowRedirects);
    if (mRequestTimeOut >0) {
    	mRequestAdaptor.useSyncRequestTimeout(mRequestTimeOut);
    }
    if (mConnectTimeOut > 0){
    	mRequestAdaptor.setConnectTimeout(mConnectTimeOut);
    }
    applySocketTimeoutAndAuth(mRequestAdaptor);
  } 
  
  @Override
  public IResponse sendRequest(IRequest request) {
      CreateMetrics();

      // Any other IRequest type returns null without sending anything.
      if (request instanceof UnetRequestAdaptor) {
        mRequestAdaptor = (UnetRequestAdaptor)request;
        BeforeSyncRequestStart();
        
        NetLog.e("shellunet","shellunet UnetSyncRequest request.start mRequestAdaptor:" + mRequestAdaptor);
        mResponse = mRequestAdaptor.startSync();
        // Engine metrics are filled in only for a UnetHttpRequest.
        if (mRequestAdaptor.getRequest() instanceof UnetHttpRequest) {
            FormatMetrics((UnetHttpRequest)mRequestAdaptor.getRequest());
        }

        NetLog.e("shellunet","#unet HttpClientSync end. url:" + request.getUrl() +
                " mRequestAdaptor:" + mRequestAdaptor);

        NetLog.e("shellunet","shellunet UnetSyncRequest request.start end. response:" + mResponse.statusCode());
        return new UnetResponseAdaptor(mResponse);
      }
      return null;
  }

  @Override
  public void close() {
    NetLog.e("shellunet","shellunet UnetSyncRequest close");
    // Before the first request there is nothing to cancel. After that, the last adaptor sent is
    // cancelled.
    if (mRequestAdaptor == null) {
      return;
    }

    mRequestAdaptor.cancel();
  }

  @Override
  public void recycle(int flags) {
  }
  
  @Override
    public void followRedirects(boolean followRedirect) {
    	this.mFollowRedirects = followRedirect;
    	
  }
  
  @Override
  public void setRequestTimeout(int timeout){
	  this.mRequestTimeOut = timeout ;
  }
  
  @Override
  public int errorCode() {
       // Returns 0 until a request has completed.
       return mResponse == null ? 0 : mResponse.error().errorCode();
  }

  @Override
  public void setProxy(String proxy, int port) {
    super.setProxy(proxy, port);
  }
  
  @Override
  public void setFollowProxy(boolean follow) {
    super.setFollowProxy(follow);
  }
}
