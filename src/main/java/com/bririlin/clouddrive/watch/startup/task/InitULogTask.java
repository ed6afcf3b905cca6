/*
 * StartUpTask labelled "InitULog" that initializes LogUploader with the context from
 * AppContextHolder and returns null as its Void result.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

import app.diagnostics.LogUploader;
import app.log.AppContextHolder;

public class InitULogTask extends StartUpTask {
    public InitULogTask(int priority) {
        super(priority, "InitULog");
    }

    @Override
    public Void execute() {
        LogUploader.init(AppContextHolder.getContext());
        return null;
    }
}
