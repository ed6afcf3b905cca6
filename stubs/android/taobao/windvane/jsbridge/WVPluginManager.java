package android.taobao.windvane.jsbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the WindVane JS bridge's plugin registry: plugins register a class under a name
 * and each call creates one and hands it the action.
 */
public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> plugins = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin) {
        plugins.put(name, plugin);
    }

    /** Returns false when no plugin is registered under name or the plugin does not handle action. */
    public static boolean call(String name, String action, String params) {
        Class<? extends WVApiPlugin> plugin = plugins.get(name);
        if (plugin == null) {
            return false;
        }
        try {
            return plugin.getDeclaredConstructor().newInstance().execute(action, params);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create plugin " + name, e);
        }
    }
}
