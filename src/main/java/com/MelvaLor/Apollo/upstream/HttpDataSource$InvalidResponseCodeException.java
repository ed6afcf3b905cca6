package com.MelvaLor.Apollo.upstream;

import h0.StatsFacade;

import java.util.List;
import java.util.Map;

/**
 * Thrown when an attempt to open a connection to an {@link HttpDataSource} fails
 * because the server returns an error HTTP status code.
 */
public final class HttpDataSource$InvalidResponseCodeException extends HttpDataSource$HttpDataSourceException {
    /**
     * The HTTP status code.
     */
    public final int responseCode;

    /**
     * The response headers.
     */
    public final Map<String, List<String>> headerFields;

    /**
     * @param responseCode The HTTP status code.
     * @param headerFields The response headers.
     * @param dataSpec The {@link StatsFacade} being used.
     */
    public HttpDataSource$InvalidResponseCodeException(int responseCode, Map<String, List<String>> headerFields,
                                        StatsFacade dataSpec) {
        // Always TYPE_OPEN. A 404 gives the message "Response code: 404".
        super("Response code: " + responseCode, dataSpec, HttpDataSource$HttpDataSourceException.TYPE_OPEN);
        this.responseCode = responseCode;
        // The header map is kept by reference, not copied.
        this.headerFields = headerFields;
    }
}
