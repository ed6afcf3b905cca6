/*
 * IdleTask subclass labelled "UtdidChecker"; execute does no work and returns null as its Void
 * result.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.IdleTask;

public class InitUtdidCheckerTask extends IdleTask {
    public InitUtdidCheckerTask(int priority) {
        super(priority, "UtdidChecker");
    }

    @Override
    public Void execute() {
        return null;
    }
}
