/*
 * A Runnable that logs through Logger2 that no task was provided for the stored id, e.g.
 * "provideTask id=3 is null".
 */
package com.bririlin.clouddrive.watch.startup.launcher.impl;

import app.logging.Logger2;

public final class NullTaskReporter implements Runnable {
    public final Integer taskId;

    public NullTaskReporter(Integer task_id) {

        taskId = task_id;
    }

    public final void run() {
        Logger2.log("provideTask id=" + taskId + " is null");
    }


}
