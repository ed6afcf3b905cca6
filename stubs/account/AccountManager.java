package account;

/**
 * Stand-in for the account SDK's own switch: when off, the SDK keeps no device id of its own and
 * the app's provider answers instead.
 */
public final class AccountManager {
    private static volatile boolean enabled = true;

    private AccountManager() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
