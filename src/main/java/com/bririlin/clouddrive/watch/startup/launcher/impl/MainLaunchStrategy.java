/*
 * Registers the task ids for each launch phase and inherits the pre-launch and main phases from
 * BaseLaunchStrategy. Each phase method only adds ids to the given registrar; the lifecycle phase
 * instead adds a dependency from 12 to 63. The async, sub-process, delayed and idle phases
 * register nothing. Every id used here has a matching case in TaskProvider.
 */
package com.bririlin.clouddrive.watch.startup.launcher.impl;

import taskgraph.TaskRegistrar;

/**
 * Registers the startup tasks of the remaining launch phases.
 */
public class MainLaunchStrategy extends BaseLaunchStrategy {

    @Override
    public void registerStartTasks(TaskRegistrar taskRegistrar) {
        taskRegistrar.addTask(0);
    }

    @Override
    public void registerForegroundTasks(TaskRegistrar<Integer> taskRegistrar) {
        taskRegistrar.addTask(1021);
    }

    @Override
    public void registerCleanupTasks(TaskRegistrar<Integer> taskRegistrar) {
        taskRegistrar.addTask(1026);
    }

    @Override
    public void registerLifecycleTasks(TaskRegistrar taskRegistrar) {
        // Task 63 runs after task 12
        taskRegistrar.from(12).to(63, new Integer[0]);
    }

    @Override
    public void registerStatTasks(TaskRegistrar<Integer> taskRegistrar) {
        taskRegistrar.addTask(26);
    }


    @Override
    public void registerPostMainTasks(TaskRegistrar<Integer> taskRegistrar) {
        // No dependencies are declared among these five ids, so this code sets no order between
        // them.
        taskRegistrar.addTask(32);
        taskRegistrar.addTask(61);
        taskRegistrar.addTask(74);
        taskRegistrar.addTask(1023);
        taskRegistrar.addTask(29);
    }

    @Override
    public void registerAsyncTasks(TaskRegistrar<Integer> taskRegistrar) {
    }

    @Override
    public void registerReportTasks(TaskRegistrar<Integer> taskRegistrar) {
        // Ids 1007 and 1008 are added with no dependency on each other.
        taskRegistrar.addTask(1007);
        taskRegistrar.addTask(1008);
    }

    @Override
    public void registerSubProcessTasks(TaskRegistrar taskRegistrar) {
    }

    @Override
    public void registerDelayedTasks(TaskRegistrar<Integer> taskRegistrar) {
    }

    @Override
    public void registerIdleTasks(TaskRegistrar<Integer> taskRegistrar) {
    }

    @Override
    public void registerConfigTasks(TaskRegistrar taskRegistrar) {
        taskRegistrar.addTask(16);
    }

}
