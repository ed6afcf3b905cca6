/*
 * Matches a process name by suffix against the excluded list, so "app:gpu_process" is excluded and
 * "app" is not.
 */
package processfilter;

/**
 * Processes that are not the app's own (the browser engine's child processes) skip its init.
 */
public class ProcessFilter {
    private static final String[] EXCLUDED = {":sandboxed_privilege_process0", ":gpu_process"};

    public static boolean isExcluded(String processName) {
        for (String suffix : EXCLUDED) {
            if (processName.endsWith(suffix)) return true;
        }
        return false;
    }
}
