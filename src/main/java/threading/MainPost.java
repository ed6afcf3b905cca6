/*
 * Same steps as LooperPost, used when the before step goes to the main handler.
 */
package threading;

class MainPost implements Runnable {
  final DelayedTask delayedTask;

  MainPost(DelayedTask delayedTask) {
    this.delayedTask = delayedTask;
  }

  @Override
  public void run() {
    DelayedTask delayedTask = this.delayedTask;
    delayedTask.before.run();
    delayedTask.handler.post(delayedTask.wrapped);
  }
}
