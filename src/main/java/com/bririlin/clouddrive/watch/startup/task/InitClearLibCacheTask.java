/*
 * IdleTask subclass registered under its TAG, "ClearLibCacheTask", as label; its execute step
 * takes no action and returns null.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.IdleTask;

public class InitClearLibCacheTask extends IdleTask {
    private static final String TAG = "ClearLibCacheTask";

    public InitClearLibCacheTask(int priority) {
        super(priority, TAG);
    }

    @Override
    public Void execute() {
        return null;
    }
}
