/*
 * One registry per process, keyed by task type in a concurrent map.
 */
package taskpool;

import com.alibaba.android.onescheduler.OneScheduler;
import com.alibaba.android.onescheduler.TaskType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import scheduler.PoolConfig;

/**
 * The pool config of each task type. Registering one sizes the scheduler's group for that type:
 * its tasks then run on up to maxSize threads.
 */
public final class PoolRegistry {

    private static final PoolRegistry INSTANCE = new PoolRegistry();
    private final Map<TaskType, PoolConfig> configs = new ConcurrentHashMap<>();

    public static PoolRegistry getInstance() {
        return INSTANCE;
    }

    public void register(TaskType type, PoolConfig config) {
        // The config is stored before the group is sized and before the callback runs, so the
        // callback can already read it through getConfig. Registering the same type again replaces
        // the config and resizes the group.
        configs.put(type, config);
        // The scheduler group is looked up by the enum constant's name.
        OneScheduler.getInstance().getGroup(type.name()).setMaxConcurrent(config.maxSize);
        if (config.callback != null) {
            config.callback.onPoolRegistered(type, config);
        }
    }

    /**
     * Null for a type that was never registered.
     */
    public PoolConfig getConfig(TaskType type) {
        return configs.get(type);
    }
}
