/*
 * Declares a, which takes a Task and returns one with the same type parameters.
 */
package com.taobao.android.job.core.task;

/**
 * Wraps each task the graph runs (e.g. for timing logs).
 */
public interface e_2<T, R> {
    Task<T, R> a(Task<T, R> task);
}
