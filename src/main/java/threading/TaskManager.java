/*
 * Runs background Runnables either through the scheduler's TM_IO group or through a lazily created
 * fixed thread pool, picked by the useOneScheduler flag on each call. On both paths the callback
 * is posted to the caller's looper, or the main looper when the caller has none, only after the
 * task returns normally, and throwables go to errorCallback. Scheduler submissions stay in
 * runningTasks until the registered listener sees them finish, and getDispatcher hands out a
 * separate lazily started handler thread.
 */
package threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.android.onescheduler.OneScheduler;
import com.alibaba.android.onescheduler.Priority;
import com.alibaba.android.onescheduler.ScheduledTask;
import com.alibaba.android.onescheduler.TaskBuilder;
import com.alibaba.android.onescheduler.TaskListener;
import com.alibaba.android.onescheduler.TaskType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskManager {
  private static ExecutorService ioExecutor;
  private static HandlerThread tmThread;
  private static NamedHandler tmHandler;
  public static final int defaultValue = 0;
  private static final Map<Integer, TaskRecord> runningTasks = new ConcurrentHashMap<>();
  private static final Map<Integer, Long> submitTimes = new ConcurrentHashMap<>();
  private static final Map<Integer, Long> startTimes = new ConcurrentHashMap<>();
  private static final AtomicInteger taskCounter = new AtomicInteger(0);
  private static boolean useOneScheduler = true;

  static {
    // Register task groups with their concurrency limits
    OneScheduler.getInstance().registerGroup("TM_IO", 20);
    OneScheduler.getInstance().getGroup("TM_IO").setMaxConcurrent(20);
    OneScheduler.getInstance().registerGroup("TM_NORMAL", 10);
    OneScheduler.getInstance().registerGroup("TM_WORKER", 10);
    // TM_CPU is sized to the core count; postTask submits only to TM_IO.
    OneScheduler.getInstance().registerGroup("TM_CPU", Runtime.getRuntime().availableProcessors());

    TaskListener listener = new TaskListener() {
      @Override
      public void onQueued(ScheduledTask task) {
      }

      @Override
      public void onStarted(ScheduledTask task) {
      }

      @Override
      public void onFailed(ScheduledTask task) {
      }

      @Override
      public void onFinished(ScheduledTask task) {
        // Keys are the scheduled task's hashCode, the same key postTask stores the record under.
        runningTasks.remove(task.hashCode());
        submitTimes.remove(task.hashCode());
        startTimes.remove(task.hashCode());
      }
    };
    OneScheduler.getInstance().setTaskListener(listener);
  }

  public static void postTask(Runnable task, Runnable callback, int priorityInt) {
    if (!useOneScheduler) {
      if (ioExecutor == null) {
        synchronized (TaskManager.class) {
          if (ioExecutor == null) {
            // Twice the cores plus one, e.g. 9 threads on a 4-core device.
            ioExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1);
          }
        }
      }
      try {
        // After shutdown a task is dropped without notice; exceptions from execute, such as a
        // rejection, go to errorCallback.
        if (!ioExecutor.isShutdown()) {
          NamedHandler handler = null;
          if (callback != null) {
            handler = new NamedHandler("threadpool", Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
          }
          // priorityInt is passed on and set as the pool thread's priority.
          Runnable runnable = new PriorityRunnable(priorityInt, task, handler, callback);
          ioExecutor.execute(runnable);
        }
      } catch (Exception e) {
        if (errorCallback != null) {
          errorCallback.reportError(e);
        }
      }
      return;
    } else {
      // Below -2 is HIGH, -2 to 0 NORMAL and above 0 LOW, e.g. -4 HIGH, -2 NORMAL, 10 LOW.
      Priority priority = priorityInt < -2 ? Priority.HIGH : priorityInt <= 0 ? Priority.NORMAL : Priority.LOW;
      NamedHandler handler = null;
      if (callback != null) {
        Looper sLooper = Looper.myLooper();
        if (sLooper == null) {
          sLooper = Looper.getMainLooper();
        }
        handler = new NamedHandler("threadpool", sLooper);
      }
      final Handler finalHandler = handler;

      TaskBuilder builder = new TaskBuilder();

      // Names run TM_IO_0, TM_IO_1 and so on from the shared counter.
      builder.name("TM_IO_" + taskCounter.getAndIncrement());
      builder.group("TM_IO");
      builder.type(TaskType.IO);
      builder.priority(priority);

      builder.runnable(new Runnable() {
        @Override
        public void run() {
          try {
            task.run();
            if (finalHandler != null) {
              finalHandler.post(callback);
            }
          } catch (Throwable e) {
            if (errorCallback != null) {
              errorCallback.reportError(e);
            }
          }
        }
      });
      ScheduledTask scheduledTask = builder.build();

      TaskRecord record = new TaskRecord("TM_IO", task, scheduledTask);
      // The record is stored before run() so an entry exists by the time the listener can report
      // the task finished.
      runningTasks.put(scheduledTask.hashCode(), record);
      scheduledTask.run();
    }
  }

  public static NamedHandler getDispatcher() {
    // Every call takes the class lock; the thread starts on the first call and later calls get the
    // same handler.
    synchronized (TaskManager.class) {
      if (tmThread == null) {
        tmThread = new HandlerThread("TMTaskDispatcher", 5);
        tmThread.start();
        tmHandler = new NamedHandler("TMTaskDispatcher-H", tmThread.getLooper());
      }
    }
    return tmHandler;
  }

  private TaskManager() {
  } // Private constructor

  /**
   * Also read by PriorityRunnable and StatReporter; while null, throwables are dropped.
   */
  static ErrorCallback errorCallback = null;

  public static void setErrorCallback(ErrorCallback callback) {
    errorCallback = callback;
  }

  public interface ErrorCallback {
    void reportError(Throwable throwable);
  }

  /**
   * Record of a task submitted to the task scheduler
   */
  private static class TaskRecord {
    final Runnable runnable;
    final ScheduledTask task;

    public TaskRecord(String name, Runnable runnable, ScheduledTask task) {
      this.runnable = runnable;
      this.task = task;
    }
  }

  public static void setUseOneScheduler(boolean enabled) {
    // Affects only later postTask calls; tasks already submitted stay where they were sent.
    useOneScheduler = enabled;
  }
}
