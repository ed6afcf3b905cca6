/*
 * Routes runnables either to a numbered app thread through StatReporter.postTask or straight onto
 * StatReporter's thread pool. postDelayed makes the routing decision, and post and runOnWorker
 * both go through it, while execute and submit always use the pool. The three volatile switches
 * are written by the setters and read on every post. postIdle works separately and runs its task
 * on the main looper when the queue goes idle.
 */
package dispatch;

import android.os.Looper;

import threading.StatReporter;

/**
 * Posts work onto the app's threads by number (0 background, 1 work, 2 main, 3 normal,
 * 4 preferences; {@link StatReporter}'s handlers), or onto the task pool once the thread-pool
 * switches say the background or work thread is served by it.
 */
public final class MainThreadDispatcher {

    /** Set once the thread pools are configured. */
    public static volatile boolean ready;
    private static volatile boolean useThreadPool;
    private static volatile boolean poolForBackground;
    private static volatile boolean poolForWork;

    private MainThreadDispatcher() {
    }

    public static void setUseThreadPool(boolean use) {
        useThreadPool = use;
        // ready turns true on the first call whatever value is passed, false included.
        ready = true;
    }

    public static void setUseThreadPoolForBackground(boolean use) {
        poolForBackground = use;
    }

    public static void setUseThreadPoolForWork(boolean use) {
        poolForWork = use;
    }

    public static void post(Runnable task) {
        post(0, task);
    }

    public static void post(int thread, Runnable task) {
        postDelayed(thread, task, 0L);
    }

    public static void postDelayed(int thread, Runnable task, long delayMs) {
        // A task is pooled only when the master switch is on and it targets thread 0 with
        // poolForBackground or thread 1 with poolForWork, so thread 2 is never pooled.
        boolean pooled = useThreadPool && ((thread == 0 && poolForBackground) || (thread == 1 && poolForWork));
        // The pool takes no delay, so a delayed task still goes through postTask; postDelayed(0,
        // r, 500) with every switch on is handed to thread 0 with 500 ms.
        if (pooled && delayMs <= 0) {
            StatReporter.postToThreadPool(task);
        } else {
            StatReporter.postTask(thread, null, task, null, false, delayMs);
        }
    }

    /** Runs the task on the pool. */
    public static void execute(Runnable task) {
        StatReporter.postToThreadPool(task);
    }

    public static void submit(Runnable task) {
        execute(task);
    }

    public static void runOnWorker(Runnable task) {
        post(1, task);
    }

    /** Runs the task on the main thread once its queue is idle. */
    public static void postIdle(Runnable task) {
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            task.run();
            // Returning false removes the idle handler after it fires, so the task runs once.
            return false;
        });
    }

    /** A named task. */
    public abstract static class BaseTask implements Runnable {
        public String getName() {
            return getClass().getSimpleName();
        }
    }
}
