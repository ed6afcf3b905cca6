/*
 * Contract for reading a media file into arrays or buffers, with seek, position, interrupt and
 * close.
 */
package com.MelvaLor.Apollo.transform;

import com.MelvaLor.Apollo.annotations.Keep;

import java.nio.ByteBuffer;

@Keep
public interface IMediaFileReader {

    void close();

    long getReadPosition();

    void interrupt();

    int read(ByteBuffer buffer, int length);

    int read(byte[] buffer, int length);

    boolean seek(long pos);
}
