/*
 * Checks the order in which DelegatingLaunchStrategy registers startup tasks for each phase, using
 * TaskRegistrar to record task ids in run order along with their dependencies.
 * BuildConfig.processName is set to choose between the main process and a child process. The
 * @After step clears it so no other test sees the change.
 */
package com.bririlin.clouddrive.watch.startup;

import static org.junit.Assert.assertEquals;

import com.bririlin.clouddrive.watch.startup.launcher.impl.DelegatingLaunchStrategy;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import buildinfo.BuildConfig;
import taskgraph.TaskRegistrar;

/** The startup graph's phases and the order of their tasks, as the launch strategies register them. */
public class LaunchStrategyTest {

    @After
    public void reset() {
        // Clears the process name changed by the test, since it is a static field shared by the
        // whole JVM.
        BuildConfig.processName = "";
    }

    @Test
    public void tasksRunAfterTheirDependenciesAndChildProcessesSkipTheExtraTasks() {
        DelegatingLaunchStrategy strategy = new DelegatingLaunchStrategy();
        BuildConfig.processName = "com.bririlin.clouddrive.watch";
        TaskRegistrar<Integer> preLaunch = new TaskRegistrar<>();
        strategy.registerPreLaunchTasks(preLaunch);
        // Ids appear in the order the registrar resolves them, with each task after its
        // dependencies, so these exact lists fix both which tasks are registered and their order.
        assertEquals(Arrays.asList(0, 1, 2, 6, 12, 10, 11, 41), preLaunch.order());

        TaskRegistrar<Integer> main = new TaskRegistrar<>();
        strategy.registerMainTasks(main);
        assertEquals(Arrays.asList(6, 48, 10, 34, 28, 50), main.order());
        // 34 depends on 10 alone, which is why 10 comes before it in the list above.
        assertEquals(Arrays.asList(10), main.dependenciesOf(34));

        // the lifecycle task 63 waits for 12 of the pre-launch phase
        TaskRegistrar<Integer> lifecycle = new TaskRegistrar<>();
        strategy.registerLifecycleTasks(lifecycle);
        assertEquals(Arrays.asList(12, 63), lifecycle.order());

        // A name with a colon suffix is a child process; the same call then registers only tasks 0
        // and 1.
        BuildConfig.processName = "com.bririlin.clouddrive.watch:gpu_process";
        TaskRegistrar<Integer> gpu = new TaskRegistrar<>();
        strategy.registerPreLaunchTasks(gpu);
        assertEquals(Arrays.asList(0, 1), gpu.order());
    }
}
