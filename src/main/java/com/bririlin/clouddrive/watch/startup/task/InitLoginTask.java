/*
 * StartUpTask labelled "InitLogin"; execute does no work and returns null as its Void result.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

public class InitLoginTask extends StartUpTask {
    public InitLoginTask(int priority) {
        super(priority, "InitLogin");
    }

    @Override
    public Void execute() {
        return null;
    }
}
