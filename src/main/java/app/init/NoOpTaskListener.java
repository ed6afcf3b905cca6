/*
 * Accepts task events and discards them; ThreadPoolInitializer installs it as TaskMonitor's
 * listener.
 */
package app.init;

import com.alibaba.android.onescheduler.TaskType;

import java.util.List;

import scheduler.TaskListener;

class NoOpTaskListener implements TaskListener
{
    @Override
    public void onTaskEvent(final TaskType taskType, final int n, final List<String> list) {
    }
}
