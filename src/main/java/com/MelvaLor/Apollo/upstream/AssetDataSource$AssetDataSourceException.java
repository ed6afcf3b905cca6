package com.MelvaLor.Apollo.upstream;

import java.io.IOException;

/**
 * Thrown when an {@link IOException} is encountered reading from a local asset.
 */
public final class AssetDataSource$AssetDataSourceException extends IOException {

    /**
     * The message becomes the cause's toString(), or null for a null cause.
     */
    public AssetDataSource$AssetDataSourceException(IOException cause) {
        super(cause);
    }

}
