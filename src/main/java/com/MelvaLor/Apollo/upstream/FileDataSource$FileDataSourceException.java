package com.MelvaLor.Apollo.upstream;

import java.io.IOException;

/**
 * Thrown when an {@link IOException} is encountered reading from a file.
 */
public class FileDataSource$FileDataSourceException extends IOException {

    /**
     * The message becomes the cause's toString(), or null for a null cause.
     */
    public FileDataSource$FileDataSourceException(IOException cause) {
        super(cause);
    }

}
