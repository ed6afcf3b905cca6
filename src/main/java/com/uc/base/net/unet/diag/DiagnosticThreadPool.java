/*
 * Provides one shared pair of executors for diagnostics: a fixed pool of worker threads for
 * background jobs, and a main-looper Handler that runs delayed callbacks on the main thread. The
 * holder class creates the single instance lazily on the first get() call.
 */
package com.uc.base.net.unet.diag;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DiagnosticThreadPool {
    private Handler mHandler;
    private ThreadPoolExecutor mPool;

    static class Factory implements ThreadFactory {
        /**
         * This counter is static, so every new Factory takes the next pool number for its
         * thread-name prefix.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        Factory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "Diagnositc-" +
                    poolNumber.getAndIncrement() +
                    "-";
        }

        public Thread newThread(Runnable r) {
            // Each name joins the factory prefix to a per-factory counter, so the first factory's
            // second thread ends in 1-2. A stack size of 0 leaves the VM default.
            String name = namePrefix + threadNumber.getAndIncrement();
            Thread thread = new Thread(group, r, name, 0);
            return thread;
        }
    }

    private static final class Holder {
        public static final DiagnosticThreadPool POOL = new DiagnosticThreadPool();
    }

    private DiagnosticThreadPool() {
        mHandler = new Handler(Looper.getMainLooper());
        // Core and max sizes are both 15 and the queue is unbounded, so at most 15 threads run and
        // further tasks wait. Core timeout is allowed, so idle threads exit after 30 seconds and
        // the pool can shrink to none.
        mPool = new ThreadPoolExecutor(15, 15, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new Factory());
        mPool.allowCoreThreadTimeOut(true);
    }

    public static final DiagnosticThreadPool get() {
        return Holder.POOL;
    }

    public void execute(Runnable runnable) {
        mPool.execute(runnable);
    }

    public void post(Runnable runnable, long delayMills) {
        mHandler.postDelayed(runnable, delayMills);
    }

    public void removeRunnableForPost(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }
}
