/*
 * IdleTask subclass labelled "IdleMessage"; its execute step takes no action and returns null.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.launcher.task.IdleTask;

public class InitIdleMessageTask extends IdleTask {
    public InitIdleMessageTask(int priority) {
        super(priority, "IdleMessage");
    }

    @Override
    public Void execute() {
        return null;
    }
}
