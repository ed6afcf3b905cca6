/*
 * Abstract checked exception for failed requests. Subclasses supply a numeric error code and the
 * underlying throwable. The constants below name codes 1 through 11.
 */
package com.alibaba.mbg.unet;

@Api
@Deprecated
public abstract class RequestException extends Exception {
    public static final int ERROR_LISTENER_EXCEPTION_THROWN = 1;
    public static final int ERROR_HOSTNAME_NOT_RESOLVED = 2;
    public static final int ERROR_INTERNET_DISCONNECTED = 3;
    public static final int ERROR_NETWORK_CHANGED = 4;
    public static final int ERROR_TIMED_OUT = 5;
    public static final int ERROR_CONNECTION_CLOSED = 6;
    public static final int ERROR_CONNECTION_TIMED_OUT = 7;
    public static final int ERROR_CONNECTION_REFUSED = 8;
    public static final int ERROR_CONNECTION_RESET = 9;
    public static final int ERROR_ADDRESS_UNREACHABLE = 10;
    public static final int ERROR_OTHER = 11;

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * SdkException returns exactly the code passed to its constructor, so the value is whatever
     * the thrower chose.
     */
    public abstract int getErrorCode();

    public abstract Throwable getException();
}
