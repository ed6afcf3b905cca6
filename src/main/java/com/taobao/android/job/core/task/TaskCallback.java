/*
 * Declares an empty generic interface over value and result types.
 */
package com.taobao.android.job.core.task;

public interface TaskCallback<T, R> {
}
