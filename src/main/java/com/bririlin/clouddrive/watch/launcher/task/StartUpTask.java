/*
 * NormalTask subtype that MainThreadTask extends; it adds no behaviour of its own.
 */
package com.bririlin.clouddrive.watch.launcher.task;

public abstract class StartUpTask extends NormalTask {
    public StartUpTask(int id, String name) {
        super(id, name);
    }
}
