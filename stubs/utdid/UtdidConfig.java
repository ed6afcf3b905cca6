package utdid;

/**
 * Stand-in for the UT device-id SDK's own switch: when off, the SDK makes no device id of its own
 * and the app's provider (UTDevice.setUtdidProvider) answers instead.
 */
public final class UtdidConfig {
    private static volatile boolean enabled = true;

    private UtdidConfig() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
