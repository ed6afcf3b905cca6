/*
 * StartUpTask whose TAG, "InitTaskOnAppCreated", also serves as its label; execute does no work
 * and returns null.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

public class InitTaskOnAppCreated extends StartUpTask {
    private static final String TAG = "InitTaskOnAppCreated";
    
    public InitTaskOnAppCreated(int priority) {
        super(priority, TAG);
    }

    @Override
    public Void execute() {
        return null;
    }
}
