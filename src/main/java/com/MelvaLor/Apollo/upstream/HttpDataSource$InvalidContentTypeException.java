package com.MelvaLor.Apollo.upstream;

import h0.StatsFacade;

/**
 * Thrown when the content type for a {@link StatsFacade} to an
 * {@link HttpDataSource} is rejected.
 */
public final class HttpDataSource$InvalidContentTypeException extends HttpDataSource$HttpDataSourceException {
    /**
     * The rejected Content-Type.
     */
    public final String contentType;

    /**
     * @param contentType The rejected Content-Type.
     * @param dataSpec The {@link StatsFacade} being used.
     */
    public HttpDataSource$InvalidContentTypeException(String contentType, StatsFacade dataSpec) {
        // Always TYPE_OPEN. A null contentType gives the message "Invalid content type: null".
        super("Invalid content type: " + contentType, dataSpec, HttpDataSource$HttpDataSourceException.TYPE_OPEN);
        this.contentType = contentType;
    }
}
