/*
 * Reports one account statistic when run, but only after analytics is initialised and only for
 * events that pass sampling. StatReporter schedules it.
 */
package com.bririlin.clouddrive.watch.base.account.data;

import app.stat.AnalyticsBridge;
import app.stat.UtTracker;
import sample.SampleUtils;
import java.util.Map;
import app.statdef.EventNameBuilder;
import config.ConfigStore;

public final class StatReportTask implements Runnable{
    public StatReportTask(Map params, String eventName) {
        this.params = params;
        this.eventName = eventName;
    }

    @Override
    public final void run() {
        if (AnalyticsBridge.isInitialized()){
            UtTracker.isEnabled();
            // With the default rate 10, an event is kept only when randomInt(0, 10) returns 1. A
            // rate of 1 keeps every event, and 0 or less keeps none.
            int sampleRate = ConfigStore.getInt("cms_account_perf_stat_sample_rate",10);
            // only about one in sampleRate events is reported
            boolean isSampled = (sampleRate > 0 && (sampleRate == 1 || SampleUtils.randomInt(0,sampleRate) == 1));
            if (isSampled){
                EventNameBuilder builder = EventNameBuilder.define("","account_tech", null);
                // Writes the event name into the caller's map itself before tracking.
                this.params.put("report_ev",this.eventName);
                AnalyticsBridge.trackEvent(19999,builder,this.params);
            }
        }
    }

    public final String eventName;
    public final Map params;
}
