/*
 * Holds a task's id and run-at-once flag for the task graph. Subclasses supply execute and may
 * override intercept.
 */
package com.taobao.android.job.core.task;

/**
 * One node of the startup task graph: an id, the work in {@link #execute()}, and whether it runs at
 * once on the thread that starts its phase.
 */
public abstract class Task<T, R> {
    private T id;
    private boolean runImmediately;

    public void setId(T id) {
        this.id = id;
    }

    public String getId() {
        // Returns the id as a string, which is "null" while the id is unset.
        return String.valueOf(id);
    }

    /**
     * Returns the raw typed id. It is package-private so that DelegateTask can copy it unchanged.
     */
    T getIdValue() {
        return id;
    }

    public void shouldRunImmediately(boolean runImmediately) {
        this.runImmediately = runImmediately;
    }

    public boolean isRunImmediately() {
        return runImmediately;
    }

    /**
     * Given the results of the tasks this one depends on; true skips this task.
     */
    public boolean intercept(ExecutionResultList<T, R> dependenceResults) {
        // By default no task is skipped.
        return false;
    }

    public abstract R execute();
}
