/*
 * Configures task pools at start-up from values in ConfigCache. initThreadPools builds an IO and a
 * NORMAL PoolConfig and registers each with PoolRegistry under its TaskType. It then installs a
 * NoOpTaskListener on TaskMonitor, switches TaskManager and MainThreadDispatcher to pooled
 * execution according to cached flags, and routes task errors to ThrowableReporter. The static
 * useCustomThreadPool flag is overwritten first and read by the later steps, which end by
 * replacing TaskExecutor's executors.
 */
package app.init;

import com.alibaba.android.onescheduler.TaskType;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cms.core.TaskExecutor;
import cache.ConfigCache;
import dispatch.MainThreadDispatcher;
import scheduler.PoolConfig;
import taskmonitor.TaskMonitor;
import taskpool.PoolRegistry;
import threading.NamedThreadPoolExecutor;
import threading.TaskManager;
import threading.ThreadingInfo;

public class ThreadPoolInitializer {
    public static boolean useCustomThreadPool = true;

    public static void initThreadPools() {
        // Reads the switch under an opaque key, defaulting to true; it is stored before any step
        // that reads it.
        useCustomThreadPool = ConfigCache.getBoolean("77c3e00b374ac3d30e43526bd2418f65", true);

        long ioKeepAliveTime = ConfigCache.getLong("cms_thread_pool_io_keep_alive_time", 60000L);
        // A zero or negative cached value falls back to 60000, the same as the default.
        if (ioKeepAliveTime <= 0L) {
            ioKeepAliveTime = 60000L;
        }

        PoolConfig.Builder ioBuilder = new PoolConfig.Builder();
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // Example: 4 processors give a core size of max(9, 6) = 9 and a max size of max(21, 6) =
        // 21; a single processor gives 6 for both, the floor.
        int ioCoreSize = Math.max(1 + 2 * cpuCount, 6);
        int ioMaxSize = Math.max(5 * cpuCount + 1, 6);
        ioBuilder.setCoreSize(ioCoreSize);
        ioBuilder.setMaxSize(ioMaxSize);
        ioBuilder.setKeepAliveTime(ioKeepAliveTime);
        ioBuilder.setAllowCoreTimeout(true);
        ioBuilder.setCallback(new IoPoolCallback());

        PoolConfig ioConfig = ioBuilder.build();
        PoolRegistry.getInstance().register(TaskType.IO, ioConfig);

        long normalKeepAliveTime = ConfigCache.getLong("cms_thread_pool_normal_keep_alive_time", 60000L);
        if (normalKeepAliveTime <= 0L) {
            normalKeepAliveTime = 60000L;
        }

        PoolConfig.Builder normalBuilder = new PoolConfig.Builder();
        // NORMAL reuses the IO core formula for both core and max size, with a queue of
        // Integer.MAX_VALUE, so its thread count stays fixed, e.g. 9 on 4 processors.
        int normalCoreSize = Math.max(1 + 2 * cpuCount, 6);
        normalBuilder.setCoreSize(normalCoreSize);
        normalBuilder.setMaxSize(normalCoreSize);
        normalBuilder.setQueueCapacity(Integer.MAX_VALUE);
        normalBuilder.setAllowCoreTimeout(true);
        normalBuilder.setKeepAliveTime(normalKeepAliveTime);
        normalBuilder.setCallback(new NormalPoolCallback());

        PoolConfig normalConfig = normalBuilder.build();
        PoolRegistry.getInstance().register(TaskType.NORMAL, normalConfig);

        TaskMonitor.getInstance().setListener(new NoOpTaskListener());

        boolean enableCustom = useCustomThreadPool;
        int version = ThreadingInfo.version;
        TaskManager.setUseOneScheduler(enableCustom);
        MainThreadDispatcher.setUseThreadPool(enableCustom);
        // Only the exact string "1" turns a switch on; because the default is "1", each switch is
        // on unless the cache holds some other value.
        MainThreadDispatcher.setUseThreadPoolForBackground("1".equals(ConfigCache.getString("sanxia_use_th_pool_for_background_thread", "1")));
        MainThreadDispatcher.setUseThreadPoolForWork("1".equals(ConfigCache.getString("sanxia_use_th_pool_for_work_thread", "1")));
        "1".equals(ConfigCache.getString("sanxia_use_th_pool_for_normal_thread", "1"));
        TaskManager.setErrorCallback(new ThrowableReporter());

        if (useCustomThreadPool) {
            // Both replacement executors have four core and four max threads and unbounded
            // LinkedBlockingQueues; only the second keeps idle threads alive, for 30 seconds.
            TaskExecutor.getInstance().replaceExecutors(
                    new NamedThreadPoolExecutor("cms-th-pool", 4, 4, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>()),
                    new NamedThreadPoolExecutor("cms-th-pool-sch", 4, 4, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>()),
                    null, null
            );
        }
    }
}
