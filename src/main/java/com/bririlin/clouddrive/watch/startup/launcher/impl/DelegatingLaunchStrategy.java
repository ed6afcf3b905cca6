/*
 * Supplies the launch phases, taking the pre-launch and main phases from BaseLaunchStrategy,
 * answering the start and lifecycle phases itself and forwarding every other phase to a
 * MainLaunchStrategy. The start phase registers task 0 and the lifecycle phase links task 12 to
 * task 63, exactly as MainLaunchStrategy does, so these two phases give the same graph without
 * creating the delegate. The delegate is built on first use and then reused, so all forwarded
 * phases reach one shared instance.
 */
package com.bririlin.clouddrive.watch.startup.launcher.impl;

import app.task.LaunchStrategy;

import taskgraph.TaskRegistrar;

public class DelegatingLaunchStrategy extends BaseLaunchStrategy {
    private LaunchStrategy<Integer> delegate = null;

    // Lazily creates the strategy that most phases are passed on to
    private LaunchStrategy<Integer> getDelegate() {
        if (delegate == null) {
            delegate = new MainLaunchStrategy();
        }
        return delegate;
    }

    @Override
    public void registerStartTasks(TaskRegistrar taskRegistrar) {
        taskRegistrar.addTask(0);
    }

    @Override
    public void registerForegroundTasks(TaskRegistrar<Integer> taskRegistrar) {
        getDelegate().registerForegroundTasks(taskRegistrar);
    }

    @Override
    public void registerCleanupTasks(TaskRegistrar<Integer> taskRegistrar) {
        getDelegate().registerCleanupTasks(taskRegistrar);
    }

    @Override
    public void registerLifecycleTasks(TaskRegistrar taskRegistrar) {
        // Task 63 runs after task 12
        taskRegistrar.from(12).to(63, new Integer[0]);
    }

    @Override
    public void registerStatTasks(TaskRegistrar<Integer> taskRegistrar) {
        getDelegate().registerStatTasks(taskRegistrar);
    }

    @Override
    public void registerPostMainTasks(TaskRegistrar<Integer> taskRegistrar) {
        getDelegate().registerPostMainTasks(taskRegistrar);
    }

    /**
     * MainLaunchStrategy registers nothing for the async, idle, delayed and sub-process phases, so
     * those four forwards add no tasks.
     */
    @Override
    public void registerAsyncTasks(TaskRegistrar<Integer> taskRegistrar) {
        getDelegate().registerAsyncTasks(taskRegistrar);
    }

    @Override
    public void registerIdleTasks(TaskRegistrar<Integer> taskRegistrar) {
        getDelegate().registerIdleTasks(taskRegistrar);
    }

    @Override
    public void registerDelayedTasks(TaskRegistrar<Integer> taskRegistrar) {
        getDelegate().registerDelayedTasks(taskRegistrar);
    }

    @Override
    public void registerSubProcessTasks(TaskRegistrar<Integer> taskRegistrar) {
        getDelegate().registerSubProcessTasks(taskRegistrar);
    }

    @Override
    public void registerReportTasks(TaskRegistrar<Integer> taskRegistrar) {
        getDelegate().registerReportTasks(taskRegistrar);
    }
    @Override
    public void registerConfigTasks(TaskRegistrar<Integer> taskRegistrar) {
        getDelegate().registerConfigTasks(taskRegistrar);
    }
}
