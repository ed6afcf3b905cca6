/*
 * An eagerly created singleton with a private constructor, so getInstance always returns the same
 * object and no second one can be made.
 */
package startup;

/**
 * The process's one start-up runner, which the crash reporter asks before filling its launch
 * headers.
 */
public final class StartupTaskRunner {
    private static final StartupTaskRunner INSTANCE = new StartupTaskRunner();

    private StartupTaskRunner() {
    }

    public static StartupTaskRunner getInstance() {
        return INSTANCE;
    }
}
