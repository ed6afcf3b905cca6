/*
 * Decides what to do with a 3xx response and reports the outcome through RedirectListener. Any 3xx
 * returns true, followed or not, and other codes return false. One instance counts redirects over
 * its whole life, allowing five onRedirect calls before reporting onRedirectMax.
 */
package com.uc.browser.download.downloader.impl.connection;

import android.text.TextUtils;

import app.download.DownloadLog;
import util.UrlUtil;

import java.net.URI;

public class RedirectHandler
{
  private int redirectCount = 0;
  
  public boolean handleRedirect(int responseCode, String url, String newUrl, RedirectHandler.RedirectListener listener)
  {
    if ((responseCode >= 300) && (responseCode < 400))
    {
      if (TextUtils.isEmpty(newUrl))
      {
        listener.onRedirectUrlError("");
        return true;
      }
      if (newUrl.contains(" ")) {
        newUrl = newUrl.replaceAll(" ", "%20");
      }
      DownloadLog.info("[RedirectHandler] newUrl:" + newUrl);
      String newUrlStr = newUrl;
      // Relative locations are resolved against the current url
      if (!UrlUtil.isAbsoluteUrl(newUrl)) {
        try
        {
          newUrlStr = URI.create(url).resolve(newUrl).toString();
        }
        catch (Exception e)
        {
          listener.onRedirectUrlError(newUrl);
          DownloadLog.error("[RedirectHandler] createUrl error:" + e.getMessage());
          return true;
        }
      }
      // Only a redirect to the current url is caught here. A cycle through two or more urls ends
      // at the count limit.
      if (url.equals(newUrlStr))
      {
        listener.onRedirectLoop();
        return true;
      }
      if (this.redirectCount >= 5)
      {
        listener.onRedirectMax();
        return true;
      }
      this.redirectCount += 1;
      listener.onRedirect(newUrlStr);
      DownloadLog.debug("[RedirectHandler] cur redirect count:" + this.redirectCount);
      return true;
    }
    return false;
  }
  
  public static abstract interface RedirectListener
  {
    public abstract void onRedirect(String url);
    
    public abstract void onRedirectLoop();
    
    public abstract void onRedirectMax();
    
    public abstract void onRedirectUrlError(String url);
  }
}
