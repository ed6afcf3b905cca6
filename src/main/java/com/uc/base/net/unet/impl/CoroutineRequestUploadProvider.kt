package com.uc.base.net.unet.impl

import com.alibaba.mbg.unet.internal.UploadDataSink
import com.uc.base.net.unet.NetLog
import java.nio.ByteBuffer
import kotlinx.coroutines.runBlocking

/**
 * A wrapper around an [UploadDataProvider] to provide a concrete implementation around a
 * suspendable stream to be provided as the request body.
 *
 * This wraps any `suspend` functions (namely `read()`, and `rewind()` from `CoroutineInputStream`)
 * into a `runBlocking()` call, so the sink callbacks `onReadSucceeded()` / `onRewindSucceeded()`
 * are invoked from here once the suspending call has completed.
 */
class CoroutineRequestUploadProvider(
    val mInputStream: CoroutineUploadStream,
    var mBodyLength: Long
) : UploadDataProvider() {

    companion object {

        private const val TAG = "CoroutineInputStream"
        private const val BUF_LEN = 32 * 1024
    }

    /**
     * A negative length is stored back as -1, so later checks against -1L in read see the
     * normalized value.
     */
    override fun getLength(): Long {

        // Any negative length is reported as -1 (unknown length)
        if (mBodyLength < 0) {
            mBodyLength = -1
        }

        return mBodyLength
    }

    override fun read(uploadDataSink: UploadDataSink, byteBuffer: ByteBuffer) {

        // Run the read call to force suspension
        runBlocking {

            // Should not be possible ever, but check anyway
            if (!byteBuffer.hasRemaining()) {
                throw IllegalStateException(
                    "Cronet passed a buffer with no bytes remaining".toString()
                )
            }

            // Each read asks for at most 32 KiB, even when the buffer has more room, e.g. 100000
            // bytes remaining gives wantLen 32768.
            var wantLen = byteBuffer.remaining()
            if (wantLen > BUF_LEN) {
                wantLen = BUF_LEN
            }

            NetLog.d(TAG, "read -> wantLen: $wantLen")
            var readLength = mInputStream.read(byteBuffer, wantLen)
            NetLog.d(TAG, "read -> readLength: $readLength")

            // Only an unknown-length body ends on its own: with -1 from getLength, a read
            // returning zero or less reports the final chunk. With a known length this is always
            // false.
            val isFinal = mBodyLength == -1L && readLength <= 0
            uploadDataSink.onReadSucceeded(isFinal)
        }
    }

    override fun rewind(uploadDataSink: UploadDataSink) {
        try {
            // The sink callbacks are synchronous, so the thread blocks until the suspending rewind
            // completes, and only then is success reported.
            runBlocking {
                mInputStream.rewind()
            }
            NetLog.d(TAG, "InputStreamUploadProvider rewind")
            uploadDataSink.onRewindSucceeded()
        } catch (e: RewindException) {
            uploadDataSink.onRewindError(e)
        }
    }
}
