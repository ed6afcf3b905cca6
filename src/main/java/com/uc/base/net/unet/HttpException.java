/*
 * Turns network failures into an IOException that carries one of the HttpErrorCode values, read
 * back through errorCode(). The static fromIOException picks a code first by exception type. For a
 * SocketException it first matches the message text, and falls back to the subtype only when the
 * text gives no hint. The source exception becomes the cause, and its message, or an empty string,
 * becomes the message. OK is a shared instance that carries the success code.
 */
package com.uc.base.net.unet;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpException extends IOException {
    public final static HttpException OK = new HttpException(
            HttpErrorCode.OK, "OK", null);
    private int mErrorCode;

    public HttpException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        mErrorCode = errorCode;
    }

    /**
     * An HttpException argument comes back unchanged. For example, a ConnectException whose
     * message is "Connection refused: connect" becomes CONNECTION_REFUSED through the substring
     * test. The same exception with a null message becomes FAILED first and then
     * CONNECTION_FAILED.
     */
    public static HttpException fromIOException(IOException e) {
        if (e instanceof HttpException) {
            return (HttpException) e;
        }

        int errorCode = 0;

        if (e instanceof MalformedURLException) {
            errorCode = HttpErrorCode.INVALID_URL;
        } else if (e instanceof SocketTimeoutException) {
            errorCode = HttpErrorCode.READ_DATA_TIMEOUT;
        } else if (e instanceof SocketException) {
            String errorText = e.getMessage();
            if (null != errorText) {
                // The first two texts must match whole, ignoring case. The refusal text only has
                // to appear somewhere, and that test is case-sensitive.
                if ("Permission denied".equalsIgnoreCase(errorText)) {
                    errorCode = HttpErrorCode.NETWORK_ACCESS_DENIED;
                } else if ("Connection reset".equalsIgnoreCase(errorText)) {
                    errorCode = HttpErrorCode.CONNECTION_RESET;
                } else if (errorText.contains("Connection refused")) {
                    errorCode = HttpErrorCode.CONNECTION_REFUSED;
                } else {
                    errorCode = HttpErrorCode.FAILED;
                }
            } else {
                errorCode = HttpErrorCode.FAILED;
            }

            // Fall back to the exception type when the message gave no hint
            if (HttpErrorCode.FAILED == errorCode) {
                // NoRouteToHostException and ConnectException are SocketException subclasses, so
                // they reach this fallback only when their message matched none of the texts
                // above.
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

        String errorDetail = "";
        // A null argument matches no instanceof test, so it yields FAILED with an empty message
        // and no cause.
        if (null != e && null != e.getMessage()) {
            errorDetail = e.getMessage();
        }

        HttpException ex = new HttpException(errorCode, errorDetail, e);
        return ex;
    }

    public static HttpException newAbortError(String msg, Throwable e) {
        return new HttpException(HttpErrorCode.ABORTED, msg, e);
    }

    public int errorCode() {
        return mErrorCode;
    }

    @Override
    public String toString() {
        return "HttpException erorr:" + mErrorCode + " message:" + getMessage();
    }
}
