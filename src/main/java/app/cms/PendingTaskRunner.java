/*
 * Runs each queued fetch task of the manager in order on the current thread; a null or empty queue
 * does nothing.
 */
package app.cms;

class PendingTaskRunner implements Runnable {
    final CmsManager manager;

    PendingTaskRunner(CmsManager mgr) {
        this.manager = mgr;
    }

    @Override
    public void run() {
        CmsManager mgr = manager;
        if (mgr.pendingTasks == null || mgr.pendingTasks.isEmpty()) {
            return;
        }
        for (Runnable task : mgr.pendingTasks) {
            task.run();
        }
    }
}
