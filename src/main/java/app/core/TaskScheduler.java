/*
 * Shared scheduler with three facilities. It posts callbacks to the main thread through one
 * Handler, lazily starts a single background HandlerThread looper, and lazily builds a thread pool
 * for execute. Both lazy fields use double-checked locking on this object, so concurrent first
 * callers create only one looper and one pool. A shared instance is exposed through getInstance.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduler {
    /**
     * Volatile so that a thread taking the unsynchronized fast path sees a fully built executor or
     * looper.
     */
    private volatile ExecutorService executor;
    private volatile Looper looper;
    private final Handler mainHandler;
    
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    
    public static TaskScheduler getInstance() {
        return INSTANCE;
    }
    
    public TaskScheduler() {

        // Everything posted through postAtTime, postDelayed and removeCallbacks runs on, or is
        // removed from, the main thread's queue.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public Looper getLooper() {
        if (looper == null) {
            synchronized (this) {
                if (looper == null) {

                    // HandlerThread.getLooper blocks until the new thread has prepared its looper,
                    // so the assignment below never stores null.
                    HandlerThread thread = new HandlerThread("UCDlTask");
                    thread.start();
                    looper = thread.getLooper();
                }
            }
        }
        return looper;
    }

    /**
     * uptimeMillis is measured on the SystemClock.uptimeMillis clock, as Handler.postAtTime
     * requires.
     */
    public void postAtTime(Runnable runnable, long uptimeMillis) {
        mainHandler.postAtTime(runnable, uptimeMillis);
    }
    public void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
    public void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }
    
    public void execute(Runnable runnable) {

        ExecutorService executor = this.executor;
        if (executor == null) {
            synchronized (this) {
                executor = this.executor;
                if (executor == null) {

                    // A SynchronousQueue holds nothing, so each task goes straight to an idle
                    // thread or a new one. The maximum is unbounded. Three core threads stay
                    // alive; any others end after 30 seconds idle.
                    executor = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS, new SynchronousQueue<>(), new DownloadThreadFactory());
                    this.executor = executor;
                }
            }
        }
        executor.execute(runnable);
    }
    
    /**
     * Threads are named DownloadWorker#1, #2 and so on in creation order. A stack size of 0 means
     * the platform default.
     */
    private static class DownloadThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        
        DownloadThreadFactory() {

            SecurityManager securityManager = System.getSecurityManager();
            group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        }

		@Override
        public Thread newThread(Runnable runnable) {
            return new Thread(group, runnable, "DownloadWorker#" + threadNumber.getAndIncrement(), 0);
        }
    }
}
