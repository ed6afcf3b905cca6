package com.bririlin.clouddrive.watch.startup.launcher.impl;

import app.task.LaunchStrategy;

import buildinfo.BuildConfig;

import taskgraph.TaskRegistrar;

/**
 * Base of {@link LaunchStrategy} with the pre-launch and main tasks.
 */
abstract class BaseLaunchStrategy implements LaunchStrategy<Integer> {

    @Override
    public void registerPreLaunchTasks(TaskRegistrar<Integer> taskRegistrar) {
        // Task 0 is the head, task 1 depends on it
        taskRegistrar.addHeadTask(0);
        taskRegistrar.addDependency(0, 1);

        if (!BuildConfig.skipExtraTasks) {
            // The sandboxed and GPU processes skip the tasks below
            if (BuildConfig.processName.endsWith(":sandboxed_privilege_process0")
                    || BuildConfig.processName.endsWith(":gpu_process")) {
                // Returning here leaves those two processes with only the chain from 0 to 1 in
                // this phase.
                return;
            }
            // Tasks 2, 6, 12, 10 and 11 each wait for task 1.
            taskRegistrar.addDependency(1, 2);
            taskRegistrar.addDependency(1, 6);
            taskRegistrar.addDependency(1, 12);
            taskRegistrar.addDependency(1, 10);
            taskRegistrar.addDependency(1, 11);
            // Task 41 starts the network engine's services once task 2 has set the engine up.
            taskRegistrar.addDependency(2, 41);
        }
    }

    @Override
    public void registerMainTasks(TaskRegistrar<Integer> taskRegistrar) {
        taskRegistrar.addTask(6);
        taskRegistrar.addTask(48);
        taskRegistrar.addTask(10);
        // Task 34 waits for task 10.
        taskRegistrar.addDependency(10, 34);
        // Task 28 sets up the log files and their uploader once the utdid is known.
        taskRegistrar.addDependency(10, 28);
        // Task 50 is added with no dependencies on the others.
        taskRegistrar.addStandaloneTask(50);
    }


}
