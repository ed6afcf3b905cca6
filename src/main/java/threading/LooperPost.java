/*
 * Runs a DelayedTask's before step on the looper it was posted to, then posts the wrapped task to
 * its handler.
 */
package threading;

class LooperPost implements Runnable {
  final DelayedTask delayedTask;

  LooperPost(DelayedTask delayedTask) {
    this.delayedTask = delayedTask;
  }

  @Override
  public void run() {
    DelayedTask delayedTask = this.delayedTask;
    delayedTask.before.run();
    delayedTask.handler.post(delayedTask.wrapped);
  }
}
