/*
 * Presents a request's response body as a blocking InputStream over asynchronous native reads.
 * Each read stores the user array and offset in fields, clears a 64 KB direct buffer, limits it to
 * the requested length and asks the request to fill it. It then waits on a lock until
 * onReadFinished copies the bytes and records the length, or onReadException records an error. A
 * two-minute timeout or an interruption fails the read and releases the native request, as close
 * also does.
 */
package com.uc.base.net.unet.impl;

import android.support.annotation.NonNull;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.NetLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class UnetSyncBodyStream extends InputStream {

    private static final int EOF = -1;

    private static final int READ_BUFFER_SIZE = 64 * 1024;

    /**
     * Upper bound for one wait, in milliseconds: 2 * 60 * 1000 = 120000.
     */
    private static final int READ_MAX_WAIT_LOCK_TIME = 2 * 60 * 1000; // 2 minutes.

    private UnetHttpRequest mRequest;
    /**
     * These volatile fields are written by the callback thread and read by the reading thread;
     * handoff goes through mWaitLocker.
     */
    private volatile ByteBuffer mReadBuffer;
    private volatile byte[] mUserBuffer; // app buffer
    private volatile int mUserBufferOffset;
    private final Object mWaitLocker = new Object();
    private volatile int mReadLen;
    private volatile HttpException mReadError;

    /**
     * Scratch array that lets the single-byte read reuse the array-based read.
     */
    private byte[] mOneByteBuffer = new byte[1];
    /**
     * Set on the first read, so callers can tell whether the body was ever consumed.
     */
    private boolean mIsReadCalled;

    public UnetSyncBodyStream(UnetHttpRequest request) {
        mRequest = request;
        mReadBuffer = ByteBuffer.allocateDirect(READ_BUFFER_SIZE);
    }

    @Override
    public void close() throws IOException {
        super.close();
        NetLog.d("new_unet", "UnetSyncBodyStream close");
        mRequest.releaseNativeRequest(false);
    }

    public boolean isReadCalled() {
        return mIsReadCalled;
    }

    public void onReadException(HttpException error) {
        NetLog.d("new_unet", "onReadException:" + error);
        synchronized (mWaitLocker) {
            mReadError = error;
            mWaitLocker.notify();
        }
    }

    /**
     * A positive length copies that many bytes into the user array at the saved offset before
     * signalling. Zero or a negative length becomes EOF (-1), so the waiting read sees a non-zero
     * length and returns end of stream.
     */
    public void onReadFinished(int readLen) {
        if (readLen > 0) {
            System.arraycopy(mReadBuffer.array(), mReadBuffer.arrayOffset(), mUserBuffer, mUserBufferOffset, readLen);
        } else {
            readLen = EOF;
        }

        synchronized (mWaitLocker) {
            mReadLen = readLen;
            mWaitLocker.notify();
        }
    }

    /**
     * just like HttpURLConnection, read() read byte value from stream
     */
    @Override
    public int read() throws IOException {
        // Returns the byte as 0..255, so a 0xff byte is not confused with EOF (-1).
        int readNum = read(mOneByteBuffer);
        if (readNum == 1) {
            return mOneByteBuffer[0] & 0xff;
        }
        return EOF;
    }

    @Override
    public int read(@NonNull byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(@NonNull byte[] b, int off, int len) throws IOException {
        // Marks the stream as used and tells the sync handler to stop monitoring stream reads
        // before a native read starts.
        mIsReadCalled = true;
        ((UnetCallbackSyncHandler) mRequest.handler()).stopMonitorStreamRead();

        mUserBuffer = b;

        mReadBuffer.clear();
        // Requests larger than the buffer are cut to its capacity, so len 100000 reads at most
        // 65536 bytes per call and callers must loop.
        if (len >= mReadBuffer.capacity()) {
            len = mReadBuffer.capacity();
        }
        mReadBuffer.limit(len);

        mUserBufferOffset = off;
        // Reset before doRead, because a length of zero is how the wait below knows no result has
        // arrived yet.
        mReadLen = 0;
        mRequest.doRead(mReadBuffer);

        synchronized (mWaitLocker) {
            // Catches an error recorded before the wait. mReadError is never reset, so once it is
            // set every later read throws it.
            if (mReadError != null) { // async error
                NetLog.e("new_unet", "SyncBodyStream read error:" + mReadError);
                throw mReadError;
            }
            try {
                // If the callback already ran during doRead, the length is non-zero and no wait is
                // needed. A length still zero after the wait means timeout, which releases the
                // native request and throws code -1006.
                if (mReadLen == 0) {
                    mWaitLocker.wait(READ_MAX_WAIT_LOCK_TIME);
                    if (mReadLen == 0) {
                        mRequest.releaseNativeRequest(false);
                        throw new HttpException(-1006, "read wait timeout", new Throwable());
                    }
                } else {
                    NetLog.d("new_unet", "read data already prepared, no wait");
                }
            } catch (InterruptedException e) {
                // Interruption also releases the native request and fails with code -1007.
                e.printStackTrace();
                mRequest.releaseNativeRequest(false);
                throw new HttpException(-1007, "thread interrupted", new Throwable());
            }
            if (mReadError != null) { // error may occur while waiting, so we recheck
                NetLog.e("new_unet", "SyncBodyStream read error:" + mReadError);
                throw mReadError;
            }
        }

        // Number of bytes copied into the user array, or -1 at end of stream.
        return mReadLen;
    }
}
