/*
 * MainThreadTask labelled "CrashSdk" that checks the license through LicenseChecker, stores the
 * inverse in BuildConfig.crashDisabled and passes the result to CrashReporter.init.
 */
package com.bririlin.clouddrive.watch.startup.task;

import app.diagnostics.CrashReporter;
import app.log.AppContextHolder;
import buildinfo.BuildConfig;

import com.bririlin.clouddrive.watch.feature.license.LicenseChecker;
import com.bririlin.clouddrive.watch.launcher.task.MainThreadTask;

public class InitCrashSdk extends MainThreadTask {
    public InitCrashSdk(int priority) {
        super(priority, "CrashSdk");
    }

    @Override
    public Void execute() {
        boolean licensed = LicenseChecker.isLicensed(AppContextHolder.getContext());
        // The flag is set before CrashReporter.init; an unlicensed app gets crashDisabled true and
        // init(context, false).
        BuildConfig.crashDisabled = !licensed;
        CrashReporter.init(AppContextHolder.getContext(), licensed);
        return null;
    }
}
