/*
 * Pool task that sets the running thread's priority, runs the task, and posts the callback to the
 * handler only when the task returned normally; any throwable goes to TaskManager's error callback
 * if one is set.
 */
package threading;

final class PriorityRunnable implements Runnable {
  final int priority;
  final Runnable task;
  final NamedHandler handler;
  final Runnable callback;

  PriorityRunnable(int priority, Runnable task, NamedHandler handler, Runnable callback) {
    this.priority = priority;
    this.task = task;
    this.handler = handler;
    this.callback = callback;
  }
  @Override
  public void run() {
    android.os.Process.setThreadPriority(priority);
    try {
      task.run();
      if (handler != null && callback != null) {
        handler.post(callback);
      }
    } catch (Throwable t) {
      if (TaskManager.errorCallback != null) {
        TaskManager.errorCallback.reportError(t);
      }
    }
  }
}
