/*
 * The security component preload is gated twice. execute delegates to
 * preloadSecurityGuardComponents, which continues only when LicenseChecker reports a license and
 * the cached config flag is on. It then requests four component interfaces from the
 * SecurityGuardManager instance for the app context. Because the method is public and static, it
 * can also be called outside the task.
 */
package com.bririlin.clouddrive.watch.startup.task;

import app.log.AppContextHolder;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.alibaba.wireless.security.open.middletier.IMiddleTierGenericComponent;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.bririlin.clouddrive.watch.feature.license.LicenseChecker;
import com.bririlin.clouddrive.watch.launcher.task.StartUpTask;

import cache.ConfigCache;

/**
 * Preload securityguard components while starting up.
 */
public class InitSecurityGuardComponentsTask extends StartUpTask {
    private final static String TAG = "InitSecurityGuardTask";
    
    public InitSecurityGuardComponentsTask(int priority) {
        super(priority, "InitSecurityGuardComponents");
    }

    /**
     * Reads "preload_securityguard_component" from ConfigCache with a default of false, so a
     * missing entry turns the preload off.
     */
    private static boolean isPreloadSecurityGuardComponents() {
        return ConfigCache.getBoolean("preload_securityguard_component", false);
    }

    public static void preloadSecurityGuardComponents() {
        // The license check comes first, so an unlicensed app returns before the config flag is
        // even read.
        if (!LicenseChecker.isLicensed(AppContextHolder.getContext())) {
            return;
        }
        if (!isPreloadSecurityGuardComponents()) {
            return;
        }
        // All four requests share one try block; a SecException from any of them skips the
        // requests after it, and the error is only printed.
        try {
            System.currentTimeMillis();
            SecurityGuardManager.getInstance(
                            AppContextHolder.getContext()).getInterface(IUMIDComponent.class);
            SecurityGuardManager.getInstance(
                            AppContextHolder.getContext()).getInterface(IAVMPGenericComponent.class);
            SecurityGuardManager.getInstance(AppContextHolder.getContext())
                    .getInterface(IMiddleTierGenericComponent.class);
            SecurityGuardManager.getInstance(AppContextHolder.getContext())
                    .getInterface(IUnifiedSecurityComponent.class);
            System.currentTimeMillis();
        } catch (SecException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Void execute() {
        preloadSecurityGuardComponents();
        return null;
    }
}
