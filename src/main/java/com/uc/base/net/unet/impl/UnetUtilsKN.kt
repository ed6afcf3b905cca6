/*
 * Bridges coroutine streams to blocking callers by wrapping each suspending read in runBlocking,
 * so every call holds the current thread until the stream is drained. copyStream pumps an upload
 * stream into an OutputStream, while readAll gathers a CoroutineInputStream into a byte array that
 * readAllToString then decodes.
 */
package com.uc.base.net.unet.impl

import com.uc.base.net.unet.NetLog
import com.uc.base.net.unet.okiomini.Buffer
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.runBlocking

/**
 * Kotlin extensions of [UnetUtils] in order to supply Java wrappers.
 */
object UnetUtilsKN {

    /**
     * Copying ends at the first read returning zero or less; both streams are closed only when
     * closeStream is true, even if a read or write throws.
     */
    fun copyStream(
        inStream: CoroutineUploadStream, outStream: OutputStream, closeStream: Boolean
    ): Unit = runBlocking {

        val buf = ByteArray(32 * 1024) // 32k buffer
        // bb keeps a copy of every copied byte so the log line after the loop can show the data.
        val bb = Buffer()

        var rc: Int
        try {
            rc = inStream.read(buf, 0, buf.size)
            while (rc > 0) {
                outStream.write(buf, 0, rc)
                bb.write(buf, 0, rc)
                NetLog.d("UnetTester", "write_data: $rc ${String(buf)}")
                rc = inStream.read(buf, 0, buf.size)
            }
            NetLog.d("UnetTester", "copyStream: ${bb.readUtf8(100)}")
        } finally {
            if (closeStream) {
                UnetUtils.safeClose(inStream)
                UnetUtils.safeClose(outStream)
            }
        }
    }

    @Throws(IOException::class)
    fun readAll(stream: CoroutineInputStream?): ByteArray? {
        // A null stream yields null without allocating anything.
        if (null == stream) {
            return null
        }

        val out = ByteArrayOutputStream()
        try {
            runBlocking {
                val bs = ByteArray(32 * 1024)
                var len = stream.read(bs, 0, bs.size)
                while (len > 0) {
                    out.write(bs, 0, len)
                    len = stream.read(bs, 0, bs.size)
                }
            }

            return out.toByteArray()
        } finally {
            // Both the buffer and the source stream are closed whether reading finishes or throws.
            UnetUtils.safeClose(out)
            UnetUtils.safeClose(stream)
        }
    }

    @Throws(IOException::class)
    fun readAllToString(stream: CoroutineInputStream?): String? {
        val bytes = readAll(stream)

        // The bytes are decoded with the platform default charset.
        return if (null != bytes) String(bytes) else null
    }
}
