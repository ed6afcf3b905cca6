/*
 * Static replacements for the two PackageManager listing calls. Each call looks up the active
 * PrivacyHook through ProfileView; if one exists, it is handed the PackageManager and flags, and
 * otherwise the system method runs directly.
 */
package com.uc.platform.privacy.api.asm;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import j8.ProfileView;
import j8.PrivacyHook;

import java.util.List;

// Delegates to the active privacy hook, if any, instead of the system API.
public class android_content_pm_PackageManager {
    public static List<ApplicationInfo> getInstalledApplications(
            PackageManager self,
            int flags) {
        // The hook is looked up on every call, so a hook set or cleared later affects the next
        // query.
        PrivacyHook holder = ProfileView.getActive();
        return holder != null
                ? holder.installedApplications(self, flags)
                : self.getInstalledApplications(flags);
    }

    public static List<PackageInfo> getInstalledPackages(
            PackageManager self,
            int flags) {
        PrivacyHook holder = ProfileView.getActive();
        return holder != null
                ? holder.installedPackages(self, flags)
                : self.getInstalledPackages(flags);
    }
}
