/*
 * MainThreadTask labelled "StatAgant" that starts AnalyticsBridge with the application from
 * AppContextHolder, unless stats are restricted and the install is unlicensed.
 */
package com.bririlin.clouddrive.watch.startup.task;

import app.log.AppContextHolder;
import buildinfo.BuildConfig;
import app.stat.AnalyticsBridge;

import com.bririlin.clouddrive.watch.feature.license.LicenseChecker;
import com.bririlin.clouddrive.watch.launcher.task.MainThreadTask;

public class InitStatAgantTask extends MainThreadTask {
    public InitStatAgantTask(int priority) {
        super(priority, "StatAgant");
    }

    @Override
    public Void execute() {
        boolean licensed = LicenseChecker.isLicensed(AppContextHolder.getContext());

        // The task skips only when both conditions hold, statRestricted true and no license; with
        // statRestricted false, init runs even when unlicensed.
        if (BuildConfig.statRestricted && !licensed) return null;
        AnalyticsBridge.init(AppContextHolder.getApplication(), true);
        return null;
    }
}
