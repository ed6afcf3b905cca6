/*
 * Holds an EventBus subscriber, either strongly or through a WeakReference, together with its
 * ThreadMode; its identity is fixed at construction so that set lookups keep working after a weak
 * referent is collected.
 */
package event.center;

import com.uc.base.eventcenter.ThreadMode;

import java.lang.ref.WeakReference;

class ListenerWrapper {
    private int hash;
    private ThreadMode threadMode;
    private String description;
    private EventSubscriber strongListener;
    private WeakReference<EventSubscriber> weakListener;

    /**
     * The hash and description are captured once, so hashCode and toString stay stable after the
     * referent is gone; a null listener throws NullPointerException here.
     */
    public ListenerWrapper(EventSubscriber listener, boolean weak) {
        this.hash = listener.hashCode();
        this.description = listener.toString();
        if (weak) {
            this.weakListener = new WeakReference(listener);
        } else {
            this.strongListener = listener;
        }
    }

    /**
     * Returns null once a weak referent has been collected; delivery is then skipped.
     */
    public EventSubscriber getListener() {
        if (this.weakListener != null) {
            return this.weakListener.get();
        }
        return this.strongListener;
    }

    public ThreadMode getThreadMode() {
        return this.threadMode;
    }

    public void setThreadMode(ThreadMode threadMode) {
        this.threadMode = threadMode;
    }


    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public String toString() {
        return this.description;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ListenerWrapper)) {
            return false;
        }
        ListenerWrapper wrapper2 = (ListenerWrapper) o;
        if (this.hash != wrapper2.hash) {
            return false;
        }
        EventSubscriber listener1 = getListener();
        EventSubscriber listener2 = wrapper2.getListener();
        // Two wrappers whose listeners are both gone never count as equal
        return (listener1 != null || listener2 != null) && listener1 == listener2;
    }
}
