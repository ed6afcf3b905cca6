/*
 * Reports account statistics by scheduling a StatReportTask on MainThreadDispatcher 3000 ms later.
 */
package com.bririlin.clouddrive.watch.base.account.data;

import app.services.StatsCallback;
import java.util.Map;
import dispatch.MainThreadDispatcher;

public final class StatReporter implements StatsCallback {

    @Override
    public final void reportStat(String type, Map param) {
        MainThreadDispatcher.postDelayed(0, new StatReportTask(param, type), 3000L);
    }
}
