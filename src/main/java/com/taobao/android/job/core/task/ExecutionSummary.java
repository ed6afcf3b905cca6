/*
 * Records how many items a run had and how many it executed, its start and end times, and whether
 * it ran on the main thread. Instances come only from create or createDefault, since the
 * constructor is private.
 */
package com.taobao.android.job.core.task;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class ExecutionSummary {
	public final int total;
	public final int executed;
	public final long startTime;
	public final long endTime;
	/**
	 * The only mutable field; toString prints it as 1 or 0.
	 */
	public boolean isMainThread = false;

	@NonNull
	@Override
	public String toString() {
		return "ExecutionSummary{" +
				"startTime=" + startTime +
				", endTime=" + endTime +
				", duration=" + TimeUnit.MILLISECONDS.toMillis(endTime - startTime) +
				", total=" + total +
				", executed=" + executed +
				", isMainThread=" + (isMainThread ? 1 : 0) +
				'}';
	}

	private ExecutionSummary(int total, int executed, long startTime, long endTime) {
		this.total = total;
		this.executed = executed;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public static ExecutionSummary create(int total, int executed, long startTime, long endTime) {
		return new ExecutionSummary(total, executed, startTime, endTime);
	}

	public static ExecutionSummary createDefault(long startTime, long endTime) {
		return create(1, 1, startTime, endTime);
	}
}
