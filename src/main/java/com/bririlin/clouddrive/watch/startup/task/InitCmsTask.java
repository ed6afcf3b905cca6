/*
 * Startup task labelled "InitCms" that first initializes InstallFlags, then gives
 * MainThreadDispatcher.post a lambda that initializes CMSInitManager with the application from
 * AppInitializer.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.AppInitializer;
import com.bririlin.clouddrive.watch.base.cms.CMSInitManager;
import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

import install.InstallFlags;
import dispatch.MainThreadDispatcher;

public class InitCmsTask extends StartUpTask {
    public InitCmsTask(int priority) {
        super(priority, "InitCms");
    }

    private static void initCmsDelayed() {
        MainThreadDispatcher.post(() -> {
            CMSInitManager.getInstance().init(AppInitializer.getApplication());
        });
    }

    @Override
    public Void execute() {
        // InstallFlags.init runs synchronously here, so it has finished before the CMS
        // initialization lambda is handed to the dispatcher.
        InstallFlags.init();

        MainThreadDispatcher.post(() -> {
            CMSInitManager.getInstance().init(AppInitializer.getApplication());
        });

        return null;
    }
}
