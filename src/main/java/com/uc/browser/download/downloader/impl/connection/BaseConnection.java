/*
 * Holds the request settings and response state shared by connection implementations, and runs the
 * body read loop that subclasses call with their response stream. Subclasses supply execute and
 * doRealCancel. cancel only flips the volatile state, and readContentStream notices it between
 * reads and then calls doRealCancel. Redirects reach this class through RedirectListener:
 * onRedirect swaps the url, clears the response fields through reset and calls execute again,
 * while the error callbacks report numeric codes. Received bytes are batched into pooled
 * ReadBuffers and handed to the callback, which must be a DownloadWorker because every callback
 * call casts to it.
 */
package com.uc.browser.download.downloader.impl.connection;

import android.os.SystemClock;
import android.text.TextUtils;

import buffer.BufferPool;
import buffer.ReadBuffer;
import app.download.DownloadLog;
import download.task2.DownloadWorker;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public abstract class BaseConnection
  implements IConnection, RedirectHandler.RedirectListener
{
  /**
   * Only the first five read calls of each readContentStream run are timed and logged.
   */
  private static final int LOG_READ_CALL_TOTAL_COUNT = 5;
  /**
   * A buffer with less free room than this is delivered instead of being filled further.
   */
  private static int MIN_RECV_BUFFER_SIZE = 1024;
  /**
   * Milliseconds between reads after which a partly filled buffer is delivered.
   */
  private static int RECV_CALLBACK_TIMEOUT = 1000;
  protected int mConnectTimeout;
  protected String mConnectionProxy;
  protected HttpDefine$RequestMethod mRequestMethod = HttpDefine$RequestMethod.GET;
  protected int mReadTimeout;
  protected HashMap<String, String> mReqHeaders = new HashMap();
  private long mLastCallbackTime;
  protected byte[] mPostBody;
  protected int mResponseCode = -1;
  protected long mContentLength = -1L;
  protected long mLengthFromContentRange = -1L;
  protected HashMap<String, String> mRspHeaders = new HashMap();
  protected RedirectHandler mRedirectHandler = new RedirectHandler();
  protected IConnection.Callback mCallback;
  /**
   * Volatile so that a cancel from another thread is seen by the read loop.
   */
  protected volatile IConnection.State mState = IConnection.State.PENDING;
  /**
   * Zero means unknown. When positive, reads are capped so that no more than this many body bytes
   * are taken.
   */
  protected volatile long mExpectLength = 0L;
  protected long mReceivedLength = 0L;
  protected String mUrl;
  /**
   * Last ten characters of the url, added to each log line.
   */
  private String mUrlSuffix;
  
  public BaseConnection(IConnection.Callback callback)
  {
    this.mCallback = callback;
  }
  
  /**
   * A 25-character url keeps characters 15 to 24, and a url of ten or fewer characters is kept
   * whole. mUrl must be non-null.
   */
  private void updateUrlSuffix()
  {
    String str;
    if (this.mUrl.length() <= 10) {
      str = this.mUrl;
    } else {
      str = this.mUrl.substring(this.mUrl.length() - 10);
    }
    this.mUrlSuffix = str;
  }
  
  public void addHeader(String headerKey, String headerValue)
  {
    this.mReqHeaders.put(headerKey, headerValue);
  }
  
  /**
   * Only marks the state. The teardown happens when readContentStream next checks isCanceled and
   * calls doRealCancel.
   */
  public void cancel()
  {
    this.mState = IConnection.State.CANCEL;
  }
  
  protected abstract void doRealCancel();
  
  public long getContentLength()
  {
    return this.mContentLength;
  }
  
  public long getLengthFromContentRangeField()
  {
    return this.mLengthFromContentRange;
  }
  
  public int getResponseCode()
  {
    return this.mResponseCode;
  }
  
  public HashMap<String, String> getResponseHeaders()
  {
    return this.mRspHeaders;
  }
  
  public IConnection.State getState()
  {
    return this.mState;
  }
  
  public boolean isCanceled()
  {
    return this.mState == IConnection.State.CANCEL;
  }
  
  public void logd(String tag, String message)
  {
    StringBuilder builder = new StringBuilder("[Connection]");
    builder.append("[").append(tag).append("]");
    builder.append("[").append(this.mUrlSuffix).append("]");
    if (!TextUtils.isEmpty(message)) {
      builder.append(message);
    }
    DownloadLog.debug(builder.toString());
  }
  
  /**
   * RedirectHandler passes an already resolved url. The request headers, body and mReceivedLength
   * are kept, and only the response fields are cleared before execute runs again.
   */
  public void onRedirect(String url)
  {
    this.mUrl = url;
    updateUrlSuffix();
    logd("onRedirect", "url:" + url);
    ((DownloadWorker)this.mCallback).onConnectionRedirect(url);
    reset();
    execute();
  }
  
  /**
   * Redirect failures are reported with codes 602, 601 and 612, and the connection state is left
   * unchanged.
   */
  public void onRedirectLoop()
  {
    logd("onRedirectLoop", null);
    ((DownloadWorker)this.mCallback).onConnectionError(602, "redi loop");
  }
  
  public void onRedirectMax()
  {
    logd("onRedirectMax", null);
    ((DownloadWorker)this.mCallback).onConnectionError(601, "redi url max");
  }
  
  public void onRedirectUrlError(String url)
  {
    logd("onRedirectUrlError", "url:" + url);
    ((DownloadWorker)this.mCallback).onConnectionError(612, "redi url err:" + url);
  }
  
  /**
   * Reads until end of stream, the expected length, cancellation or an IOException. On IOException
   * the held buffer is recycled and the exception rethrown. Each delivered buffer goes to
   * onDataReceived and is not recycled here.
   */
  protected final void readContentStream(InputStream inputStream)
    throws IOException
  {
    this.mLastCallbackTime = SystemClock.uptimeMillis();
    ReadBuffer buffer = null;
    int readCallCount = 0;
    while (!isCanceled())
    {
      if (buffer == null) {
        try
        {
          // obtain may block. If it is interrupted the method returns with the state unchanged and
          // no buffer held.
          buffer = BufferPool.obtain();
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
          return;
        }
      }
      // Checked again because obtain may have waited while cancel was called.
      if (isCanceled())
      {
        BufferPool.recycle(buffer);
        doRealCancel();
        return;
      }
      // Example: with mExpectLength 5000 and mReceivedLength 4600 the read is capped at 400 bytes
      // even if the buffer has more room. Once the two are equal, toRead becomes 0.
      int toRead = buffer.data.length - buffer.count;
      if (this.mExpectLength > 0L)
      {
        long remaining = this.mExpectLength - this.mReceivedLength;
        if (remaining < toRead)
        {
          toRead = (int)remaining;
          if (toRead < 0) {
            toRead = 0;
          }
        }
      }
      int read;
      try
      {
        long startTime = 0L;
        if (readCallCount < LOG_READ_CALL_TOTAL_COUNT) {
          startTime = SystemClock.uptimeMillis();
        }
        read = inputStream.read(buffer.data, buffer.count, toRead);
        if (readCallCount < LOG_READ_CALL_TOTAL_COUNT)
        {
          readCallCount++;
          logd("readContentStream", "read call:" + readCallCount + " cost:" + (SystemClock.uptimeMillis() - startTime) + " len:" + read + " url:" + this.mUrl);
        }
      }
      catch (IOException e)
      {
        BufferPool.recycle(buffer);
        throw e;
      }
      boolean finished = false;
      if (read > 0)
      {
        buffer.count += read;
        this.mReceivedLength += read;
      }
      else
      {
        // End of stream (read returns -1) with nothing buffered finishes without a callback. If
        // bytes are buffered, they are delivered first.
        if (buffer.count == 0)
        {
          BufferPool.recycle(buffer);
          this.mState = IConnection.State.FINISHED;
          return;
        }
        finished = true;
      }
      // Reaching the expected length ends the body even if the stream stays open.
      if ((this.mExpectLength > 0L) && (this.mReceivedLength == this.mExpectLength)) {
        finished = true;
      }
      long now = SystemClock.uptimeMillis();
      // mLastCallbackTime is refreshed after every read, so this measures the gap since the
      // previous read, not since the last delivery.
      boolean timedOut = now - this.mLastCallbackTime >= RECV_CALLBACK_TIMEOUT;
      this.mLastCallbackTime = now;
      // Keep filling the buffer until the data ends, the interval passes or little room is left
      if ((!timedOut) && (!finished) && (buffer.data.length - buffer.count >= MIN_RECV_BUFFER_SIZE)) {
        continue;
      }
      // A cancel after the read returns the buffer to the pool instead of delivering it.
      if (!isCanceled()) {
        ((DownloadWorker)this.mCallback).onDataReceived(buffer);
      } else {
        BufferPool.recycle(buffer);
      }
      if (finished)
      {
        this.mState = IConnection.State.FINISHED;
        return;
      }
      // The delivered buffer is left with the receiver, and a fresh one is obtained on the next
      // pass.
      buffer = null;
    }
    // Reached only when the loop condition sees a cancel.
    doRealCancel();
    if (buffer != null) {
      BufferPool.recycle(buffer);
    }
  }
  
  public void removeHeader(String key)
  {
    this.mReqHeaders.remove(key);
  }
  
  /**
   * Clears the response fields so a redirected request starts fresh. Request headers,
   * mExpectLength and mReceivedLength stay.
   */
  protected void reset()
  {
    this.mResponseCode = -1;
    this.mRspHeaders.clear();
    this.mContentLength = -1L;
    this.mLengthFromContentRange = -1L;
  }
  
  public void setBody(byte[] body)
  {
    this.mPostBody = body;
  }
  
  public void setConnectionProxy(String proxy)
  {
    this.mConnectionProxy = proxy;
  }
  
  /**
   * Non-positive lengths are logged and ignored, keeping any earlier value.
   */
  public void setExpectReceiveLength(long expectLength)
  {
    logd("setExpectRecvLen", " len:" + expectLength + " Range:" + (String)this.mReqHeaders.get("Range"));
    if (expectLength <= 0L) {
      return;
    }
    this.mExpectLength = expectLength;
  }
  
  public void setRequestMethod(HttpDefine$RequestMethod requestMethod)
  {
    this.mRequestMethod = requestMethod;
  }
  
  /**
   * A non-positive value leaves that timeout unchanged.
   */
  public void setTimeout(int connectTimeout, int readTimeout)
  {
    logd("setTimeout", "connectTimeout:" + connectTimeout + " readTimeout:" + readTimeout);
    if (connectTimeout > 0) {
      this.mConnectTimeout = connectTimeout;
    }
    if (readTimeout > 0) {
      this.mReadTimeout = readTimeout;
    }
  }
  
  public void setUrl(String url)
  {
    this.mUrl = url;
    updateUrlSuffix();
  }
}
