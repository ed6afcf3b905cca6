/*
 * Base for launcher jobs. It stores an id through setId along with a name, and it leaves execute,
 * which returns Void, to subclasses.
 */
package com.bririlin.clouddrive.watch.launcher.task;

import com.taobao.android.job.core.task.Task;

public abstract class NormalTask extends Task<Integer, Void> {
    private final String name;

    public String getName() {
        return this.name;
    }

    public NormalTask(int id, String str) {
        setId(id);
        this.name = str;
    }

    @Override
    public abstract Void execute();
}
