/*
 * Runs HTTP requests asynchronously and turns the engine's callbacks into calls on an
 * IHttpEventListener. sendRequest resets per-request state, creates fresh metrics, applies
 * timeouts and auth to a UnetRequestAdaptor, and starts it with a Handler on the chosen looper and
 * the shared RequestCallback. RequestCallback passes status, headers, body, redirects, cancels and
 * errors to the listener, and fills in metrics on success. When a response marked zstd fails with
 * error code -330, the listener is not told; instead the request is rebuilt without zstd and sent
 * once more.
 */
package com.uc.base.net.unet;

import android.os.Handler;
import android.os.Looper;

import com.uc.base.net.IDataDecompressEventListener;
import com.uc.base.net.IHttpClientAsync;
import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.IRequest;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.HttpConnectionMetricsType;
import com.uc.base.net.unet.adaptor.UnetRequestAdaptor;
import com.uc.base.net.unet.impl.UnetHttpRequest;
import com.uc.base.net.unet.util.HttpUtil;
import com.uc.base.net.unet.NetLog;

public class HttpClientAsync extends HttpClientBase implements IHttpClientAsync {
  protected IHttpEventListener mEventListener;
  private Looper mLooper;
  private Handler mCallbackHandler;
  private RequestCallback mRequestCallback;
  /**
   * Adaptor of the request most recently sent. The zstd retry reads its headers, and each
   * sendRequest of an adaptor replaces it.
   */
  UnetRequestAdaptor mRequestAdaptor;
  /**
   * Overall request timeout. Only values above zero are applied, so the default of -1 leaves it
   * unset.
   */
  private int mRequestTimeOut = -1;
  /**
   * When false, zstd decode failures go straight to onError.
   */
  private boolean mAutoRetryWhenZstdError = true;
  /**
   * Set by onResponseStart when Content-Encoding is zstd and cleared by every sendRequest, so it
   * only describes the current request.
   */
  private boolean mIsZstdResponse = false;
  /**
   * Counts zstd retries. Nothing resets it, so with MAX_RETRY_COUNT at 1, only the first such
   * failure on this client is retried.
   */
  private int mRetryCount = 0 ;
  private static final int MAX_RETRY_COUNT = 1 ;

  /**
   * Builds the callback Handler on the main looper.
   */
  public HttpClientAsync(IHttpEventListener listener) {
    this(listener, Looper.getMainLooper());
  }

  public HttpClientAsync(IHttpEventListener listener, Looper looper) {
    super();

    // A listener is required because every callback uses mEventListener without a null check.
    if (listener == null) {
      throw new IllegalArgumentException("listener cannot be null");
    }

    mEventListener = listener;
    mLooper = looper;
    // The Handler is created once and handed to every request started by this client.
    mCallbackHandler = new Handler(looper);
    mRequestCallback = new RequestCallback();
  }


  /**
   * One instance is shared by all requests from this client, so its callbacks read and write the
   * client's current metrics and zstd state.
   */
  class RequestCallback implements HttpCallback {
    @Override
    public void onBodyReceived(HttpRequest request, HttpResponse response) {

      NetLog.e("shellunet", "#unet HttpClientAsync RequestCallback onSucceeded "
        + request.requestInfo().urlString() + " request:" + request.hashCode());

        // The length is read once and used both for the listener call and for the after-decompress
        // byte metric.
        int length = response.responseBody().length();
        mEventListener.onBodyReceived(response.responseBody().data(), length);
      // Engine metrics are copied only for a UnetHttpRequest; other request types still report the
      // byte count below.
      if(request instanceof UnetHttpRequest){
         FormatMetrics((UnetHttpRequest)request);
      }
        
        mMetricsConnection.setMetrics(
           HttpConnectionMetricsType.METRICS_TYPE_AFTER_DECOMPRESS_BYTES,
           String.valueOf(length));

        // Metrics are sent after the body, so the listener gets them only on success. mMetrics was
        // created by the sendRequest that started this request.
        mEventListener.onMetrics(mMetrics);
    }

    @Override
    public void onResponseStart(final HttpRequest request, HttpResponse response) {
      NetLog.e("shellunet", "HttpClientAsync RequestCallback onResponseStarted ");
      mEventListener.onStatusMessage(HttpUtil.getProtocolVersion(response.protocol()),
              response.statusCode(), response.statusLine());
    
      // Each header is copied into the listener's Headers type, and the listener gets the full set
      // only after the iteration ends.
      final Headers shell_headers = new Headers();
      response.headers().iterator(new HttpHeaders.HeaderIter() {
        @Override
        public void header(String name, String value) {
          Headers.Header header = new Headers.Header(name, value);
          shell_headers.addHeader(header);
          // Name and value are both compared ignoring case, so "ZSTD" also marks the response.
          // This flag is what allows a later retry in onFailure.
          if ("Content-Encoding".equalsIgnoreCase(name)
              && "zstd".equalsIgnoreCase(value)) {
            NetLog.e("shellunet", "HttpClientAsync zstd response for: "
                + request.requestInfo().urlString());
            mIsZstdResponse = true;
          }
        }
      });
      mEventListener.onHeaderReceived(shell_headers);
    }

    @Override
    public void onFailure(HttpRequest request, HttpException error) {

      NetLog.e("shellunet",
          "HttpClientAsync RequestCallback onFailed "  +error.toString() + " err message:"
              + error.getMessage() + " errorCode:" + error.errorCode()  + " req:"
              + request.requestInfo().urlString());

        // The count is checked first, so checkZstdErrorAndRetry is not reached after the single
        // retry. If it returns true, the listener never sees this error: a first -330 failure on a
        // zstd response is retried, and a second one reaches onError.
        if (mRetryCount < MAX_RETRY_COUNT &&
                checkZstdErrorAndRetry(request, error.errorCode())) {
            return;
        }
        mEventListener.onError(error.errorCode(), error.getMessage());
    }

    @Override
    public boolean onRedirect(HttpRequest request, String newURL) {
      NetLog.e("shellunet", "HttpClientAsync RequestCallback onRedirectReceived ");
      return mEventListener.onRedirect(newURL);
    }

    @Override
    public void onCancel(HttpRequest request) {
      mEventListener.onRequestCancel();
    }

  }

  // Re-sends the request without zstd when a zstd response failed to decode
  private boolean checkZstdErrorAndRetry(HttpRequest request, int errorCode) {
      // A retry needs all three conditions: the option turned on, error code -330, and a zstd
      // Content-Encoding seen on this request.
      if (!mAutoRetryWhenZstdError) {
          return false;
      }

      if (errorCode != -330 || !mIsZstdResponse) {
          return false;
      }

      NetLog.e("shellunet", "zstd error, retry with no zstd");
      // getRequest normalises the URL again and reapplies the current proxy setting to it.
      IRequest iRequest = getRequest(request.requestInfo().urlString());
      iRequest.disableZstd();
      // The retry sends the same method and body as the failed request.
      iRequest.setMethod(request.requestInfo().method());
      // Upload bytes take priority over an upload file. With neither, the retry has no body.
      if (request.requestInfo().uploadBytes() != null) {
          iRequest.setBodyProvider(request.requestInfo().uploadBytes());
      } else if (request.requestInfo().uploadFile() != null) {
          iRequest.setBodyProvider(request.requestInfo().uploadFile().getPath());
      }
      // The headers come from the adaptor last sent. That is still the failed request, because
      // sendRequest has not run yet.
      Headers.Header[] allHeaders = mRequestAdaptor.getAllHeaders();
      if (allHeaders != null) {
          for (Headers.Header header : allHeaders) {
              iRequest.addHeader(header.getName(), header.getValue());
          }
      }
      // sendRequest clears mIsZstdResponse, creates new metrics and replaces mRequestAdaptor, so
      // the retry reports only its own results.
      sendRequest(iRequest);
      mRetryCount++;
      return true;
  }

  private boolean isConnectOrDnsError(int errorCode) {
    if ((errorCode >= -199 && errorCode <= -100)
            || (errorCode >= -899 && errorCode <= -800)) {
        return true;
    }

    return false ;
  }

  @Override
  public void sendRequest(IRequest request) {
    NetLog.e("shellunet", "HttpClientAsync sendRequest ");
    // Cleared before starting so that a zstd flag from an earlier request cannot trigger a retry
    // for this one.
    mIsZstdResponse = false;

    CreateMetrics();

    // Any other IRequest type is ignored: nothing starts and no callback arrives.
    if (request instanceof UnetRequestAdaptor) {
      mRequestAdaptor = (UnetRequestAdaptor) request;
      // Timeouts of zero or less are skipped and not set on the adaptor here.
      if (mConnectTimeOut > 0) {
        mRequestAdaptor.setConnectTimeout(mConnectTimeOut);
      }
      if (mRequestTimeOut > 0) {
    	  mRequestAdaptor.useSyncRequestTimeout(mRequestTimeOut);
      }
      applySocketTimeoutAndAuth(mRequestAdaptor);
      // Started last, after all settings are in place, with the looper's Handler and the shared
      // callback.
      mRequestAdaptor.startAsync(mCallbackHandler, mRequestCallback);
    }
  }

  @Override
  public void sendRequest(IRequest request, boolean allowZip) {
    // allowZip has no effect; this behaves exactly like sendRequest(request).
    sendRequest(request);
  }
  
  @Override
  public void setProxy(String proxy, int port) {
    super.setProxy(proxy, port);
  }
  
  @Override
  public void setFollowProxy(boolean follow) {
    super.setFollowProxy(follow);
  }
  
  @Override
  public void setRequestTimeout(int timeout){
      // Only stored; it is applied at the next sendRequest.
      this.mRequestTimeOut = timeout;
  }
  

  public Looper getLooper() {
    return mLooper;
  }

  @Override
  public void cancel(IRequest request) {
    if (request == null) {
      NetLog.e("HttpClientAsync", "cancel fail!! request is null, just ignore the cancel operation");
      return;
    }
    // Only adaptors can be cancelled; other request types are ignored.
    if (request instanceof UnetRequestAdaptor) {
      ((UnetRequestAdaptor)request).cancel();
    }
  }

  /**
   * Decompress listeners are not kept: the setter stores nothing and the getter always returns
   * null.
   */
  @Override
  public void setDataDecompressEventListener(IDataDecompressEventListener listener) {
  }

  @Override
  public IDataDecompressEventListener getDataDecompressEventListener() {
    return null;
  }

  @Override
  public void setAutoRetryWhenZstdFailed(boolean needRetry) {
      mAutoRetryWhenZstdError = needRetry;
  }
}
