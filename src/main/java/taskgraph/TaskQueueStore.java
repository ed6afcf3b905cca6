/*
 * Keeps one queue per priority level; poll2 gives the next task from that level's queue.
 */
package taskgraph;

import com.taobao.android.job.core.task.Task;

/**
 * Tasks waiting to run, by priority (0 first); null when that queue is empty.
 */
public interface TaskQueueStore<T, R> {
    Task<T, R> poll2(int priority);
}
