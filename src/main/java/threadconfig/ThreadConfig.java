/*
 * init copies the builder's thread flags into static fields, which isDaemon and isReuse then
 * report, and sets up EventBus with the builder's looper and debug off. Before init, both flags
 * read false. A builder left unchanged gives threads that are neither daemon nor reused, and an
 * event bus on the main looper.
 */
package threadconfig;

import android.os.Looper;

import event.center.EventBus;

/**
 * The app's threading setup: how its threads are made and the looper its event bus posts to.
 */
public class ThreadConfig {
    private static boolean daemon;
    private static boolean reuse;

    public static ThreadConfigBuilder newBuilder() {
        return new ThreadConfigBuilder();
    }

    public static void init(ThreadConfigBuilder builder) {
        daemon = builder.daemon;
        reuse = builder.reuse;
        EventBus.init(EventBus.builder().setLooper(builder.looper).setDebug(false));
    }

    public static boolean isDaemon() {
        return daemon;
    }

    public static boolean isReuse() {
        return reuse;
    }

    public static class ThreadConfigBuilder {
        private boolean daemon;
        private boolean reuse;
        /**
         * The main looper is the default, so the event bus posts there unless setLooper gives
         * another.
         */
        private Looper looper = Looper.getMainLooper();

        public ThreadConfigBuilder setDaemon(boolean daemon) {
            this.daemon = daemon;
            return this;
        }

        public ThreadConfigBuilder setReuse(boolean reuse) {
            this.reuse = reuse;
            return this;
        }

        public ThreadConfigBuilder setLooper(Looper looper) {
            this.looper = looper;
            return this;
        }
    }
}
