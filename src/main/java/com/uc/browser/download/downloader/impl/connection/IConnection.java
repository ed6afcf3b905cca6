/*
 * Contract for a download connection. Setters configure a request before execute, and getters
 * expose the response code, headers and lengths afterwards. cancel asks a running connection to
 * stop, and State names the lifecycle values, starting at PENDING.
 */
package com.uc.browser.download.downloader.impl.connection;

import java.util.HashMap;

public abstract interface IConnection
{
  public static abstract interface Callback
  {
  }
  
  public static enum State
  {
    PENDING,  RECEIVING,  FINISHED,  CANCEL,  FAILED;
  }
  
  public abstract void addHeader(String key, String value);
  
  public abstract void cancel();
  
  public abstract void execute();
  
  public abstract long getContentLength();
  
  public abstract long getLengthFromContentRangeField();
  
  public abstract int getResponseCode();
  
  public abstract HashMap<String, String> getResponseHeaders();
  
  public abstract void setBody(byte[] body);
  
  public abstract void setConnectionProxy(String proxy);
  
  public abstract void setExpectReceiveLength(long length);
  
  public abstract void setRequestMethod(HttpDefine$RequestMethod method);
  
  public abstract void setTimeout(int connectTimeout, int readTimeout);
  
  public abstract void setUrl(String url);
}
