package com.alibaba.android.onescheduler;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for a OneScheduler task: run() hands it to its group, which runs its body on a pool
 * thread, higher priority first, then in submit order.
 */
public class ScheduledTask implements Runnable, Comparable<ScheduledTask> {
    private static final AtomicLong sequence = new AtomicLong();
    final String name;
    final String group;
    final TaskType type;
    final Priority priority;
    final Runnable body;
    private final long order = sequence.getAndIncrement();

    ScheduledTask(String name, String group, TaskType type, Priority priority, Runnable body) {
        this.name = name;
        this.group = group;
        this.type = type;
        this.priority = priority;
        this.body = body;
    }

    @Override
    public void run() {
        OneScheduler.getInstance().submit(this);
    }

    @Override
    public int compareTo(ScheduledTask other) {
        int byPriority = priority.compareTo(other.priority);
        return byPriority != 0 ? byPriority : Long.compare(order, other.order);
    }
}
