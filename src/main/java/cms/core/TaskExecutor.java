/*
 * Singleton dispatcher with four ways to run work: a shared pool, a second pool for scheduled and
 * delayed work, a single-thread executor for ordered work, and the main thread. Pools are created
 * lazily under the instance lock the first time they are needed. Each task is wrapped so that a
 * thrown error is printed and reported through CMSStatReporter with a pool tag, then rethrown only
 * in debug mode. replaceExecutors lets a host swap in its own executors and delay handler.
 */
package cms.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    private ExecutorService normalExecutor;
    private ExecutorService scheduledExecutor;
    private ExecutorService singleExecutor;
    private Handler uiHandler;
    private Handler delayHandler;

    private TaskExecutor() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * ensures only one exists.
     */
    private static class TaskExecutorHolder {
        private static final TaskExecutor instance = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return TaskExecutorHolder.instance;
    }

    /**
     * The lock covers only choosing or creating the pool; submission happens outside it.
     */
    public void execute(final Runnable task) {
        Executor executor;
        synchronized (this) {
            if (normalExecutor != null) {
                executor = normalExecutor;
            } else {
                // Four daemon threads at minimum priority come from NamedThreadFactory, and tasks
                // beyond four wait in the pool's unbounded queue.
                executor = normalExecutor = Executors.newFixedThreadPool(4,
                        new NamedThreadFactory());
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable th) {
                    th.printStackTrace();
                    HashMap<String, String> param = new HashMap<String, String>(8);
                    param.put("pool", "normal");
                    // The message may be null and is stored as is; the pool tag tells which
                    // dispatch path failed.
                    param.put("msg", th.getMessage());
                    com.uc.sdk.cms.ut.CMSStatReporter.getInstance().statError("task_execute", param);
                    if (com.uc.sdk.cms.config.CMSConfigManager.getInstance().isDebug()) {
                        // In debug the error propagates out of the worker's run to the thread's
                        // uncaught-exception handling; otherwise it is swallowed and the pool
                        // keeps running.
                        throw th;
                    }
                }
            }
        });
    }

    public void executeDelayed(final Runnable task, long delay) {
        // A zero or negative delay skips the handler and submits straight to the scheduled pool.
        if (delay <= 0) {
            executeScheduled(task);
        } else {
            // The dispatch thread starts on the first positive delay and is reused; the handler
            // only times the task, which then runs on the scheduled pool, so a long task never
            // holds up other delayed dispatches.
            if (delayHandler == null) {
                HandlerThread handlerThread = new HandlerThread("cms-task-dispatch");
                handlerThread.start();
                delayHandler = new Handler(handlerThread.getLooper());
            }
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    executeScheduled(task);
                }
            }, delay);
        }
    }

    /**
     * Same wrapping as execute but on its own pool, tagged normal-sch in reports, so scheduled and
     * delayed work does not compete with execute for threads.
     */
    public void executeScheduled(final Runnable task) {
        Executor executor;
        synchronized (this) {
            if (scheduledExecutor != null) {
                executor = scheduledExecutor;
            } else {
                executor = scheduledExecutor = Executors.newFixedThreadPool(4,
                        new NamedThreadFactory());
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable th) {
                    th.printStackTrace();
                    HashMap<String, String> param = new HashMap<String, String>(8);
                    param.put("pool", "normal-sch");
                    param.put("msg", th.getMessage());
                    com.uc.sdk.cms.ut.CMSStatReporter.getInstance().statError("task_execute", param);
                    if (com.uc.sdk.cms.config.CMSConfigManager.getInstance().isDebug()) {
                        throw th;
                    }
                }
            }
        });
    }

    public void executeSingle(final Runnable task) {
        Executor executor;
        synchronized (this) {
            if (singleExecutor != null) {
                executor = singleExecutor;
            } else {
                // Runs tasks one at a time in submission order, using the default thread factory
                // rather than NamedThreadFactory.
                executor = singleExecutor = Executors.newSingleThreadExecutor();
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable th) {
                    th.printStackTrace();
                    HashMap<String, String> param = new HashMap<String, String>(8);
                    param.put("pool", "single");
                    param.put("msg", th.getMessage());
                    com.uc.sdk.cms.ut.CMSStatReporter.getInstance().statError("task_execute", param);
                    if (com.uc.sdk.cms.config.CMSConfigManager.getInstance().isDebug()) {
                        throw th;
                    }
                }
            }
        });
    }

    /**
     * Posts to the main looper through a handler created on first use; a debug rethrow here
     * surfaces on the main thread.
     */
    public void executeOnUi(Runnable task) {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable th) {
                    th.printStackTrace();
                    HashMap<String, String> param = new HashMap<String, String>(8);
                    param.put("pool", "ui");
                    param.put("msg", th.getMessage());
                    com.uc.sdk.cms.ut.CMSStatReporter.getInstance().statError("task_execute", param);
                    if (com.uc.sdk.cms.config.CMSConfigManager.getInstance().isDebug()) {
                        throw th;
                    }
                }
            }
        });
    }

    static class NamedThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            // The counter is static and shared by both pools, so thread names stay distinct across
            // them: cms-thread:0, cms-thread:1 and so on.
            int num = threadCounter.getAndIncrement();
            Thread thread = new Thread(r, "cms-thread:" + num);
            thread.setPriority(Thread.MIN_PRIORITY);
            // Daemon threads do not keep the process from exiting.
            thread.setDaemon(true);
            return thread;
        }
    };

    private final static AtomicInteger threadCounter = new AtomicInteger();

    /**
     * Overwrites all four fields without locking; a null argument leaves that slot empty, so the
     * next call on that path builds a fresh default pool or, for the handler, a new dispatch
     * thread. The previous executors are not shut down here.
     */
    public void replaceExecutors(ExecutorService execCommon, ExecutorService execScheduled, ExecutorService execSingle,
                                 Handler delayHandler) {
        this.normalExecutor = execCommon;
        this.scheduledExecutor = execScheduled;
        this.singleExecutor = execSingle;
        this.delayHandler = delayHandler;
    }
}
