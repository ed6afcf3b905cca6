/*
 * Schedules Runnables on one of several handler threads picked by a priority code, each thread
 * started lazily on first use. postTask wraps the task so that it leaves the pending map when it
 * starts, reports throwables, and posts an optional callback to the caller's looper, with an
 * optional before step run first through DelayedTask. Pending tasks are keyed by the caller's
 * Runnable so removeTask and cancelAll can take them off their handler before they start.
 */
package threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

public class StatReporter {

  static NamedHandler bgHandler;
  static HandlerThread bgThread;
  static NamedHandler mainHandler;
  static NamedHandler workHandler;
  static HandlerThread workThread;
  static HandlerThread normalThread;
  static NamedHandler normalHandler;
  static HandlerThread spThread;
  static NamedHandler spHandler;
  public static final int defaultValue = 0;

  /**
   * Pairs the posted DelayedTask with its priority code, so removal can find the handler that
   * holds it.
   */
  private static class TaskEntry {
    private final Runnable task;
    private final Integer priority;

    public TaskEntry(Runnable task, Integer priority) {
      this.task = task;
      this.priority = priority;
    }

    public Runnable getTask() {
      return task;
    }

    public int getPriority() {
      return priority;
    }
  }

  public static void postTask(int priority, Runnable beforeRun, Runnable task, Runnable callback, boolean noLooper, long delayMs) {
    if (task == null) {
      return;
    }
    // The main handler is made first because unknown codes and many callbacks fall back to it.
    if (mainHandler == null) {
      synchronized (StatReporter.class) {
        if (mainHandler == null) {
          mainHandler = new NamedHandler("BackgroundHandler.MainThreadHandler + 38", Looper.getMainLooper());
        }
      }
    }
    NamedHandler handler;
    // Codes map to threads: 0 BackgroundHandler at thread priority 10, 1 WorkHandler at 5, 2 main,
    // 3 sNormalHandler and 4 sSharedPreferencesHandler at 0; any other code uses main.
    switch (priority) {
      case 0: {
        if (bgHandler == null) {
          synchronized (StatReporter.class) {
            // Re-checking the thread under the lock means racing first calls start only one thread
            // per code.
            if (bgThread == null) {
              bgThread = new HandlerThread("BackgroundHandler", 10);
              bgThread.start();
              bgHandler = new NamedHandler("BackgroundHandler", bgThread.getLooper());
            }
          }
        }
        handler = bgHandler;
        break;
      }
      case 2: {
        handler = mainHandler;
        break;
      }
      case 1: {
        if (workHandler == null) {
          synchronized (StatReporter.class) {
            if (workThread == null) {
              workThread = new HandlerThread("WorkHandler", 5);
              workThread.start();
              workHandler = new NamedHandler("WorkHandler", workThread.getLooper());
            }
          }
        }
        handler = workHandler;
        break;
      }
      case 4: {
        if (spHandler == null) {
          synchronized (StatReporter.class) {
            if (spThread == null) {
              spThread = new HandlerThread("sSharedPreferencesHandler", 0);
              spThread.start();
              spHandler = new NamedHandler("sSharedPreferencesHandler", spThread.getLooper());
            }
          }
        }
        handler = spHandler;
        break;
      }
      case 3: {
        if (normalHandler == null) {
          synchronized (StatReporter.class) {
            if (normalThread == null) {
              normalThread = new HandlerThread("sNormalHandler", 0);
              normalThread.start();
              normalHandler = new NamedHandler("sNormalHandler", normalThread.getLooper());
            }
          }
        }
        handler = normalHandler;
        break;
      }
      default:
        handler = mainHandler;
    }
    if (handler == null) {
      return;
    }
    Looper sLooper;
    // The callback looper is the caller's, or the main looper on a thread without one; it is null
    // when noLooper is set.
    if (!noLooper) {
      sLooper = Looper.myLooper();
      if (sLooper == null) {
        sLooper = mainHandler.getLooper();
      }
    } else {
      sLooper = null;
    }
    final Looper callbackLooper = sLooper;
    Runnable rt = new Runnable() {
      @Override
      public void run() {
        synchronized (pendingTasks) {
          // Leaving the map as the work starts means removeTask no longer finds a task that is
          // already running.
          pendingTasks.remove(task);
        }
        // As in TaskManager's pool: a task that throws gets no callback, and the throwable goes to
        // errorCallback if one is set.
        try {
          task.run();
        } catch (Throwable e) {
          if (TaskManager.errorCallback != null) {
            TaskManager.errorCallback.reportError(e);
          }
          return;
        }
        if (callback != null) {
          Handler callbackHandler;
          // Callbacks bound for the main looper reuse mainHandler rather than building a new
          // Handler.
          if (noLooper || callbackLooper == mainHandler.getLooper()) {
            callbackHandler = mainHandler;
          } else {
            callbackHandler = new Handler(callbackLooper);
          }
          callbackHandler.post(callback);
        }
      }
    };
    DelayedTask delayedTask = new DelayedTask(beforeRun, noLooper, callbackLooper, handler, rt);
    synchronized (pendingTasks) {
      // Keyed by the caller's Runnable, so posting the same task again replaces the entry and only
      // the latest post can be removed.
      pendingTasks.put(task, new TaskEntry(delayedTask, priority));
    }
    // The handler holds the DelayedTask, not the caller's task, and that is what removeTask
    // cancels.
    handler.postDelayed(delayedTask, delayMs);
  }

  public static void postToThreadPool(Runnable running){
    // Goes through TaskManager with priority 10 and no callback.
    TaskManager.postTask(running, null, 10);
  }
  public static void post2(int priority, Runnable task) {
    // Runs at once with no before step or callback.
    postTask(priority, null, task, null, false, 0);
  }
  static final HashMap<Object, TaskEntry> pendingTasks = new HashMap<>();

  public static void removeTask(Runnable task) {
    if (task == null) {
      return;
    }
    TaskEntry entry;
    synchronized (pendingTasks) {
      entry = pendingTasks.get(task);
    }
    if (entry == null) {
      return;
    }
    Runnable r1 = entry.getTask();
    if (r1 == null) {
      return;
    }
    NamedHandler handler;
    int priority = entry.getPriority();
    switch (priority) {
      case 0: {
        handler = bgHandler;
        break;
      }
      case 2: {
        handler = mainHandler;
        break;
      }
      case 1: {
        handler = workHandler;
        break;
      }
      case 4: {
        handler = spHandler;
        break;
      }
      case 3: {
        handler = normalHandler;
        break;
      }
      // Codes outside 0 to 4 match no handler here, so only the map entry is dropped.
      default: {
        handler = null;
      }
    }
    if (handler != null) {
      handler.removeCallbacks(r1);
    }
    synchronized (pendingTasks) {
      pendingTasks.remove(task);
    }
  }

  /**
   * Cancels every task still waiting to run (on logout).
   */
  public static void cancelAll() {
    Object[] tasks;
    synchronized (pendingTasks) {
      // Copying the keys lets removeTask take the lock and change the map for each one.
      tasks = pendingTasks.keySet().toArray();
    }
    for (Object task : tasks) {
      removeTask((Runnable) task);
    }
  }

  public interface ExecutionHook {
  }

  private static ExecutionHook hook = new ExecutionHook() {
  };
}
