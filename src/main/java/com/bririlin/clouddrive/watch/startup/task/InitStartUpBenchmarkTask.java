/*
 * StartUpTask labelled "StartUpBenchmark"; execute does no work and returns null as the Void
 * result.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

public class InitStartUpBenchmarkTask extends StartUpTask {
    public InitStartUpBenchmarkTask(int priority) {
        super(priority, "StartUpBenchmark");
    }

    @Override
    public Void execute() {
        return null;
    }
}
