package com.MelvaLor.Apollo.stream;

import com.MelvaLor.Apollo.annotations.Keep;
import com.MelvaLor.Apollo.annotations.NonNull;

import java.io.IOException;
import java.io.InputStream;

@Keep
/**
 * An InputStream backed by a native buffer. Bytes are supplied through [write]
 * after a successful call to [initWithDataSource]; reading through the stream
 * itself is not supported.
 */
public class CachedInputStream extends InputStream {

    /**
     * Once set, it stays set: a closed stream can never be written again, even if
     * initWithDataSource is called later.
     */
    private boolean mEnd = false;
    private long mNativeInstance;

    private final boolean mCopyOnWrite;

    public CachedInputStream() {
        this(false);
    }

    /**
     * @param copyOnWrite passed to the native stream when it is initialized
     */
    public CachedInputStream(boolean copyOnWrite) {
        mCopyOnWrite = copyOnWrite;
    }

    @Keep
    private native boolean _nativeWrite(long nativeInstance, byte[] buffer, int offset, int length);

    @Keep
    private native long _nativeInitCachedInputStream(String jsonInitParam, boolean copyOnWrite);

    @Keep
    private native void _nativeClose(long nativeInstance);

    @Override
    public synchronized void close() {
        // Makes close idempotent, so the native handle is released at most once.
        if (mEnd) {
            // already closed
            return;
        } else {
            mEnd = true;
        }

        if (mNativeInstance != 0) {
            _nativeClose(mNativeInstance);
        }
        // Clearing the handle keeps later calls from passing a released handle to native code.
        mNativeInstance = 0;
    }

    /**
     * Writes bytes to the native buffer of this stream.
     */
    @Keep
    public synchronized void write( @NonNull byte[] buffer, int offset, int length) throws IOException {
        // Closed is checked before init, so writing after close reports "already closed" even if
        // init failed.
        if (mEnd) {
            throw new IOException("stream already closed!");
        } else if (mNativeInstance == 0) {
            throw new IOException("native stream init failed");
        }

        // Written as length > buffer.length - offset so that offset + length cannot overflow int;
        // for example, offset 4, length 8 on a 10-byte buffer is rejected.
        if ((offset < 0) || (length < 0) || (length > buffer.length - offset)) {
            throw new IndexOutOfBoundsException();
        } else if (length == 0) {
            // nothing to write
            return;
        }

        if (!_nativeWrite(mNativeInstance, buffer, offset, length)) {
            throw new IOException("write error!");
        }
    }

    /**
     * Writes the whole buffer to the native buffer of this stream.
     */
    @Keep
    public void write(@NonNull byte[] buffer) throws IOException {
        this.write(buffer, 0, buffer.length);
    }

    /**
     * Currently is not supported.
     */
    @Override
    public int read() throws IOException {
        throw new IOException("UnSupport method");
    }

    /**
     * Returns false and leaves the stream unusable when native init yields 0; write then throws
     * "native stream init failed". Not synchronized, unlike write and close.
     */
    public boolean initWithDataSource(String jsonInitParam) {
        long instance = _nativeInitCachedInputStream(jsonInitParam, mCopyOnWrite);
        if (instance == 0) {
            return  false;
        }

        mNativeInstance = instance;
        return true;
    }
}
