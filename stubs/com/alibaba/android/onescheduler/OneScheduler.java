package com.alibaba.android.onescheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Alibaba's OneScheduler (not available): named task groups, each a pool that runs
 * at most its limit of tasks at once, and one listener told of every task.
 */
public class OneScheduler {
    private static final OneScheduler INSTANCE = new OneScheduler();
    private final Map<String, TaskGroup> groups = new ConcurrentHashMap<>();
    private volatile TaskListener listener;

    public static OneScheduler getInstance() {
        return INSTANCE;
    }

    public void registerGroup(String name, int maxConcurrent) {
        groups.computeIfAbsent(name, n -> new TaskGroup(n, maxConcurrent));
    }

    /** The named group, registered with one thread if it was not yet. */
    public TaskGroup getGroup(String name) {
        return groups.computeIfAbsent(name, n -> new TaskGroup(n, 1));
    }

    public void setTaskListener(TaskListener listener) {
        this.listener = listener;
    }

    void submit(ScheduledTask task) {
        TaskListener l = listener;
        if (l != null) {
            l.onQueued(task);
        }
        getGroup(task.group == null ? task.type.name() : task.group).pool.execute(new Runner(task));
    }

    public static class TaskGroup {
        final ThreadPoolExecutor pool;

        TaskGroup(String name, int maxConcurrent) {
            AtomicInteger count = new AtomicInteger();
            pool = new ThreadPoolExecutor(maxConcurrent, maxConcurrent, 30, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<>(), r -> {
                        Thread t = new Thread(r, name + "-" + count.getAndIncrement());
                        t.setDaemon(true);
                        return t;
                    });
            pool.allowCoreThreadTimeOut(true);
        }

        public void setMaxConcurrent(int maxConcurrent) {
            if (maxConcurrent > pool.getMaximumPoolSize()) {
                pool.setMaximumPoolSize(maxConcurrent);
                pool.setCorePoolSize(maxConcurrent);
            } else {
                pool.setCorePoolSize(maxConcurrent);
                pool.setMaximumPoolSize(maxConcurrent);
            }
        }
    }

    /** Queue entry ordered as its task; runs the body and tells the listener. */
    private final class Runner implements Runnable, Comparable<Runner> {
        final ScheduledTask task;

        Runner(ScheduledTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            TaskListener l = listener;
            if (l != null) {
                l.onStarted(task);
            }
            try {
                task.body.run();
            } catch (RuntimeException | Error e) {
                if (l != null) {
                    l.onFailed(task);
                }
                throw e;
            } finally {
                if (l != null) {
                    l.onFinished(task);
                }
            }
        }

        @Override
        public int compareTo(Runner other) {
            return task.compareTo(other.task);
        }
    }
}
