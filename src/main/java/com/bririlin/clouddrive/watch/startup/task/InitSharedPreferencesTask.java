/*
 * StartUpTask whose TAG, "InitSharedPreferences", is its label; it also exposes the public key
 * CMS_IS_SP_ANR_FIX_ENABLE, while execute does no work and returns null.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

public class InitSharedPreferencesTask extends StartUpTask {
    private static final String TAG = "InitSharedPreferences";

    // CMS params
    public static final String CMS_IS_SP_ANR_FIX_ENABLE = "cms_is_sp_anr_fix_enable";

    public InitSharedPreferencesTask(int priority) {
        super(priority, TAG);
    }

    @Override
    public Void execute() {
        return null;
    }
}
