package com.uc.base.net.unet.impl;

import com.alibaba.mbg.unet.internal.UploadDataSink;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Source of request body data that is read into buffers chunk by chunk and can be rewound for a
 * retry.
 */
public abstract class UploadDataProvider implements Closeable {

    /**
     * Returns length of the data to upload.
     *
     * @return length of the data to upload.
     */
    public abstract long getLength() throws IOException;

    /**
     * Called when a buffer is available for the next part of the upload data.
     *
     * @param uploadDataSink the {@link UploadDataSink}
     * @param byteBuffer     the {@link ByteBuffer} to upload
     * @throws IOException exception occurs when read data failed
     */
    public abstract void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer)
            throws IOException;

    /**
     * Called by system when need to rewind read data
     *
     * @param uploadDataSink the {@link UploadDataSink}
     * @throws IOException exception occurs when rewind read data failed
     */
    public abstract void rewind(UploadDataSink uploadDataSink)
            throws IOException;

    /**
     * Default implementation does nothing.
     *
     * @throws IOException exception occurs when release resource failed
     */
    @Override
    public void close() throws IOException {
    }
}
