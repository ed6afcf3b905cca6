/*
 * Its a method wraps each task it is given in a new LauncherTask, adding timed logging around
 * execution.
 */
package com.bririlin.clouddrive.watch.startup.launcher.impl;

import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.e_2;

public class LauncherTaskFactory implements e_2<Integer, Void> {

    @Override
    public Task<Integer, Void> a(Task<Integer, Void> integerVoidTask) {
        return new LauncherTask(integerVoidTask);
    }
}
