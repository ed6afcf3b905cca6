/*
 * Runs a task on its handler, optionally after a before step run elsewhere: the step is posted,
 * through LooperPost or MainPost, to the captured looper, or to the main handler when noLooper is
 * set or the looper is the main one, and then the task is posted back to its handler.
 */
package threading;

import android.os.Handler;
import android.os.Looper;

final class DelayedTask implements Runnable {
  final Runnable before;
  final boolean noLooper;
  final Looper looper;
  final Handler handler;
  final Runnable wrapped;

  DelayedTask(Runnable before, boolean noLooper, Looper looper, Handler handler, Runnable wrapped) {
    this.before = before;
    this.noLooper = noLooper;
    this.looper = looper;
    this.handler = handler;
    this.wrapped = wrapped;
  }

  @Override
  public void run() {
    if (before != null) {
      Handler target;
      Runnable wrapperTask;
      if (!noLooper && StatReporter.mainHandler.getLooper() != this.looper) {
        target = new Handler(this.looper);
        wrapperTask = new LooperPost(this);
      } else {
        target = StatReporter.mainHandler;
        wrapperTask = new MainPost(this);
      }
      target.post(wrapperTask);

    } else {
      wrapped.run();
    }
  }

}
