/*
 * IdleTask labelled "UploadCrashLogs" that calls CrashReporter in a fixed sequence:
 * reportCrashStats(false), then CrashClient's flushPendingStats and reportStats, then
 * uploadCrashLogs.
 */
package com.bririlin.clouddrive.watch.startup.task;

import app.diagnostics.CrashReporter;

import com.bririlin.clouddrive.watch.launcher.task.IdleTask;

public class InitUploadCrashLogsTask extends IdleTask {
    public InitUploadCrashLogsTask(int priority) {
        super(priority, "UploadCrashLogs");
    }

    @Override
    public Void execute() {
        CrashReporter.reportCrashStats(false);
        CrashReporter.CrashClient.flushPendingStats();
        CrashReporter.CrashClient.reportStats();
        CrashReporter.uploadCrashLogs();
        return null;
    }
}
