/*
 * Turns a task id into a new startup task. Each call builds a new NormalTask subclass instance
 * that carries the id it was created for. The switch has a case for every id registered by
 * BaseLaunchStrategy, DelegatingLaunchStrategy and MainLaunchStrategy. For an id with no case,
 * task stays null, a NullTaskReporter for that id is posted through StatReporter.post2, and null
 * goes back to the caller.
 */
package com.bririlin.clouddrive.watch.startup.launcher.impl;

import com.bririlin.clouddrive.watch.launcher.task.NormalTask;
import com.bririlin.clouddrive.watch.startup.task.InitApolloTask;
import com.bririlin.clouddrive.watch.startup.task.InitCDParamsTask;
import com.bririlin.clouddrive.watch.startup.task.InitClearLibCacheTask;
import com.bririlin.clouddrive.watch.startup.task.InitCmsResUpdateTask;
import com.bririlin.clouddrive.watch.startup.task.InitCmsTask;
import com.bririlin.clouddrive.watch.startup.task.InitContextTask;
import com.bririlin.clouddrive.watch.startup.task.InitCrashSdk;
import com.bririlin.clouddrive.watch.startup.task.InitFileManagerTask;
import com.bririlin.clouddrive.watch.startup.task.InitFirstDrawFinishMessageTask;
import com.bririlin.clouddrive.watch.startup.task.InitIdleMessageTask;
import com.bririlin.clouddrive.watch.startup.task.InitLoadSoTask;
import com.bririlin.clouddrive.watch.startup.task.InitLoginTask;
import com.bririlin.clouddrive.watch.startup.task.InitQuakeDownloaderTask;
import com.bririlin.clouddrive.watch.startup.task.InitQuarkAccountSyncTask;
import com.bririlin.clouddrive.watch.startup.task.InitSecurityGuardComponentsTask;
import com.bririlin.clouddrive.watch.startup.task.InitSharedPreferencesTask;
import com.bririlin.clouddrive.watch.startup.task.InitStartUpBenchmarkTask;
import com.bririlin.clouddrive.watch.startup.task.InitStatAgantTask;
import com.bririlin.clouddrive.watch.startup.task.InitStatAppUVTask;
import com.bririlin.clouddrive.watch.startup.task.InitSystemInfoTask;
import com.bririlin.clouddrive.watch.startup.task.InitTaskOnAppCreated;
import com.bririlin.clouddrive.watch.startup.task.InitULogTask;
import com.bririlin.clouddrive.watch.startup.task.InitUPassTask;
import com.bririlin.clouddrive.watch.startup.task.InitUnetTask;
import com.bririlin.clouddrive.watch.startup.task.InitUpdateDeviceInfoTask;
import com.bririlin.clouddrive.watch.startup.task.InitUploadCrashLogsTask;
import com.bririlin.clouddrive.watch.startup.task.InitUtdidCheckerTask;
import com.bririlin.clouddrive.watch.startup.task.InitUtdidTask;
import com.bririlin.clouddrive.watch.startup.task.PreloadHomePageDataTask;

import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.f_2;

import threading.StatReporter;

/**
 * Creates the task for a task ID; an unknown ID is reported and gives null.
 */
public class TaskProvider implements f_2<Integer, Void> {


    @Override
    public Task a(Object obj) {
        // The argument must be a non-null Integer. Any other type fails this cast with
        // ClassCastException, and null fails with NullPointerException when the switch unboxes it.
        Integer num = (Integer) obj;
        NormalTask task= null;
        // Case order has no effect; only the id value selects the task. Example: 10 builds an
        // InitUtdidTask carrying id 10, which BaseLaunchStrategy links to tasks 34 and 28.
        switch (num) {
            case 0:
                // Task 0 is registered twice: as the head task of the pre-launch phase and again
                // in the start phase.
                task = new InitContextTask(num);
                break;

            case 2:
                // In the pre-launch graph, task 2 comes after task 1, and task 41 is linked after
                // task 2.
                task = new InitUnetTask(num);
                break;

            case 6:
                task = new InitLoadSoTask(num);
                break;

            case 12:
                // Task 12 is the one that the lifecycle phase links task 63 to.
                task = new InitStatAgantTask(num);
                break;

            case 9:
                task = new InitSystemInfoTask(num);
                break;

            case 1:
                task = new InitCrashSdk(num);
                break;

            case 63:
                task = new InitTaskOnAppCreated(num);
                break;

            case 26:
                task = new InitStatAppUVTask(num);
                break;

            case 29:
                task = new InitCmsTask(num);
                break;

            case 1008:
                task = new InitUploadCrashLogsTask(num);
                break;

            case 28:
                task = new InitULogTask(num);
                break;

            case 25:
                task = new InitCDParamsTask(num);
                break;

            case 10:
                task = new InitUtdidTask(num);
                break;

            case 11:
                task = new InitQuakeDownloaderTask(num);
                break;

            case 16:
                task = new InitApolloTask(num);
                break;

            case 32:
                task = new InitStartUpBenchmarkTask(num);
                break;

            case 34:
                task = new InitUpdateDeviceInfoTask(num);
                break;

            case 1023:
                task = new InitLoginTask(num);
                break;

            case 38:
                task = new InitFirstDrawFinishMessageTask(num);
                break;

            case 1026:
                task = new InitClearLibCacheTask(num);
                break;

            case 48:
                task = new InitSharedPreferencesTask(num);
                break;

            case 50:
                task = new InitSecurityGuardComponentsTask(num);
                break;

            case 1001:
                task = new InitIdleMessageTask(num);
                break;

            case 71:
                task = new PreloadHomePageDataTask(num);
                break;

            // This case returns directly instead of passing through the null check below. The
            // result is the same, since a newly built task is never null.
            case 1021:
                return new InitFileManagerTask(num);

            case 1007:
                task = new InitUtdidCheckerTask(num);
                break;

            case 61:
                task = new InitCmsResUpdateTask(num);
                break;

            case 41:
                task = new InitUPassTask(num);
                break;

            case 74:
                task = new InitQuarkAccountSyncTask(num);
                break;
        }
        // task is null only when no case matched, that is, for an id outside the switch.
        if (task != null) {
            return task;
        }
        // Ids 9, 25, 38, 71 and 1001 have tasks here but are not registered by the
        // strategies shown.
        StatReporter.post2(0, new NullTaskReporter(num));
        // Example: id 3 has no case, so a NullTaskReporter for 3 is posted and null is returned.
        return null;
    }


}
