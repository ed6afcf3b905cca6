/*
 * Reads and rewinds each have a success method and an error method; the error methods carry the
 * exception that stopped the step.
 */
package com.alibaba.mbg.unet.internal;

/**
 * Receives the outcome of each {@code UploadDataProvider} read or rewind of a request body.
 */
public abstract class UploadDataSink {
    public abstract void onReadSucceeded(boolean finalChunk);

    public abstract void onReadError(Exception exception);

    public abstract void onRewindSucceeded();

    public abstract void onRewindError(Exception exception);
}
