/*
 * init compares the installed package's version name with the one saved under
 * "install_flags_version", sets the public flags and then saves the current version. The done
 * guard makes every later call return at once.
 */
package install;

import android.content.Context;

import app.log.AppContextHolder;
import prefs.PreferenceStore;

/**
 * The install state of this run (new install, cover install over an older version), worked out
 * once per process from the version stored by the previous run.
 */
public final class InstallFlags {
    private static boolean done;
    public static boolean newInstall;
    public static boolean coverInstall;

    public static synchronized void init() {
        if (done) {
            return;
        }
        done = true;
        // If the package lookup fails, version stays empty, and that empty value is the one
        // stored.
        String version = "";
        try {
            Context context = AppContextHolder.getContext();
            version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception ignored) {
        }
        String last = PreferenceStore.getInstance().getString("install_flags_version", "");
        newInstall = last.isEmpty();
        // A stored "1.0" with "1.1" running gives a cover install, and a stored "1.1" gives
        // neither flag.
        coverInstall = !newInstall && !last.equals(version);
        PreferenceStore.getInstance().putString("install_flags_version", version);
    }
}
