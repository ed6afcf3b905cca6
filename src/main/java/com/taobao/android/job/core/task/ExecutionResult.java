/*
 * Carries one task outcome: the task value, its result, an integer status, a message and an
 * ExecutionSummary of timing and counts. Status 0 means success and 2 means failure. The factory
 * methods always give 0, and only the public constructor takes another status. Equality and
 * hashing rest on the value alone.
 */
package com.taobao.android.job.core.task;

public final class ExecutionResult<T, R> {
	private final String message;
	private final ExecutionSummary summary;
	private final T value;
	private final R result;
	private int status;

	public ExecutionResult(T value, R result, int status, ExecutionSummary summary) {
		// Delegates with an empty message, so toString shows "message=" with nothing after it.
		this(value, result, status, "", summary);

	}

	private ExecutionResult(T value, R result, int status, String message, ExecutionSummary summary) {
		this.value = value;
		this.result = result;
		this.status = status;
		this.message = message;
		this.summary = summary;

	}

	public static <T, R> ExecutionResult<T, R> create(T value, R result, String message) {
		// Times of -1 mark the run as untimed, and createDefault sets total and executed to 1.
		return new ExecutionResult<T, R>(value, result, 0, message,
				ExecutionSummary.createDefault(-1, -1));
	}

	/**
	 * Status 0 marks success, as in create; the summary holds the given start and end times.
	 */
	public static <T, R> ExecutionResult<T, R> createTimed(T value, R result, long startTime, long endTime) {
		return new ExecutionResult<T, R>(value, result, 0, "", ExecutionSummary.createDefault(startTime, endTime));
	}

	public T getValue() {
		return value;
	}

	public R getResult() {
		return result;
	}

	public ExecutionSummary getSummary() {
		return this.summary;
	}

	public boolean isSuccess() {
		return  0 == this.status;
	}

	/**
	 * Two results with equal values are equal even when their result, status, message or summary
	 * differ.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (ExecutionResult.class != obj.getClass()) {
			return false;
		} else {
			ExecutionResult<?, ?> other = (ExecutionResult<?, ?>) obj;
			if (this.value == null) {
				if (other.value != null) {
					return false;
				}
			} else if (!this.value.equals(other.value)) {
				return false;
			}

			return true;
		}
	}

	public boolean isFailed() {
		return 2 == this.status;
	}

	public int hashCode() {
		int result = 1;
		// Uses only value, matching equals; a null value hashes to 31 * 1 + 0 = 31.
		result = 31 * result + (this.value == null ? 0 : this.value.hashCode());
		return result;
	}

	public String toString() {
		// The value is printed under the label "id".
		return "ExecutionResult [id=" + this.value + ", result=" + this.result + ", status=" + this.status
				+ ", message=" + this.message + "]";
	}
}
