/*
 * Concrete RequestException carrying an error code chosen by whoever throws it. getException
 * returns the cause given to the constructor.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.RequestException;

@Deprecated
public class SdkException extends RequestException {
    private int errorCode;

    public SdkException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public Throwable getException() {
        return getCause();
    }
}
