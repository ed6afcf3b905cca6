package tracking;

/**
 * Stand-in for the UT analytics SDK (com.ut.mini), which can't be had: the app's answer to whether
 * the device runs YunOS, handed to UTAnalytics at init and written into each hit.
 */
public interface YunosCheck {
    boolean isYunos();
}
