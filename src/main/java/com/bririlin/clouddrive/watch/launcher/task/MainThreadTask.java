/*
 * Startup task that calls shouldRunImmediately(true) in its constructor.
 */
package com.bririlin.clouddrive.watch.launcher.task;

public abstract class MainThreadTask extends StartUpTask {
    public MainThreadTask(int id, String name) {
        super(id, name);
        shouldRunImmediately(true);
    }
}
