/*
 * Maps an IOException to a numeric error code by exception type and, for socket errors, by
 * message, then logs the pair.
 */
package com.uc.browser.download.downloader.impl.connection;

import app.download.DownloadLog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ConnectionUtil
{
  /**
   * The message tests run before the subclass tests, so a ConnectException whose message is
   * "Connection reset" yields 820, not 811. Anything matching no branch, including a null
   * argument, gives 801.
   */
  public static int determineErrorCode(IOException ioException)
  {
    int code;
    if ((ioException instanceof SocketTimeoutException))
    {
      code = 815;
    }
    else if ((ioException instanceof SocketException))
    {
      String message = ioException.getMessage();
      if ("Permission denied".equalsIgnoreCase(message)) {
        code = 822;
      } else if ("Connection reset".equalsIgnoreCase(message)) {
        code = 820;
      } else if ((ioException instanceof NoRouteToHostException)) {
        code = 805;
      } else if ((ioException instanceof ConnectException)) {
        code = 811;
      } else {
        code = 807;
      }
    }
    else if ((ioException instanceof UnknownHostException))
    {
      code = 804;
    }
    else
    {
      code = 801;
    }
    DownloadLog.debug("[ConnectionUtil][determineErrorCode] ioe:" + ioException + " code:" + code);
    return code;
  }
}
