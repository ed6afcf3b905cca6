/*
 * StartUpTask labelled "UpdateDeviceInfo" that hands MainThreadDispatcher.postIdle a lambda, which
 * adds device headers to CrashReporter when storage permission is granted.
 */
package com.bririlin.clouddrive.watch.startup.task;

import app.diagnostics.CrashReporter;
import app.permission.PermissionStore;

import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

import dispatch.MainThreadDispatcher;

public class InitUpdateDeviceInfoTask extends StartUpTask {
    public InitUpdateDeviceInfoTask(int priority) {
        super(priority, "UpdateDeviceInfo");
    }
    
    @Override
    public Void execute() {
        MainThreadDispatcher.postIdle(() -> {
            // Permission is checked when the lambda runs, not when execute is called.
            if (PermissionStore.hasStoragePermission()) CrashReporter.addDeviceHeaders();
        });
        return null;
    }
}
