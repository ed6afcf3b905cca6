package com.alibaba.wireless.security.open;

/**
 * Stand-in for the Alibaba SecurityGuard SDK (com.alibaba.wireless.security.open), which can't be
 * had: its error, with the SDK's error code.
 */
public class SecException extends Exception {
    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
