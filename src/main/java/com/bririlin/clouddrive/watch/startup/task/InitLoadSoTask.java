/*
 * StartUpTask labelled "InitLoadSo"; execute performs no work and returns null as its Void result.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

public class InitLoadSoTask extends StartUpTask {
    public InitLoadSoTask(int priority) {
        super(priority, "InitLoadSo");
    }

    @Override
    public Void execute() {
        return null;
    }
}
