/*
 * IdleTask subclass labelled "FileManager"; execute does no work and returns null as its Void
 * result.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.IdleTask;

public class InitFileManagerTask extends IdleTask {
    public InitFileManagerTask(int priority) {
        super(priority, "FileManager");
    }

    @Override
    public Void execute() {
        return null;
    }
}
