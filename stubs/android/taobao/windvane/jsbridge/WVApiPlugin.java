package android.taobao.windvane.jsbridge;

/**
 * Stand-in for the WindVane JS bridge's plugin base class (the WindVane SDK is not available):
 * a page's call of "name.action(params)" reaches execute of the plugin registered under name.
 */
public abstract class WVApiPlugin {
    /** Returns whether the plugin handled the action; the base class handles none. */
    public boolean execute(String action, String params) {
        return false;
    }
}
