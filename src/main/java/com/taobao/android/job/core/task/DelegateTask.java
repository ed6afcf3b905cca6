/*
 * Copies the target's raw id and run-at-once flag at construction, so later changes to the target
 * are not mirrored. execute is left to subclasses.
 */
package com.taobao.android.job.core.task;

/**
 * A task that stands for another one (same id and thread mode) and runs it.
 */
public abstract class DelegateTask<T, R> extends Task<T, R> {
    private final Task<T, R> targetTask;

    public DelegateTask(Task<T, R> targetTask) {
        this.targetTask = targetTask;
        setId(targetTask.getIdValue());
        shouldRunImmediately(targetTask.isRunImmediately());
    }

    public Task<T, R> getTargetTask() {
        return targetTask;
    }
}
