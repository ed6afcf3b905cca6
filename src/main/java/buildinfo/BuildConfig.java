package buildinfo;

import processstate.ProcessState;

/**
 * Runtime flags of this build, beside the process state they extend.
 */
public class BuildConfig extends ProcessState {
    public static boolean debug = false;
    /** Skips the startup tasks beyond the first two. */
    public static boolean skipExtraTasks = false;
    /** Analytics only starts once the licence is agreed. */
    public static boolean statRestricted = true;
    /** Written by the crash SDK task: crash reporting off while the licence is not agreed. */
    public static boolean crashDisabled;
}
