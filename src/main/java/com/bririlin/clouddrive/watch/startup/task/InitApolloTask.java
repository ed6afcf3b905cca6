/*
 * Startup task labelled "InitApollo" whose execute step hands the application object from
 * AppInitializer to ApolloInitializer.init, then returns null as its Void result.
 */
package com.bririlin.clouddrive.watch.startup.task;

import com.bririlin.clouddrive.watch.AppInitializer;
import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

import apollo.ApolloInitializer;

public class InitApolloTask extends StartUpTask {
    public InitApolloTask(int priority) {
        super(priority, "InitApollo");
    }

    @Override
    public Void execute() {
        ApolloInitializer.init(AppInitializer.getApplication());
        return null;
    }
}
