/*
 * Tracks whether a pooled object is released: FactoryPools clears the flag on acquire and sets it
 * on release, and throwIfRecycled throws IllegalStateException while it is set.
 */
package app.pool;

public abstract class StateVerifier {
    private StateVerifier() {
    }

    public static StateVerifier create() {
        return new DebugStateVerifier();
    }

    abstract void setRecycled(boolean isRecycled);

    public abstract void throwIfRecycled();

    private static class DebugStateVerifier extends StateVerifier {
        /**
         * Volatile, so a release on one thread is seen by a check on another.
         */
        private volatile boolean isReleased;

        @Override
        public void setRecycled(boolean isRecycled) {
            this.isReleased = isRecycled;
        }

        @Override
        public void throwIfRecycled() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
