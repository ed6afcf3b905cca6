package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

public class InitULogTask extends StartUpTask {
    public InitULogTask(int priority) {
        super(priority, "InitULog");
    }

    @Override
    public Void execute() {
        // The task does no work; returning null only completes this start-up step.
        return null;
    }
}
