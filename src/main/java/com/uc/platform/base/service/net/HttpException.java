/*
 * Unchecked exception that pairs an HttpErrorCode value with a message and a cause, read back
 * through errorCode(). fromIOException maps an IOException to a code by its type and, for a
 * SocketException, first by its message text. newAbortError builds an ABORTED error, and OK is one
 * shared instance that holds code 0.
 */
package com.uc.platform.base.service.net;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpException extends RuntimeException {
  private int mErrorCode;

  /**
   * Created once with a null cause and then reused, so its stack trace points at class
   * initialization and not at any caller.
   */
  public static final HttpException OK = new HttpException(HttpErrorCode.OK, "OK", null);

  public HttpException(int error, String msg, Throwable tr) {
    super(msg, tr);
    mErrorCode = error;
  }

  /**
   * The first matching branch wins. A null argument matches no instanceof test and returns FAILED
   * with message "" and a null cause.
   */
  public static HttpException fromIOException(final IOException e) {
    int errorCode = HttpErrorCode.FAILED;
    if (e instanceof MalformedURLException) {
      // The URL is invalid.
      errorCode = HttpErrorCode.INVALID_URL;
    } else if (e instanceof SocketTimeoutException) {
      errorCode = HttpErrorCode.READ_DATA_TIMEOUT;
    } else if (e instanceof SocketException) {
      // Message texts are tried before the subtypes. "Permission denied" and "Connection reset"
      // must equal the whole message, ignoring case, while "Connection refused" only has to appear
      // in it and is case-sensitive.
      boolean matched = false;
      final String msg = e.getMessage();
      if (null != msg) {
        if ("Permission denied".equalsIgnoreCase(msg)) {
          errorCode = HttpErrorCode.NETWORK_ACCESS_DENIED;
          matched = true;
        } else if ("Connection reset".equalsIgnoreCase(msg)) {
          errorCode = HttpErrorCode.CONNECTION_RESET;
          matched = true;
        } else if (msg.contains("Connection refused")) {
          errorCode = HttpErrorCode.CONNECTION_CLOSED;
          matched = true;
        }
      }
      // Type fallback when the message is null or unmatched; any other SocketException gets
      // SOCKET_NOT_CONNECTED (-15).
      if (!matched) {
        if (e instanceof NoRouteToHostException) {
          errorCode = HttpErrorCode.DNS_SERVER_FAILED;
        } else if (e instanceof ConnectException) {
          errorCode = HttpErrorCode.CONNECTION_FAILED;
        } else {
          errorCode = HttpErrorCode.SOCKET_NOT_CONNECTED;
        }
      }
    } else if (e instanceof UnknownHostException) {
      errorCode = HttpErrorCode.NAME_NOT_RESOLVED;
    } else if (e instanceof ConnectTimeoutException) {
      errorCode = HttpErrorCode.CONNECTION_TIMED_OUT;
    } else {
      errorCode = HttpErrorCode.FAILED;
    }
    // A null message becomes "", so getMessage() on the result is never null.
    String message = "";
    if (null != e && null != e.getMessage()) {
      message = e.getMessage();
    }
    return new HttpException(errorCode, message, e);
  }

  public static HttpException newAbortError(String message, Throwable cause) {
    return new HttpException(HttpErrorCode.ABORTED, message, cause);
  }

  public int errorCode() {
    return mErrorCode;
  }

  /**
   * Produces text such as "HttpException erorr:-101 message:Connection reset".
   */
  @Override public String toString() {
    return "HttpException erorr:" + mErrorCode + " message:" + getMessage();
  }
}
