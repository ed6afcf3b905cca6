/*
 * Splits an ASCII byte stream into lines, reading through an 8192-byte buffer. readLine first
 * looks for '\n' among the buffered bytes. When the line runs past the buffer, it copies chunks
 * into a growing ByteArrayOutputStream until a newline arrives. One trailing '\r' is dropped from
 * each line. readLine and close lock the stream, so the buffer state is not changed by two threads
 * at once, and reaching end of stream before a newline raises EOFException.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

class LineReader implements Closeable {

    private final InputStream stream;
    private final Charset charset;
    private byte[] buf;
    private int pos, end;

    public LineReader(InputStream in, Charset charset) {
        if (in == null || charset == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
        // Only the expected charset is supported.
        if (!charset.equals(StandardCharsets.US_ASCII)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.stream = in;
        this.charset = charset;
        this.buf = new byte[8192];
    }

    /**
     * end becomes -1 only in the chunk loop below, just before its read, and stays so if that read
     * hits end of stream or throws.
     */
    public boolean isEndOfStream() {
        return end == -1;
    }

    public String readLine() throws IOException {
        InputStream in = stream;
        synchronized (in) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }
            // Initially pos and end are both 0, so the first call always reads.
            if (pos >= end) {
                int capacity = buf.length;
                int n = in.read(buf, 0, capacity);
                if (n == -1) {
                    throw new EOFException();
                }
                pos = 0;
                end = n;
            }
            for (int i = pos; i != end; ++i) {
                if (buf[i] == '\n') {
                    int readStart = pos;
                    // The i != readStart test stops the CR check from looking before pos. Example:
                    // bytes "ab\r\ncd" at pos 0 give a newline at i=3, readEnd 2, line "ab" and
                    // pos 4.
                    int readEnd = ((i != readStart) && (buf[i - 1] == '\r') ? i - 1 : i);
                    String res = new String(buf, readStart, readEnd - readStart, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // A slow read of data spanning more than one chunk.
            // We use a ByteArrayOutputStream to append several chunks.
            ByteArrayOutputStream out
                    = new ByteArrayOutputStream((end - pos) + 80) {
                @Override
                public String toString() {
                    // buf and count here are the ByteArrayOutputStream's own fields, not the
                    // reader's buffer.
                    int length = count;
                    // We trim the trailing '\r' if written text has a CR/LF endline character combination
                    if (length > 0 && buf[length - 1] == '\r') {
                        length = length - 1;
                    }
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                // The unscanned tail is saved before the read below overwrites buf.
                out.write(buf, pos, end - pos);
                // Mark unfilled
                end = -1;
                int capacity = buf.length;
                int n = in.read(buf, 0, capacity);
                if (n == -1) {
                    throw new EOFException();
                }
                pos = 0;
                end = n;
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == '\n') {
                        // Copy the bytes before the newline
                        int readStart = pos;
                        // A newline as the first byte of the chunk adds nothing, so the write is
                        // skipped.
                        if (i != readStart) {
                            out.write(buf, readStart, i - readStart);
                        }

                        pos = i + 1;
                        // A '\r' that ended the previous chunk is stripped by toString above.
                        return out.toString();
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        InputStream stream = this.stream;
        synchronized (stream) {
            // A null buf marks the reader closed, so a second close does nothing and later
            // readLine calls throw IOException.
            if (buf != null) {
                buf = null;
                stream.close();
            }
        }
    }

}
