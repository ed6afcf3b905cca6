/*
 * Declares a, which maps an Object id to a Task of these types.
 */
package com.taobao.android.job.core.task;

/**
 * Creates the task of a task id; null when there is none.
 */
public interface f_2<T, R> {
    Task<T, R> a(Object id);
}
