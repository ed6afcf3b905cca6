/*
 * Single worker thread that runs analytics tasks from a blocking deque in order. post appends a
 * task, postFirst pushes one to the front, and start launches the thread once. drainQueue then
 * takes tasks until stopped, logging any throwable so that one failing task does not end the loop.
 */
package app.stat;

import android.util.Log;

import app.log.ThrowableFormatter;

import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskQueue {
    /**
     * Set true in the constructor; while it is true, post queues even after initialization, and
     * drainQueue keeps waiting on an empty queue.
     */
    private boolean inQueueMode = false;
    private final Thread thread;
    private final Deque<TaskQueue.QueuedTask> queue;
    private volatile boolean stopped;
    private final AtomicBoolean started;

    public void post(Runnable task) {
        if (AnalyticsBridge.isInitialized() && !inQueueMode) {
            task.run();
        } else {
            queue.offerLast(new QueuedTask(task, System.currentTimeMillis()));
        }
    }

    public void postFirst(Runnable task) {
        queue.offerFirst(new QueuedTask(task, System.currentTimeMillis()));
    }

    public void start() {
        // getAndSet lets only the first call start the thread, since starting a Thread twice
        // throws.
        if (!started.getAndSet(true)) {
            thread.start();
        }
    }

    private TaskQueue() {
        this.thread = new Thread(new Runnable() {
            public void run() {
                TaskQueue.drainQueue(TaskQueue.this);
            }
        });
        this.thread.setName("UtStatAgentThread");
        // Daemon, so the worker does not keep the process alive.
        this.thread.setDaemon(true);
        this.thread.setPriority(5);
        this.inQueueMode = true;

        this.queue = new LinkedBlockingDeque();
        this.stopped = false;
        this.started = new AtomicBoolean(false);
    }

    public static void drainQueue(TaskQueue taskQueue) {
        while (true) {
            if (!taskQueue.inQueueMode ? (taskQueue.stopped || taskQueue.queue.isEmpty()) : taskQueue.stopped) {
                taskQueue.stopped = true;
                return;
            }
            try {
                // The queue is always a LinkedBlockingDeque, so take blocks until a task arrives.
                QueuedTask taskItem = (QueuedTask) (taskQueue.queue instanceof LinkedBlockingDeque ? ((LinkedBlockingDeque) taskQueue.queue).take() : ((LinkedBlockingDeque) taskQueue.queue).poll());
                if (!(taskItem == null || QueuedTask.getRunnable(taskItem) == null)) {
                    QueuedTask.getRunnable(taskItem).run();
                }
            } catch (Throwable e) {
                Log.e("UtStatManager", ThrowableFormatter.INSTANCE.describe(e));
            }
        }
    }

    private static class QueuedTask {
        private final Runnable runnable;

        public QueuedTask(Runnable runnable, long taskSn) {
            this.runnable = runnable;
        }

        static Runnable getRunnable(QueuedTask task) {
            return task.runnable;
        }
    }

    static class TaskQueueHolder {
        private static final TaskQueue instance = new TaskQueue();

        static TaskQueue getInstance() {
            return instance;
        }
    }
}
