/*
 * A process-wide holder of one listener. The field is volatile, so a listener set on one thread is
 * seen by others; it is null until set, and each set replaces the previous one.
 */
package taskmonitor;

import scheduler.TaskListener;

/** Holds the listener of the scheduler's task events. */
public final class TaskMonitor {

    private static final TaskMonitor INSTANCE = new TaskMonitor();
    private volatile TaskListener listener;

    public static TaskMonitor getInstance() {
        return INSTANCE;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public TaskListener getListener() {
        return listener;
    }
}
