/*
 * StartUpTask labelled "InitUtdid" that disables UtdidConfig and AccountManager, installs a
 * UTDevice provider that reads the "UBIUtdId" preference, then hands UtdidProvider.warmUp to
 * StatReporter.post2.
 */
package com.bririlin.clouddrive.watch.startup.task;

import utdid.UtdidConfig;

import app.utdid.UtdidProvider;
import account.AccountManager;

import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;
import com.ut.device.UTDevice;

import prefs.PreferenceStore;
import threading.StatReporter;

public class InitUtdidTask extends StartUpTask {
    public InitUtdidTask(int priority) {
        super(priority, "InitUtdid");
    }

    @Override
    public Void execute() {
        UtdidConfig.setEnabled(false);
        AccountManager.setEnabled(false);

        // The provider reads PreferenceStore on every call and yields null when the key is absent;
        // it is installed before the warm-up is posted.
        UTDevice.setUtdidProvider(() -> {
            return PreferenceStore.getInstance().getString("UBIUtdId", null);
        });

        StatReporter.post2(0, new Runnable() {
            @Override
            public void run() {
                UtdidProvider.warmUp();
            }
        });
        return null;
    }
}
