/*
 * StartUpTask labelled "InitQuarkAccountSyncTask" that also declares a private refresh-token
 * preference key; execute does no work and returns null.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

public class InitQuarkAccountSyncTask extends StartUpTask {
    private static final String SP_KEY_REFRESH_TOKEN = "sp_key_refresh_token";

    public InitQuarkAccountSyncTask(int priority) {
        super(priority, "InitQuarkAccountSyncTask");
    }

    @Override
    public Void execute() {
        return null;
    }
}
