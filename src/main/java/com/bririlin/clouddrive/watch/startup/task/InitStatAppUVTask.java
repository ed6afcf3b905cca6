/*
 * StartUpTask labelled "StatAppUV" that gives StatReporter.post2, with 0 as first argument, a
 * Runnable recording page "1010" through AnalyticsBridge.trackPage with a null second argument.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

import threading.StatReporter;
import app.stat.AnalyticsBridge;

public class InitStatAppUVTask extends StartUpTask {
    public InitStatAppUVTask(int priority) {
        super(priority, "StatAppUV");
    }

    @Override
    public Void execute() {
        StatReporter.post2(0, new Runnable() {
            @Override
            public void run() {
                AnalyticsBridge.trackPage("1010", null);
            }
        });
        return null;
    }
}
