/*
 * MainThreadTask subclass labelled "QuakeDownloader"; execute carries out no work and returns null
 * to its caller.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.MainThreadTask;

public class InitQuakeDownloaderTask extends MainThreadTask {
    public InitQuakeDownloaderTask(int priority) {
        super(priority, "QuakeDownloader");
    }

    @Override
    public Void execute() {
        return null;
    }
}
