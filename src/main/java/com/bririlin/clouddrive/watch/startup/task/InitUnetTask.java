/*
 * StartUpTask labelled "InitUnet" that calls UnetInitializer.initOnce with the app context, except
 * in processes whose name contains ":filedownloader".
 */
package com.bririlin.clouddrive.watch.startup.task;

import androidx.annotation.Keep;

import app.log.AppContextHolder;
import buildinfo.BuildConfig;

import com.bririlin.clouddrive.watch.base.unet.UnetInitializer;

import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

@Keep
public class InitUnetTask extends StartUpTask {
    public InitUnetTask(int priority) {
        super(priority, "InitUnet");
    }

    /**
     * Kept by annotation so the method survives code shrinking.
     */
    @Keep
    public static void initUNet() {
        UnetInitializer.getInstance().initOnce(AppContextHolder.getContext());
    }

    @Override
    public Void execute() {
        // This is a substring check: a process name such as "app:filedownloader" skips init, while
        // a name without that text runs it.
        if (!BuildConfig.processName.contains(":filedownloader")) {
            initUNet();
        }
        return null;
    }
}
