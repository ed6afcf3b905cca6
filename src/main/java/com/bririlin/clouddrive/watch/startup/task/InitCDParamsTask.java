/*
 * StartUpTask labelled "CDParams"; execute performs no work and returns null to satisfy the Void
 * return type.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

public class InitCDParamsTask extends StartUpTask {
    public InitCDParamsTask(int priority) {
        super(priority, "CDParams");
    }

    @Override
    public Void execute() {
        return null;
    }
}
