/*
 * Assembles the startup configuration and starts the app container with it for the process named
 * in BuildConfig. The parts meet here: LauncherTaskFactory wraps each task in a logging
 * LauncherTask, TaskProvider turns a task id into a task, DelegatingLaunchStrategy decides which
 * ids each launch phase registers, and TaskQueues supplies the per-priority queues.
 */
package com.bririlin.clouddrive.watch.startup;

import app.task.LaunchConfig;

import android.app.Application;

import buildinfo.BuildConfig;

import com.bririlin.clouddrive.watch.startup.launcher.impl.DelegatingLaunchStrategy;
import com.bririlin.clouddrive.watch.startup.launcher.impl.LauncherTaskFactory;
import com.bririlin.clouddrive.watch.startup.launcher.impl.TaskProvider;
import com.bririlin.clouddrive.watch.startup.launcher.impl.TaskQueues;

import container.AppContainer;

public class QuarkLauncher {

    public static void init(Application application) {
        LauncherTaskFactory launcherTaskFactory = new LauncherTaskFactory();
        TaskProvider taskProvider = new TaskProvider();
        DelegatingLaunchStrategy delegatingLaunchStrategy = new DelegatingLaunchStrategy();
        TaskQueues<Integer, Void> taskQueues = new TaskQueues<>();

        LaunchConfig.Builder builder = new LaunchConfig.Builder(launcherTaskFactory, taskProvider, delegatingLaunchStrategy);
        builder.setTaskQueueStore(taskQueues);
        builder.setStrictMode(false);
        builder.setLogEnabled(true);
        builder.setStatEnabled(true);

        LaunchConfig config = builder.build();
        AppContainer.start(application, BuildConfig.processName, config);
    }
}
