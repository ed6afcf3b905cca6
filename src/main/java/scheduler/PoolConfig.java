/*
 * Builder collects one pool's sizes, and build turns them into a PoolConfig whose public final
 * fields the registry and its callback read. The constructor copies every builder field once, so
 * changing or reusing the builder afterwards leaves configs already built unchanged. Values never
 * set keep the builder's defaults: one core thread, one max thread, a keep-alive of 60000, no core
 * timeout, a queue capacity of Integer.MAX_VALUE and no callback.
 */
package scheduler;

import com.alibaba.android.onescheduler.TaskType;

/**
 * Sizes of one task pool of the scheduler: core and max threads, keep-alive, queue capacity.
 */
public final class PoolConfig {

    /** Told when a pool with this config is registered. */
    public interface Callback {
        /**
         * PoolRegistry.register calls this after it has stored the config and sized the scheduler
         * group.
         */
        void onPoolRegistered(TaskType type, PoolConfig config);
    }

    public final int coreSize;
    public final int maxSize;
    public final long keepAliveTime;
    public final boolean allowCoreTimeout;
    public final int queueCapacity;
    public final Callback callback;

    private PoolConfig(Builder b) {
        coreSize = b.coreSize;
        // maxSize is raised to coreSize when it is set lower, so it is never below coreSize: core
        // 4 with max 2 yields max 4.
        maxSize = Math.max(b.maxSize, b.coreSize);
        keepAliveTime = b.keepAliveTime;
        allowCoreTimeout = b.allowCoreTimeout;
        queueCapacity = b.queueCapacity;
        callback = b.callback;
    }

    public static final class Builder {
        private int coreSize = 1;
        private int maxSize = 1;
        private long keepAliveTime = 60000L;
        private boolean allowCoreTimeout;
        private int queueCapacity = Integer.MAX_VALUE;
        /**
         * Stays null unless set, and PoolRegistry checks for null before calling it.
         */
        private Callback callback;

        public Builder setCoreSize(int coreSize) {
            this.coreSize = coreSize;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setKeepAliveTime(long keepAliveTime) {
            this.keepAliveTime = keepAliveTime;
            return this;
        }

        public Builder setAllowCoreTimeout(boolean allowCoreTimeout) {
            this.allowCoreTimeout = allowCoreTimeout;
            return this;
        }

        public Builder setQueueCapacity(int queueCapacity) {
            this.queueCapacity = queueCapacity;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public PoolConfig build() {
            return new PoolConfig(this);
        }
    }
}
