/*
 * Wraps another Task and runs it through execute, reading the clock and id around the call and
 * returning the target's result unchanged.
 */
package com.taobao.android.job.core.task;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

class LoggerTask<T, R> extends DelegateTask<T, R> implements Serializable {
    private static final String TAG = "LoggerTask";

    LoggerTask(final Task<T, R> targetTask) {
        super(targetTask);
    }

    @Override
    public R execute() {
        final long startTime = System.currentTimeMillis();
        final String taskId = getId();
        // Any exception from the target task propagates, since nothing here catches it.
        final R result = getTargetTask().execute();
        final long endTime = System.currentTimeMillis();
        final long duration = TimeUnit.MILLISECONDS.toMillis(endTime - startTime);
        final String id = getId();
        return result;
    }

}
