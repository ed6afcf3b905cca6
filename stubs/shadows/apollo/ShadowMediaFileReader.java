/*
 * Readers are made only by open, which sets the file at begin and wraps a new handle in a
 * MediaFileReader built by reflection. Positions seen by callers count from begin. Reads stop at
 * end and give 0 there. They give -1 once the reader is interrupted, closed or unknown.
 */
package shadows.apollo;

import com.MelvaLor.Apollo.transform.MediaFileReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Stand-in for the engine's reader of a transformed file: a byte range of the cached file. */
@Implements(value = MediaFileReader.class, isInAndroidSdk = false)
public class ShadowMediaFileReader {
    private static final class Reader {
        RandomAccessFile file;
        long begin;
        long end;
        volatile boolean interrupted;
    }

    private static final Map<Long, Reader> sReaders = new ConcurrentHashMap<>();
    private static final AtomicLong sNext = new AtomicLong(1);

    static MediaFileReader open(File file, long begin, long end) {
        try {
            Reader r = new Reader();
            r.file = new RandomAccessFile(file, "r");
            r.file.seek(begin);
            r.begin = begin;
            r.end = end;
            long handle = sNext.getAndIncrement();
            sReaders.put(handle, r);
            Constructor<MediaFileReader> c = MediaFileReader.class.getDeclaredConstructor(long.class);
            c.setAccessible(true);
            return c.newInstance(handle);
        } catch (IOException | ReflectiveOperationException e) {
            return null;
        }
    }

    private static int available(Reader r, int length) throws IOException {
        return (int) Math.min(length, r.end - r.file.getFilePointer());
    }

    @Implementation
    protected static int _read(long handle, byte[] buffer, int length) {
        Reader r = sReaders.get(handle);
        try {
            if (r == null || r.interrupted) {
                return -1;
            }
            int n = available(r, length);
            return n <= 0 ? 0 : r.file.read(buffer, 0, n);
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected static int _read(long handle, ByteBuffer buffer, int length) {
        byte[] bytes = new byte[length];
        int n = _read(handle, bytes, length);
        if (n > 0) {
            buffer.clear();
            buffer.put(bytes, 0, n);
            buffer.flip();
        }
        return n;
    }

    @Implementation
    protected static boolean _seek(long handle, long position) {
        Reader r = sReaders.get(handle);
        if (r == null || position < 0 || r.begin + position > r.end) {
            return false;
        }
        try {
            r.file.seek(r.begin + position);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected static long _getReadPosition(long handle) {
        Reader r = sReaders.get(handle);
        try {
            return r == null ? 0 : r.file.getFilePointer() - r.begin;
        } catch (IOException e) {
            return 0;
        }
    }

    @Implementation
    protected static void _interrupt(long handle) {
        Reader r = sReaders.get(handle);
        if (r != null) {
            r.interrupted = true;
        }
    }

    @Implementation
    protected static void _close(long handle) {
        Reader r = sReaders.remove(handle);
        if (r != null) {
            try {
                r.file.close();
            } catch (IOException ignored) {
            }
        }
    }
}
