package com.MelvaLor.Apollo.upstream;

import java.io.IOException;

/**
 * Wraps an unexpected exception encountered while loading.
 */
public final class Loader$UnexpectedLoaderException extends IOException {

    public Loader$UnexpectedLoaderException(Exception cause) {
        // cause must be non-null, since its class is read. An IllegalStateException with message
        // "boom" gives "Unexpected IllegalStateException: boom".
        super("Unexpected " + cause.getClass().getSimpleName() + ": " + cause.getMessage(), cause);
    }

}
