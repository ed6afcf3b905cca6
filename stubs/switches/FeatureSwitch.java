package switches;

/**
 * Stand-in for the UT analytics SDK's debug switch (under a repackaged name), which can't be had:
 * while enabled, the stand-in tracker logs every hit it records.
 */
public final class FeatureSwitch {
    private static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
