/*
 * Appends go into a ByteArrayOutputStream, and readPos counts the bytes that reads have already
 * consumed. Each read copies the whole buffer and decodes only the next unread slice.
 */
package com.uc.base.net.unet.okiomini

import java.io.ByteArrayOutputStream

/**
 * A growable byte buffer: bytes written are read back once, in order.
 */
class Buffer {
    private val out = ByteArrayOutputStream()
    private var readPos = 0

    fun write(source: ByteArray, offset: Int, byteCount: Int): Buffer {
        out.write(source, offset, byteCount)
        return this
    }

    /** Reads up to [byteCount] bytes (fewer when fewer are left) as UTF-8. */
    fun readUtf8(byteCount: Long): String {
        val bytes = out.toByteArray()
        // Example: with 10 bytes written and readPos at 4, readUtf8(100) takes n = 6 and moves
        // readPos to 10. Every later read then returns an empty string until more bytes are
        // written.
        val n = minOf(byteCount, (bytes.size - readPos).toLong()).toInt()
        val s = String(bytes, readPos, n, Charsets.UTF_8)
        readPos += n
        return s
    }
}
