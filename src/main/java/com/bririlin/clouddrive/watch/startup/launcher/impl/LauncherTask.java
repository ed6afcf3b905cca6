/*
 * Wraps a startup task so that running it is timed, logged and kept from throwing. intercept
 * passes straight to the wrapped task, while execute reads statTaskCost from the container config,
 * logs a start line, runs the wrapped task, and in finally logs the cost, whether it ran on the
 * main thread, and the thread priority. Logging happens only in debug builds or in a process whose
 * name ends with ":filedownloader". Any Throwable from the task goes to onError and execute
 * returns null.
 */
package com.bririlin.clouddrive.watch.startup.launcher.impl;

import android.os.Looper;
import android.os.Process;
import android.util.Log;

import buildinfo.BuildConfig;

import com.bririlin.clouddrive.watch.launcher.task.NormalTask;
import com.taobao.android.job.core.task.DelegateTask;
import com.taobao.android.job.core.task.ExecutionResultList;
import com.taobao.android.job.core.task.Task;


import container.AppContainer;

/**
 * 对 Task 的拦截包装类，在{@link #execute()}前后打印日志
 */
public class LauncherTask extends DelegateTask<Integer, Void> {

    private static final String TAG = "LauncherTask";

    LauncherTask(Task<Integer, Void> delegate) {
        super(delegate);
    }

    @Override
    public boolean intercept(ExecutionResultList<Integer, Void> dependenceResults) {
        return getTargetTask().intercept(dependenceResults);
    }

    @Override
    public Void execute() {
        String name = getName();
        boolean statTaskCost = AppContainer.getInstance().getConfig().statTaskCost;
        // When stat cost is off, no cost is measured and 0 is logged.
        long start = System.currentTimeMillis();
        if (BuildConfig.debug || BuildConfig.processName.endsWith(":filedownloader")) {
            Log.e(TAG, String.format("%s # %s name=%s start", BuildConfig.processName, getId(), name));
        }
        Void result = null;

        try {
            Task<Integer, Void> target = getTargetTask();
            result = target.execute();
        } catch (Throwable ex) {
            // onError logs the failure; the result stays null and startup goes on.
            onError(ex);
        } finally {
            long end = System.currentTimeMillis();
            // Example: start 1000 and end 1035 give cost=35 when statTaskCost is on.
            long costMillis = statTaskCost ? (end - start) : 0;
            int thradProI = Process.getThreadPriority(Process.myTid());
            if (BuildConfig.debug || BuildConfig.processName.endsWith(":filedownloader")) {
                Log.e(TAG, String.format("%s # %s name=%s, cost=%d ms Main=%s Priority=%s",
                        BuildConfig.processName, getId(), name, costMillis, Looper.myLooper() == Looper.getMainLooper(), thradProI));
            }
        }
        return result;
    }

    private String getName() {
        // Only a NormalTask target has a name; any other target logs an empty name.
        return getTargetTask() instanceof NormalTask ? ((NormalTask) getTargetTask()).getName() : "";
    }

    private void onError(Throwable ex) {
        Log.e(TAG, String.format("%s # %s name=%s failed", BuildConfig.processName, getId(), getName()), ex);
    }
}
