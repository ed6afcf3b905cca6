/*
 * Turns any Throwable into an HttpException. The code is -2 unless the Throwable is an IOException
 * that HttpException.fromIOException maps to a result.
 */
package com.uc.base.net.unet.fallback;

import com.uc.base.net.unet.HttpException;

import java.io.IOException;

public class ErrorUtil {
    public static HttpException translateErrorToHttpException(Throwable throwable) {
        // Null input gives code -2 with no cause.
        if (throwable == null) {
            return new HttpException(-2, "unknown", null);
        }
        HttpException httpException = null;
        if (throwable instanceof IOException) {
            httpException = HttpException.fromIOException((IOException) throwable);
        }
        if (httpException == null) {
            // unknown, use default error
            String msg = throwable.getMessage();
            if (msg == null) {
                // Example: a RuntimeException with no message becomes "unknown
                // :java.lang.RuntimeException", with the throwable kept as the cause.
                msg = "unknown :" + throwable.getClass().getName();
            }
            httpException = new HttpException(-2, msg, throwable);
        }
        return httpException;
    }
}
