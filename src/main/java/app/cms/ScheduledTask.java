/*
 * Runs the wrapped task on whichever thread executes it.
 */
package app.cms;

class ScheduledTask implements Runnable {
    final Runnable task;

    ScheduledTask(CmsManager mgr, Runnable r) {
        this.task = r;
    }

    @Override
    public void run() {
        task.run();
    }
}
