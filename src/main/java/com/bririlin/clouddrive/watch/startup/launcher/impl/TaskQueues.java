/*
 * Holds three single-slot queues, one per priority, and hands out their tasks by priority. poll2
 * maps priority 0, 1 and 2 to the first, second and third queue and removes that queue's head. An
 * empty queue, or any other priority such as 3 or -1, gives null.
 */
package com.bririlin.clouddrive.watch.startup.launcher.impl;

import taskgraph.TaskQueueStore;

import com.taobao.android.job.core.task.Task;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 任务优先级队列
 */
public class TaskQueues<T, R> implements TaskQueueStore<T, R> {

    /**
     * Capacity 1: each queue holds at most one task at a time.
     */
    private final Queue<Task<T, R>> firstQueue = new LinkedBlockingDeque<>(1);
    private final Queue<Task<T, R>> secondQueue = new LinkedBlockingDeque<>(1);
    private final Queue<Task<T, R>> thirdQueue = new LinkedBlockingDeque<>(1);

    @Override
    public Task<T, R> poll2(int priority) {
        Queue<Task<T, R>> queue = null;
        if (priority == 0) {
            queue = firstQueue;
        } else if (priority == 1) {
            queue = secondQueue;
        } else if (priority == 2) {
            queue = thirdQueue;
        }
        if (queue != null) {
            return queue.poll();
        }
        return null;
    }
}
