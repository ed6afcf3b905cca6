/*
 * Picks a provider by body source. Each provider reports results through the UploadDataSink it is
 * given, not through return values. The byte and file providers never set the final-chunk flag, so
 * a reader stops by comparing the bytes taken with getLength; only a stream of unknown (negative)
 * length signals its own end. rewind returns a provider to its start, and close frees a file
 * channel or the stream.
 */
package com.uc.base.net.unet.impl;

import com.alibaba.mbg.unet.internal.UploadDataSink;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Makes the {@link UploadDataProvider} of a request body given as bytes, a file or a stream.
 */
public class UploadDataProviderFactory {

    public static UploadDataProvider create(byte[] data) {
        return new BytesProvider(data);
    }

    public static UploadDataProvider create(File file) {
        return new FileProvider(file);
    }

    public static UploadDataProvider create(InputStream stream, long length) {
        return new StreamProvider(stream, length);
    }

    public static UploadDataProvider create(CoroutineUploadStream stream, long length) {
        return new CoroutineRequestUploadProvider(stream, length);
    }

    private static class BytesProvider extends UploadDataProvider {
        private final byte[] mData;
        /**
         * Index of the next byte to copy; it equals mData.length once everything is sent.
         */
        private int mPos;

        BytesProvider(byte[] data) {
            mData = data;
        }

        @Override
        public long getLength() {
            return mData.length;
        }

        @Override
        public void read(UploadDataSink sink, ByteBuffer buffer) {
            // Copies what fits. For example, 70000 bytes into 32768-byte buffers go as 32768,
            // 32768 and 4464, then 0 on every later call.
            int n = Math.min(buffer.remaining(), mData.length - mPos);
            buffer.put(mData, mPos, n);
            mPos += n;
            sink.onReadSucceeded(false);
        }

        @Override
        public void rewind(UploadDataSink sink) {
            mPos = 0;
            sink.onRewindSucceeded();
        }
    }

    private static class FileProvider extends UploadDataProvider {
        private final File mFile;
        /**
         * Opened on the first getLength, read or rewind, and reused by every later call.
         */
        private FileChannel mChannel;

        FileProvider(File file) {
            mFile = file;
        }

        private FileChannel channel() throws IOException {
            if (mChannel == null) {
                mChannel = new FileInputStream(mFile).getChannel();
            }
            return mChannel;
        }

        @Override
        public long getLength() throws IOException {
            return channel().size();
        }

        @Override
        public void read(UploadDataSink sink, ByteBuffer buffer) throws IOException {
            FileChannel channel = channel();
            int start = buffer.position();
            // One read may return fewer bytes, so it loops until the buffer is full or the channel
            // returns 0 or end of file.
            while (buffer.hasRemaining() && channel.read(buffer) > 0) {
                // Fills the buffer as far as the file allows.
            }
            // Reading nothing while bytes remain is an error. Reading nothing at the end is a
            // success with an empty buffer.
            if (buffer.position() == start && channel.position() < channel.size()) {
                sink.onReadError(new IOException("read nothing from " + mFile));
                return;
            }
            sink.onReadSucceeded(false);
        }

        @Override
        public void rewind(UploadDataSink sink) throws IOException {
            channel().position(0);
            sink.onRewindSucceeded();
        }

        @Override
        public void close() throws IOException {
            // Only a channel that was opened needs closing.
            if (mChannel != null) {
                mChannel.close();
            }
        }
    }

    private static class StreamProvider extends UploadDataProvider {
        private final InputStream mStream;
        private final long mLength;

        StreamProvider(InputStream stream, long length) {
            mStream = stream;
            mLength = length;
        }

        @Override
        public long getLength() {
            return mLength;
        }

        @Override
        public void read(UploadDataSink sink, ByteBuffer buffer) throws IOException {
            // A single stream read may fill only part of the buffer; whatever it returns is what
            // gets sent.
            byte[] bytes = new byte[buffer.remaining()];
            int n = mStream.read(bytes);
            if (n > 0) {
                buffer.put(bytes, 0, n);
            }
            // An unknown length ends at the stream's end.
            sink.onReadSucceeded(mLength < 0 && n < 0);
        }

        @Override
        public void rewind(UploadDataSink sink) {
            try {
                // Rewinding relies on the stream's mark. A stream without a set mark throws, and
                // that becomes a rewind error.
                mStream.reset();
                sink.onRewindSucceeded();
            } catch (IOException e) {
                sink.onRewindError(e);
            }
        }

        @Override
        public void close() throws IOException {
            mStream.close();
        }
    }
}
