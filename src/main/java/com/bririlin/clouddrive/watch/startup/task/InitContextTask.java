/*
 * MainThreadTask subclass labelled "InitContext"; execute carries out no work and returns null as
 * its Void result.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.MainThreadTask;

public class InitContextTask extends MainThreadTask {
    public InitContextTask(int priority) {
        super(priority, "InitContext");
    }

    @Override
    public Void execute() {
        return null;
    }
}
