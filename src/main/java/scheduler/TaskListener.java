/*
 * One callback gets every event; event is an int code, and taskNames lists the tasks that event
 * concerns.
 */
package scheduler;

import com.alibaba.android.onescheduler.TaskType;

import java.util.List;

/** Told of the scheduler's task events: the task type, the event and the task names. */
public interface TaskListener {
    void onTaskEvent(TaskType type, int event, List<String> taskNames);
}
