/*
 * Collects ExecutionResult objects in insertion order in a growable list, keeping duplicates and
 * nulls, and prints them through the list's toString.
 */
package com.taobao.android.job.core.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ExecutionResultList<T, R> {
	private List<ExecutionResult<T, R>> results = new ArrayList<>();

	public ExecutionResultList() {
	}

	public void add2(ExecutionResult<T, R> r) {
		this.results.add(r);
	}

	public void addAll2(Collection<ExecutionResult<T, R>> c) {
		this.results.addAll(c);
	}

	public String toString() {
		return this.results.toString();
	}
}
