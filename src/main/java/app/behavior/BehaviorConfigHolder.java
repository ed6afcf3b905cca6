/*
 * Holds a shared module configuration and uses it to tag tracking data. Each configured module
 * whose expression evaluates true against the supplied map contributes its name, and the names are
 * returned as a JSON array under the key ut_tag. The configuration is swapped and read under one
 * lock, but expressions are evaluated outside it.
 */
package app.behavior;

import com.alibaba.fastjson.JSON;
import com.ut.mini.behavior.expression.ExpressionEvaluator;
import com.ut.mini.behavior.module.Module;
import com.ut.mini.behavior.module.ModulesConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BehaviorConfigHolder {

    private static class InstanceHolder {
        private static BehaviorConfigHolder instance = new BehaviorConfigHolder();
    }

    public static BehaviorConfigHolder getInstance() {
        return BehaviorConfigHolder.InstanceHolder.instance;
    }

    private BehaviorConfigHolder() {
    }

    /**
     * Guards only the modulesConfig reference; readers copy the list out under it, so evaluation
     * never holds the lock.
     */
    private final Object lock = new Object();
    private ModulesConfig modulesConfig;

    public void setModulesConfig(ModulesConfig modulesConfig) {
        synchronized (lock) {
            this.modulesConfig = modulesConfig;
        }
    }

    public Map<String, String> filterModules(Map<String, String> trackInfo) {
        List<Module> modules = null;
        synchronized (lock) {
            if (this.modulesConfig == null) {
                return null;
            }
            modules = this.modulesConfig.moduleList;
        }

        if (modules != null) {
            List<String> tags = null;

            for (Module module : modules) {
                if (ExpressionEvaluator.getInstance().evaluateWithMap(module.data, trackInfo)) {
                    if (tags == null) {
                        tags = new ArrayList<>();
                    }
                    tags.add(module.name);
                }
            }

            // Returns null when no config is set, no list exists or nothing matches. Example:
            // modules A and B where only B matches gives ut_tag = ["B"]. A serialization failure
            // leaves the string empty, which also yields null.
            if (tags != null) {
                String tagIds = "";
                try {
                    tagIds = JSON.toJSONString(tags);
                } catch (Exception e) {
                }
                if (!tagIds.isEmpty()) {
                    Map<String, String> a = new HashMap<>();
                    a.put("ut_tag", tagIds);
                    return a;
                }
            }
        }

        return null;
    }
}
