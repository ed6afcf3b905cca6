/*
 * Subclass of NormalTask that adds nothing to its id, name or execute.
 */
package com.bririlin.clouddrive.watch.launcher.task;

public abstract class IdleTask extends NormalTask {
    public IdleTask(int id, String name) {
        super(id, name);
    }
}
