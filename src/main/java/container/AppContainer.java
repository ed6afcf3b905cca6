/*
 * start creates the single instance and must come first, because runRemaining is reached through
 * getInstance. Every phase goes through runPhase, which holds the instance lock, so phases run
 * from the caller's thread and those posted to the main looper never interleave. results is the
 * state the phases share: each recorded task id is skipped by later phases, and its result is
 * handed on to the tasks that depend on it. Each phase ends with a summary that is logged when
 * enabled and reported with its stage.
 */
package container;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.startup.report.StartupReporter;
import app.task.LaunchConfig;
import app.task.LaunchStrategy;

import com.taobao.android.job.core.task.ExecutionResult;
import com.taobao.android.job.core.task.ExecutionResultList;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import buildinfo.BuildConfig;
import launch.StageNode;
import taskgraph.TaskRegistrar;

/**
 * Runs the startup task graph of a {@link LaunchConfig}: each phase's tasks, as its strategy
 * registers them, in dependency order, each made by the config's task provider and wrapped by its
 * task factory. {@link #start} runs the phases needed before the Application's onCreate goes on
 * (pre-launch, start, main); {@link #runRemaining} the rest once it has (lifecycle, stat,
 * post-main, config, report, async and, outside the main process, sub-process), and posts the
 * foreground, cleanup, idle and delayed phases to the main looper.
 */
public class AppContainer {
    private static final String TAG = "AppContainer";
    /**
     * Replaced on every call to start. Volatile so other threads see the new instance.
     */
    private static volatile AppContainer instance;

    private final Application application;
    private final String processName;
    private final LaunchConfig config;
    /**
     * Keyed by task id in insertion order, so getExecutedTasks lists ids in the order they first
     * ran. Guarded by the instance lock, since runPhase and getExecutedTasks are both
     * synchronized.
     */
    private final Map<Integer, ExecutionResult<Integer, Void>> results = new LinkedHashMap<>();

    private AppContainer(Application application, String processName, LaunchConfig config) {
        this.application = application;
        this.processName = processName;
        this.config = config;
    }

    /**
     * Not synchronized. Calling it again replaces the instance, and the earlier instance's results
     * can no longer be reached through getInstance.
     */
    public static void start(Application application, String processName, LaunchConfig config) {
        instance = new AppContainer(application, processName, config);
        LaunchStrategy<Integer> s = config.listener;
        instance.runPhase("preLaunch", s::registerPreLaunchTasks);
        instance.runPhase("start", s::registerStartTasks);
        instance.runPhase("main", s::registerMainTasks);
    }

    public static AppContainer getInstance() {
        return instance;
    }

    public LaunchConfig getConfig() {
        return config;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Must be called on the instance created by start. The first six phases run at once on the
     * calling thread. The last four run only when the main looper reaches them, in the order they
     * were posted and after anything already queued.
     */
    public void runRemaining() {
        final LaunchStrategy<Integer> s = config.listener;
        runPhase("lifecycle", s::registerLifecycleTasks);
        runPhase("stat", s::registerStatTasks);
        runPhase("postMain", s::registerPostMainTasks);
        runPhase("config", s::registerConfigTasks);
        runPhase("report", s::registerReportTasks);
        runPhase("async", s::registerAsyncTasks);
        if (!BuildConfig.isMainProcess) runPhase("subProcess", s::registerSubProcessTasks);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> runPhase("foreground", s::registerForegroundTasks));
        main.post(() -> runPhase("cleanup", s::registerCleanupTasks));
        main.post(() -> runPhase("idle", s::registerIdleTasks));
        main.post(() -> runPhase("delayed", s::registerDelayedTasks));
    }

    /** The ids of the tasks run so far, in the order they ran. */
    public synchronized List<Integer> getExecutedTasks() {
        return new ArrayList<>(results.keySet());
    }

    private interface Phase {
        void register(TaskRegistrar<Integer> registrar);
    }

    private synchronized void runPhase(String name, Phase phase) {
        TaskRegistrar<Integer> registrar = new TaskRegistrar<>();
        phase.register(registrar);
        StageNode<Integer, Void> stage = new StageNode<>(name);
        long phaseStart = System.currentTimeMillis();
        int executed = 0;
        List<Integer> order = registrar.order();
        // Queued tasks drain first: priority 0, then 1, then 2, each until poll2 returns null.
        // They run with no dependencies and are not counted in executed. Nothing drains when
        // taskQueueStore is null.
        for (int priority = 0; priority < 3 && config.taskQueueStore != null; priority++) {
            Task<Integer, Void> queued;
            while ((queued = config.taskQueueStore.poll2(priority)) != null) {
                run(Integer.valueOf(queued.getId()), queued, new ExecutionResultList<>(), stage);
            }
        }
        for (Integer id : order) {
            // A task already run in an earlier phase is a finished dependency here.
            if (results.containsKey(id)) continue;
            Task<Integer, Void> task = config.mainTask.a(id);
            // A null task is skipped without being recorded, so a later phase that registers the
            // same id can still run it.
            if (task == null) continue;
            ExecutionResultList<Integer, Void> dependencies = new ExecutionResultList<>();
            // Only dependencies that already have a result are passed on. One that was skipped or
            // intercepted is simply absent, and the task still runs unless intercept refuses it.
            for (Integer before : registrar.dependenciesOf(id)) {
                ExecutionResult<Integer, Void> r = results.get(before);
                if (r != null) dependencies.add2(r);
            }
            if (run(id, config.preTask.a(task), dependencies, stage)) executed++;
        }
        // Example: if order holds 5 ids, one of which ran in an earlier phase and one of which is
        // intercepted, executed is 3, giving create(5, 3, ...).
        ExecutionSummary summary = ExecutionSummary.create(order.size(), executed, phaseStart, System.currentTimeMillis());
        if (config.logEnabled) {
            Log.i(TAG, processName + " phase " + name + ": " + summary);
        }
        StartupReporter.reportStage(stage, summary);
    }

    private boolean run(Integer id, Task<Integer, Void> task, ExecutionResultList<Integer, Void> dependencies,
            StageNode<Integer, Void> stage) {
        // An intercepted task gets no result and no stage entry, and returning false keeps it out
        // of executed. Because its id is not in results, a later phase that registers it tries
        // again.
        if (task.intercept(dependencies)) return false;
        long start = System.currentTimeMillis();
        Void result;
        try {
            result = task.execute();
        } catch (RuntimeException e) {
            if (config.strictMode) throw e;
            Log.e(TAG, "task " + id + " failed", e);
            result = null;
        }
        ExecutionSummary summary = ExecutionSummary.createDefault(start, System.currentTimeMillis());
        // Always true for the four posted phases. For the other phases it depends on the thread
        // that called start or runRemaining.
        summary.isMainThread = Looper.myLooper() == Looper.getMainLooper();
        // A queued task runs even when its id is already recorded. Putting the id again replaces
        // its entry but keeps its original place in the order.
        results.put(id, new ExecutionResult<>(id, result, 0, summary));
        stage.addNodeSummary(id, summary);
        return true;
    }
}
