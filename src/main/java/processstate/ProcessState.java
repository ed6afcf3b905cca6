/*
 * Plain static fields shared by the start code; processName starts empty and both flags start
 * false.
 */
package processstate;

/**
 * What the app's start found out about the process it runs in (written in attachBaseContext).
 */
public class ProcessState {
    public static String processName = "";
    public static boolean isMainProcess;
    /** The process is one that skips the app's init (see ProcessFilter). */
    public static boolean skipInit;
}
