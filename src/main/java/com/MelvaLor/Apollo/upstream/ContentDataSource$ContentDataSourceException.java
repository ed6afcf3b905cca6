package com.MelvaLor.Apollo.upstream;

import java.io.IOException;

/**
 * Thrown when an {@link IOException} is encountered reading from a content URI.
 */
public class ContentDataSource$ContentDataSourceException extends IOException {

    /**
     * The message becomes the cause's toString(), or null for a null cause.
     */
    public ContentDataSource$ContentDataSourceException(IOException cause) {
        super(cause);
    }

}
