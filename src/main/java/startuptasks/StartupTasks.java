/*
 * Hands the remaining phases to the AppContainer singleton; while none exists, run does nothing.
 */
package startuptasks;

import container.AppContainer;

/**
 * The startup phases that run once the Application's onCreate has gone through super.onCreate.
 */
public class StartupTasks {
    public static void run() {
        AppContainer container = AppContainer.getInstance();
        if (container != null) container.runRemaining();
    }
}
