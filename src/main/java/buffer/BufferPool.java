/*
 * A counting semaphore limits how many ReadBuffers are out at once, and a lock-free queue keeps
 * returned buffers for reuse. Every obtain must be matched by exactly one recycle or release;
 * otherwise that permit never comes back.
 */
package buffer;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

/**
 * The receive buffers of all downloads: at most MAX_BUFFERS are out at a time, so obtain blocks
 * while the file thread is behind. recycle keeps a buffer for reuse, release drops it.
 */
public final class BufferPool {
    private static final int MAX_BUFFERS = 64;
    private static final int BUFFER_SIZE = 32 * 1024;

    private static final Semaphore permits = new Semaphore(MAX_BUFFERS);
    private static final ConcurrentLinkedQueue<ReadBuffer> free = new ConcurrentLinkedQueue<>();

    private BufferPool() {
    }

    public static ReadBuffer obtain() throws InterruptedException {
        // Blocks while 64 buffers are out. An interrupt throws before any buffer is taken, so no
        // permit is held.
        permits.acquire();
        ReadBuffer buffer = free.poll();
        return buffer != null ? buffer : new ReadBuffer(BUFFER_SIZE);
    }

    public static void recycle(ReadBuffer buffer) {
        if (buffer == null) {
            return;
        }
        // Counters and owner are cleared, so a reused buffer starts empty and cannot run against
        // its old owner.
        buffer.count = 0;
        buffer.length = 0;
        buffer.setOwner(null);
        free.offer(buffer);
        permits.release();
    }

    public static void release(ReadBuffer buffer) {
        // The buffer is not queued, so a new one is allocated later in its place.
        if (buffer != null) {
            permits.release();
        }
    }
}
