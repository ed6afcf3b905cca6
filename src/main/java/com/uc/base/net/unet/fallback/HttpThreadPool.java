/*
 * Provides one shared cached pool: threads are created on demand and reused while idle. They are
 * named HttpThreadPool-1, HttpThreadPool-2 and so on.
 */
package com.uc.base.net.unet.fallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The background threads that run asynchronous HTTP requests.
 */
public class HttpThreadPool {
    private static final ExecutorService SHARED = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpThreadPool-" + mCount.incrementAndGet());
            // Daemon threads do not keep the JVM running after the other threads end.
            t.setDaemon(true);
            return t;
        }
    });

    public static ExecutorService shared() {
        return SHARED;
    }
}
