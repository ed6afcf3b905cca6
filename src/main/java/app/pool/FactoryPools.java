/*
 * Builds Pools.Pool wrappers that fill from a Factory when the backing SynchronizedPool is empty
 * and pass each released object through a Resetter before storing it. createListPool pairs 20
 * slots with ArrayList creation and clear-on-release; createPool takes a caller capacity and a
 * resetter that does nothing. For Poolable objects, acquire clears the StateVerifier flag and
 * release sets it, so throwIfRecycled fails between a release and the next acquire.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.List;

public final class FactoryPools {
    /**
     * The raw FactoryPool lets the List<Object> factory and resetter serve a List<T> of any
     * element type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Pools.Pool<List<T>> createListPool() {
        Pools.SynchronizedPool<List<T>> pool =
                new Pools.SynchronizedPool<>(POOL_SIZE);
        ArrayListFactory f = new ArrayListFactory();
        ListResetter resetter = new ListResetter();
        return new FactoryPool(pool, f, resetter);
    }

    public interface Poolable {
        StateVerifier getVerifier();
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Released objects keep their state, since EMPTY_RESETTER does nothing; the Poolable bound
     * gives each pooled object a verifier.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pools.Pool<T> createPool(
            int capacity, Factory<T> factory) {
        Pools.SynchronizedPool<T> pool = new Pools.SynchronizedPool<T>(capacity);
        return new FactoryPool<>(pool, factory, (Resetter<T>) EMPTY_RESETTER);
    }

    private static final int POOL_SIZE = 20;

    private static final String TAG = "FactoryPools";

    @SuppressWarnings("rawtypes")
    private static final Resetter EMPTY_RESETTER =
            new Resetter() {
                @Override
                public void reset(Object object) {
                }
            };

    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        FactoryPool(Pools.Pool<T> pool,
                    Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // A null from the backing pool means it holds nothing, so the factory makes a new
            // instance.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    result.getClass().toString();
                }
            }
            // Applies to new and reused objects alike, so the flag set by an earlier release is
            // cleared.
            if (result instanceof Poolable) {
                ((Poolable) result).getVerifier().setRecycled(false);
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getVerifier().setRecycled(true);
            }
            // Resetting happens before storing; if the backing pool is full, release returns false
            // and the object is not kept.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
