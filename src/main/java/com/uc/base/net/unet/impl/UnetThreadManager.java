/*
 * Offers three places to run work: a single handler thread started lazily for posted and delayed
 * tasks, a cached thread pool for direct execution, and the main-thread handler. The handler
 * thread is created on the first post through double-checked locking on the volatile field, so
 * concurrent first posts start only one thread. Pool threads are named with a per-factory pool
 * number and a per-pool counter.
 */
package com.uc.base.net.unet.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class UnetThreadManager {

    private volatile Handler mHandler;
    private HandlerThread mHandlerThread;
    private Executor mPool;
    private Handler mUiHandler;

    public UnetThreadManager() {
        mUiHandler = new Handler(Looper.getMainLooper());
        mPool = Executors.newCachedThreadPool(new Factory());
    }

    private void createHandlerIfNeeded() {
        if (mHandler == null) {
            synchronized (this) {
                if (mHandler == null) {
                    mHandlerThread = new HandlerThread("UnetSdkHandlerThread");
                    mHandlerThread.start();
                    mHandler = new Handler(mHandlerThread.getLooper());
                }
            }
        }
    }

    /**
     * Removal applies only to tasks queued on the handler thread. Before the first post there is
     * no handler and nothing queued, so the call does nothing; pool tasks cannot be cancelled
     * here.
     */
    public void cancel(Runnable runnable) {
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * A rejected task is only logged, so the caller is not told that the runnable will not run.
     */
    public void execute(Runnable runnable) {
        try {
            mPool.execute(runnable);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    public void post(Runnable runnable) {
        createHandlerIfNeeded();
        mHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayed) {
        createHandlerIfNeeded();
        mHandler.postDelayed(runnable, delayed);
    }

    public void postToUIThread(Runnable runnable) {
        Handler handler = mUiHandler;
        handler.post(runnable);
    }

    static class Factory implements ThreadFactory {

        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        Factory() {
            SecurityManager securityManager = System.getSecurityManager();
            // Threads join the security manager's group when one is installed, otherwise the group
            // of the thread that creates the factory.
            group = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "UnetSdkThread-" + poolNumber.getAndIncrement() + "-";
        }

        @Override
        public Thread newThread(Runnable r) {
            String threadName = namePrefix + threadNumber.getAndIncrement();
            // A stack size of 0 leaves the size to the platform. The first thread of the first
            // factory is named UnetSdkThread-1-1.
            return new Thread(group, r, threadName, 0);
        }
    }
}
