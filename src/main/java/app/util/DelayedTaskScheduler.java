/*
 * Runs one-shot tasks after a delay on a shared pool of three low-priority threads, and lets a
 * caller replace a pending task with a new one. Callers keep the future from each reschedule call
 * and pass it back the next time, which cancels the old task before the new one is scheduled. The
 * pool is created lazily on first use and kept in a static field shared by every instance.
 */
package app.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DelayedTaskScheduler {
    private static DelayedTaskScheduler instance;
    private static ScheduledExecutorService executor;
    private static final AtomicInteger threadCounter = new AtomicInteger();

    public final ScheduledFuture reschedule(ScheduledFuture future, Runnable task, long delayMillis) {
        if (future != null && !future.isDone()) {
            // Cancelling with true interrupts the task if it is already running; a finished or
            // null future is left alone, so passing back the last future is always allowed.
            future.cancel(true);
        }
        ScheduledExecutorService service;
        // The class lock makes the pool get created once, even when several threads reschedule at
        // the same time.
        synchronized (DelayedTaskScheduler.class) {
            if (executor == null) {
                executor = Executors.newScheduledThreadPool(3, new NamedThreadFactory(1));
            }
            service = executor;
        }
        return service.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static synchronized DelayedTaskScheduler getInstance() {
        if (instance == null) {
            instance = new DelayedTaskScheduler();
        }

        return instance;
    }

    static class NamedThreadFactory implements ThreadFactory {
        public NamedThreadFactory(int unused) {
        }

        @Override
        public Thread newThread(Runnable runnable) {
            int number = DelayedTaskScheduler.threadCounter.getAndIncrement();
            // Thread numbers come from one counter starting at 0 that all factories share, so
            // thread names stay distinct. Priority 1 is the lowest Java thread priority.
            Thread thread = new Thread(runnable, "utdid:" + number);
            thread.setPriority(1);
            return thread;
        }
    }
}
