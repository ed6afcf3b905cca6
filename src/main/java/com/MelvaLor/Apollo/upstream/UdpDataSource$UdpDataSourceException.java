package com.MelvaLor.Apollo.upstream;

import java.io.IOException;

/**
 * Thrown when an {@link IOException} is encountered reading from a {@link UdpDataSource}.
 */
public final class UdpDataSource$UdpDataSourceException extends IOException {

    /**
     * Wraps an underlying I/O failure as the cause.
     */
    public UdpDataSource$UdpDataSourceException(IOException cause) {
        super(cause);
    }

    /**
     * For errors that have no underlying IOException.
     */
    public UdpDataSource$UdpDataSourceException(String message) {
        super(message);
    }

}
