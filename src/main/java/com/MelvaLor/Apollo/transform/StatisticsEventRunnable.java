/*
 * Holds one statistics map and, when run, passes it to the wrapped listener with the adapter's
 * transformer as the source.
 */
package com.MelvaLor.Apollo.transform;

import java.util.Map;

class StatisticsEventRunnable implements Runnable {
    final StatisticsListenerAdapter adapter;

    final Map statistics;

    StatisticsEventRunnable(StatisticsListenerAdapter adapter, Map statistics) {
        this.adapter = adapter;

        this.statistics = statistics;
    }

    public void run() {
        adapter.listener.onStatistics(adapter.transformer, statistics);
    }
}
