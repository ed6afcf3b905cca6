/*
 * One static single-thread executor shared by every caller, so submitted tasks run one at a time,
 * in submission order.
 */
package com.MelvaLor.Apollo.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The SDK's one background thread. */
public class ApolloExecutors {
    private static final Executor sExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "apollo_executor");
        // A daemon thread, so a pending task does not keep the process from exiting.
        thread.setDaemon(true);
        return thread;
    });

    public static Executor getExecutor() {
        return sExecutor;
    }
}
