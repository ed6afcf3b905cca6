package com.MelvaLor.Apollo.upstream;

import h0.StatsFacade;

import java.io.IOException;

/**
 * Thrown when an error is encountered when trying to read from a {@link HttpDataSource}.
 */
public class HttpDataSource$HttpDataSourceException extends IOException {

    /**
     * Which phase failed: opening the connection (1), reading (2) or closing (3).
     */
    public static final int TYPE_OPEN = 1;
    public static final int TYPE_READ = 2;
    public static final int TYPE_CLOSE = 3;
    /**
     * Indicates the type of request being made when this error was encountered.
     */
    public final int type;
    /**
     * The {@link StatsFacade} that was being used when the error occurred.
     */
    public final StatsFacade dataSpec;

    /**
     * @param dataSpec   The {@link StatsFacade} being used.
     * @param type       The type of the exception.
     */
    public HttpDataSource$HttpDataSourceException(StatsFacade dataSpec, int type) {
        // No message and no cause are set, so getMessage() returns null.
        this.dataSpec = dataSpec;
        // type is stored as given and is not checked against the three constants.
        this.type = type;
    }

    /**
     * @param cause      The cause of the exception.
     * @param dataSpec   The {@link StatsFacade} being used.
     * @param type       The type of the exception.
     */
    public HttpDataSource$HttpDataSourceException(IOException cause, StatsFacade dataSpec, int type) {
        // The message is taken from the cause's toString(), or null for a null cause.
        super(cause);
        this.dataSpec = dataSpec;
        this.type = type;
    }

    /**
     * @param message    The error message.
     * @param dataSpec   The {@link StatsFacade} being used.
     * @param type       The type of the exception.
     */
    public HttpDataSource$HttpDataSourceException(String message, StatsFacade dataSpec, int type) {
        super(message);
        this.dataSpec = dataSpec;
        this.type = type;
    }

    /**
     * @param message    The error message.
     * @param cause      The cause of the exception.
     * @param dataSpec   The {@link StatsFacade} being used.
     * @param type       The type of the exception.
     */
    public HttpDataSource$HttpDataSourceException(String message, IOException cause, StatsFacade dataSpec,
                                   int type) {
        // The given message is kept as is, and the cause is attached without altering it.
        super(message, cause);
        this.dataSpec = dataSpec;
        this.type = type;
    }

}
