/*
 * Called when the Io pool is registered; writes one debug line of the form "<type> pool
 * <core>..<max>".
 */
package app.init;

import com.alibaba.android.onescheduler.TaskType;

import app.logging.Logger2;
import scheduler.PoolConfig;

/** Logs the Io pool's size once it is registered. */
class IoPoolCallback implements PoolConfig.Callback {
    @Override
    public void onPoolRegistered(TaskType type, PoolConfig config) {
        Logger2.debug(type + " pool " + config.coreSize + ".." + config.maxSize);
    }
}
