/*
 * Gates the installed-package and installed-application queries behind a config flag that defaults
 * to false. While the flag is off, both methods return an empty list without calling the
 * PackageManager.
 */
package com.uc.asm.bcmod;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.List;

import config.ConfigStore;

@Keep
public class android_content_pm_PackageManager {

    private static boolean enableGetInstalledPackages() {
        return ConfigStore.getBoolean("cms_cleaner_enable_get_installed_packages", false);
    }

    public static List<PackageInfo> getInstalledPackages(PackageManager pm, int flags) {
        if (!enableGetInstalledPackages()) {
            // The empty list is immutable, so a caller that tries to add to it gets an exception.
            return Collections.emptyList();
        }
        return pm.getInstalledPackages(flags);
    }
    public static List<ApplicationInfo> getInstalledApplications(PackageManager pm, int flags) {
        if (!enableGetInstalledPackages()) {
            return Collections.emptyList();
        }
        return pm.getInstalledApplications(flags);
    }

}
