/*
 * StartUpTask labelled "FirstDrawFinishMessage"; execute calls executeGrowthBiz, whose body is
 * empty, and then returns null.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

public class InitFirstDrawFinishMessageTask extends StartUpTask {
    public InitFirstDrawFinishMessageTask(int priority) {
        super(priority, "FirstDrawFinishMessage");
    }

    private void executeGrowthBiz() {
    }

    private void runFatigueMode() {
    }

    @Override
    public Void execute() {
        executeGrowthBiz();
        return null;
    }
}
