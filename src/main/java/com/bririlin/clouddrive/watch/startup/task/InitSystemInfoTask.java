/*
 * MainThreadTask labelled "InitSystemInfo"; execute takes no action and returns null as the Void
 * result.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.MainThreadTask;

public class InitSystemInfoTask extends MainThreadTask {
    public InitSystemInfoTask(int priority) {
        super(priority, "InitSystemInfo");
    }

    @Override
    public Void execute() {
        return null;
    }
}
