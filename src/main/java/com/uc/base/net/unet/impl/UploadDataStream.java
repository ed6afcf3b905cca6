/*
 * Call initializeWithRequest, then attachNativeAdapterToRequest, then close. Attaching drains the
 * provider into one direct ByteBuffer, stores it in a static map under a new handle, and gives
 * native code the handle and the length; getBody fetches the buffer by handle. This class is also
 * the provider's sink, and readAll expects the sink calls to happen during read, as they do for
 * the providers in UploadDataProviderFactory. Failures are posted to the callback through the
 * thread manager.
 */
package com.uc.base.net.unet.impl;

import com.alibaba.mbg.unet.internal.UNetRequestJni;
import com.alibaba.mbg.unet.internal.UploadDataSink;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Pumps a request body out of its {@link UploadDataProvider} and hands it to the native request.
 * The body is kept, under a handle passed to native code, until the stream is closed.
 */
public class UploadDataStream extends UploadDataSink {

    public interface UploadCallback {
        void onUploadException(Throwable t);
    }

    private static final int CHUNK = 32 * 1024;
    /**
     * Handles start at 1 and are unique across all streams because the counter and the map are
     * static.
     */
    private static final AtomicLong sNextHandle = new AtomicLong(1);
    private static final ConcurrentHashMap<Long, ByteBuffer> sBodies = new ConcurrentHashMap<>();

    private final UploadDataProvider mProvider;
    private final UnetThreadManager mThreadManager;
    private UploadCallback mCallback;
    private String mUrl;
    private long mHandle;
    private boolean mFinal;
    /**
     * Set by onReadError or onRewindError and kept until a rewind succeeds, so it fails every
     * later read check.
     */
    private Exception mError;

    public UploadDataStream(UploadDataProvider provider, UnetThreadManager threadManager) {
        mProvider = provider;
        mThreadManager = threadManager;
    }

    public void initializeWithRequest(UploadCallback callback, String url) {
        mCallback = callback;
        mUrl = url;
    }

    /** The body handed to native code under handle, or null once released. */
    public static ByteBuffer getBody(long handle) {
        return sBodies.get(handle);
    }

    public void attachNativeAdapterToRequest(long requestNativePointer) {
        try {
            ByteBuffer body = readAll();
            mHandle = sNextHandle.getAndIncrement();
            sBodies.put(mHandle, body);
            // If reading fails, no handle is registered and native code is never told of a body;
            // the error only reaches the callback.
            UNetRequestJni.nativeSetUploadDataStream(requestNativePointer, mHandle, body.limit());
        } catch (Throwable t) {
            reportError(t);
        }
    }

    public void close() {
        // Removes the body so getBody returns null for this handle; the provider is closed in any
        // case.
        sBodies.remove(mHandle);
        try {
            mProvider.close();
        } catch (IOException e) {
            reportError(e);
        }
    }

    private ByteBuffer readAll() throws Exception {
        long length = mProvider.getLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteBuffer chunk = ByteBuffer.allocate(CHUNK);
        mFinal = false;
        // Stops on a final chunk, at the known length, or, for an unknown length, at an empty
        // read. Example: a length of 100 with reads of 60 and then 0 throws "ended at 60 of 100".
        while (!mFinal && (length < 0 || out.size() < length)) {
            chunk.clear();
            mProvider.read(this, chunk);
            if (mError != null) {
                throw mError;
            }
            if (chunk.position() == 0 && !mFinal) {
                if (length < 0) {
                    break;
                }
                throw new IOException("upload body of " + mUrl + " ended at " + out.size() + " of " + length);
            }
            // chunk.position() is the number of bytes the provider put, since clear reset it to 0.
            out.write(chunk.array(), 0, chunk.position());
        }
        byte[] bytes = out.toByteArray();
        // Copied into a direct buffer and flipped, so position is 0 and limit is the body length,
        // the value given to native code.
        ByteBuffer body = ByteBuffer.allocateDirect(bytes.length);
        body.put(bytes).flip();
        return body;
    }

    private void reportError(final Throwable t) {
        // Without a callback from initializeWithRequest, errors are dropped.
        if (mCallback == null) {
            return;
        }
        mThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                mCallback.onUploadException(t);
            }
        });
    }

    @Override
    public void onReadSucceeded(boolean finalChunk) {
        mFinal = finalChunk;
    }

    @Override
    public void onReadError(Exception exception) {
        mError = exception;
    }

    @Override
    public void onRewindSucceeded() {
        mError = null;
    }

    @Override
    public void onRewindError(Exception exception) {
        mError = exception;
    }
}
