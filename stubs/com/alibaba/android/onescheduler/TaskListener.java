package com.alibaba.android.onescheduler;

/** Stand-in for OneScheduler's task listener: told when a task is queued, starts, fails and ends. */
public interface TaskListener {
    void onQueued(ScheduledTask task);

    void onStarted(ScheduledTask task);

    void onFailed(ScheduledTask task);

    void onFinished(ScheduledTask task);
}
