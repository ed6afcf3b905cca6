/*
 * Process-wide event dispatcher: subscribers register for integer event ids, and each posted
 * BusEvent goes to a snapshot of that id's subscribers, either inline or through a Handler or an
 * Executor, depending on each subscriber's ThreadMode. init builds the single instance from a
 * Builder and must run before getInstance. Subscribers are kept as ListenerWrapper sets in a
 * SparseArray guarded by its own monitor, and a per-thread set of in-flight ids stops a listener
 * from synchronously re-posting the id it is handling. Deferred deliveries come back through
 * deliver into the same invokeListener used inline.
 */
package event.center;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import com.uc.base.eventcenter.ThreadMode;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class EventBus {

    /**
     * Defaults are the main looper for the async handler, debug on, both recursion and listener
     * errors throwing, strong references, and a single-thread executor for WorkerThread listeners.
     * Only debug, looper and weak references have setters.
     */
    public static class Builder {
        private Looper looper;
        private boolean debug;
        private boolean throwOnRecursive;
        private boolean throwOnListenerError;
        private boolean weakListeners;
        private Executor executor;

        Builder() {
            this.looper = Looper.getMainLooper();
            this.debug = true;
            this.throwOnRecursive = true;
            this.throwOnListenerError = true;
            this.weakListeners = false;
            this.executor = Executors.newSingleThreadExecutor();
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Only the handler for AsyncThread listeners uses this looper; MainThread deliveries
         * always go to the main looper.
         */
        public Builder setLooper(Looper looper) {
            this.looper = looper;
            return this;
        }

        /**
         * With weak references, a collected subscriber is skipped at delivery time but its wrapper
         * stays registered.
         */
        public Builder setWeakListeners(boolean weakListeners) {
            this.weakListeners = weakListeners;
            return this;
        }
    }
    private static EventBus instance;
    private final SparseArray<Set<ListenerWrapper>> listeners = new SparseArray<>();
    /**
     * Ids being dispatched on the calling thread; an id is added for the duration of dispatch's
     * loop and removed in its finally block.
     */
    private final ThreadLocal<Set<Integer>> sendingEventIds = new ThreadLocal<>();
    /**
     * Always bound to the main looper, whatever the Builder says; asyncHandler below uses the
     * Builder's looper, which also defaults to main.
     */
    private final MainHandler mainHandler = new MainHandler(this, Looper.getMainLooper());
    private final MainHandler asyncHandler;
    private final ExecutorDispatcher workerDispatcher;
    private final Executor executor;
    private final boolean debug;
    private final boolean throwOnRecursive;
    private final boolean throwOnListenerError;
    private final boolean weakListeners;
    public static Builder builder() {
        return new Builder();
    }

    public static EventBus getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Init before use!");
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent callers create only one instance; any later call is ignored,
     * whatever builder it passes.
     */
    public static synchronized void init(Builder builder) {
        if (instance == null) {
            instance = new EventBus(builder);
        }
    }

    private EventBus(Builder builder) {
        this.asyncHandler = new MainHandler(this, builder.looper);
        this.workerDispatcher = new ExecutorDispatcher(this);
        this.executor = builder.executor;
        this.debug = builder.debug;
        this.throwOnRecursive = builder.throwOnRecursive;
        this.throwOnListenerError = builder.throwOnListenerError;
        this.weakListeners = builder.weakListeners;
    }

    /**
     * Builds a probe wrapper that matches stored wrappers by hash and by the same live listener,
     * and removes it from every event id's set; emptied sets stay in the array. A null listener
     * fails in the ListenerWrapper constructor.
     */
    public void unregister(EventSubscriber listener) {
        ListenerWrapper listenerWrapper = new ListenerWrapper(listener, this.weakListeners);
        synchronized (this.listeners) {
            for (int i = this.listeners.size() - 1; i >= 0; i--) {
                Set<ListenerWrapper> listenerWrappers = this.listeners.valueAt(i);
                if (listenerWrappers != null && listenerWrappers.remove(listenerWrapper)) {
                    int listenerEventId = this.listeners.keyAt(i);
                }
            }
        }
    }

    /**
     * Both post methods pass flag 0, the default branch of dispatch, so delivery starts on the
     * calling thread.
     */
    public void post(int eventId){
        dispatch(BusEvent.create(eventId), 0);
    }

    public void postWithObject(int eventId, Object obj){
        dispatch(BusEvent.createWithObject(eventId, obj), 0);
    }

    /**
     * Every id gets ThreadMode.MainThread. If a duplicate throws in debug mode, the ids registered
     * before it in the list stay registered.
     */
    public void register(EventSubscriber listener, int... eventIds) {
        if (eventIds == null || eventIds.length <= 0) {
            throw new IllegalArgumentException("Listener must register at least one event id!");
        }
        for (int id : eventIds) {
            register(listener,id,ThreadMode.MainThread);
        }
    }

    /**
     * ThreadMode is not part of wrapper equality, so registering the same listener again for the
     * same id counts as a duplicate and the first wrapper is kept.
     */
    private void register(EventSubscriber listener, int eventId, ThreadMode threadMode) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener must be not null!");
        }
        ListenerWrapper listenerWrapper = new ListenerWrapper(listener, this.weakListeners);
        listenerWrapper.setThreadMode(threadMode);
        String msg = "";
        if (listenerWrapper.getListener() == null) {
            listenerWrapper.getListener();
        }
        synchronized (this.listeners) {
            Set<ListenerWrapper> listenerWrappers = this.listeners.get(eventId);
            if (listenerWrappers == null) {
                listenerWrappers = new HashSet();
                listenerWrappers.add(listenerWrapper);
                this.listeners.put(eventId, listenerWrappers);
            } else if (!listenerWrappers.contains(listenerWrapper)) {
                listenerWrappers.add(listenerWrapper);
            } else {
                msg = "Listener " + listenerWrapper + " has already registered as event:#" + eventId + " listener!";
            }
        }
        // The duplicate is reported outside the lock and only in debug mode; otherwise it is
        // silently ignored.
        if (this.debug && !TextUtils.isEmpty(msg)) {
            throw new IllegalStateException(msg);
        }
    }

    /**
     * Entry point for deferred deliveries from MainHandler and ExecutorDispatcher, which always
     * pass senderPass false and so reach onEvent.
     */
    static void deliver(EventBus eventCenter, ListenerWrapper listenerWrapper, BusEvent event) {
        eventCenter.invokeListener(listenerWrapper, event, false);
    }

    /**
     * Calls onEvent only when the wrapped listener is still reachable and senderPass is false;
     * with senderPass true nothing is invoked. A throwable from onEvent is wrapped in
     * IllegalStateException and rethrown when throwOnListenerError is set, which the Builder
     * always does, so it reaches dispatch's caller, handleMessage on the looper thread, or the
     * executor task.
     */
    private void invokeListener(ListenerWrapper listenerWrapper, BusEvent event, boolean senderPass) {
        IllegalStateException ex = null;
        EventSubscriber listener = listenerWrapper.getListener();
        if (listener != null) {
            if (!senderPass) {
                try {
                    if (listener != null) {
                        listener.onEvent(event);
                    }
                } catch (Throwable th) {

                    ex = new IllegalStateException("Invoke listener.onEvent for " + listenerWrapper + " catch exception!", th);

                } finally {
                    int listenerEventId = event.id;
                }
            }
        } else {
            Objects.toString(event);
            int listenerEventId = event.id;
        }
        if (this.throwOnListenerError && ex != null) {
            throw ex;
        }
    }

    private void dispatch(BusEvent event, int flag) {
        ListenerWrapper[] listenerWrappers;
        Set<Integer> sendingEvents = this.sendingEventIds.get();
        if (sendingEvents == null) {
            sendingEvents = new HashSet();
            this.sendingEventIds.set(sendingEvents);
        }
        // Reached when a listener posts the same id from inside onEvent on the same thread; by
        // default this throws UnsupportedOperationException, otherwise the nested post is dropped.
        // Deliveries already handed to a handler or executor run outside this in-flight set.
        if (sendingEvents.contains(Integer.valueOf(event.id))) {
            String msg = "Recursive send same event: #" + event.id + " are forbidden!";
            if (this.throwOnRecursive) {
                throw new UnsupportedOperationException(msg);
            }
            return;
        }
        // The set is copied to an array under the lock so that listeners can register or
        // unregister during delivery; the snapshot follows HashSet order, not registration order.
        synchronized (this.listeners) {
            Set<ListenerWrapper> eventListeners = this.listeners.get(event.id);
            if (eventListeners == null) {
                listenerWrappers = new ListenerWrapper[0];
            } else {
                listenerWrappers = new ListenerWrapper[eventListeners.size()];
                listenerWrappers = eventListeners.toArray(listenerWrappers);
            }
        }
        int i = listenerWrappers.length;
        boolean isOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        // Added only after the snapshot and removed in finally, so a listener that throws still
        // leaves the id clear for the next post.
        sendingEvents.add(Integer.valueOf(event.id));
        try {
            // Bit 2 is tested first, so flag 6 also lands here; only MainThread and SenderThread
            // listeners are visited, with senderPass true, which invokeListener treats as no call,
            // and the other modes are skipped.
            if ((flag & 2) != 0) {
                for (ListenerWrapper listenerWrapper : listenerWrappers) {
                    switch (listenerWrapper.getThreadMode()) {
                        case MainThread:
                        case SenderThread:
                            invokeListener(listenerWrapper, event, true);
                            break;
                    }
                }
            } else if ((flag & 4) != 0) {
                // With bit 4, MainThread listeners are always posted to the main handler, even
                // from the main thread, while SenderThread listeners are posted there only when
                // the sender is on the main thread and run inline otherwise.
                for (ListenerWrapper listenerWrapper : listenerWrappers) {
                    switch (listenerWrapper.getThreadMode()) {
                        case MainThread:
                            this.mainHandler.sendEvent(listenerWrapper, event);
                            continue;
                        case SenderThread:
                            if (isOnMainThread) {
                                this.mainHandler.sendEvent(listenerWrapper, event);
                                break;
                            } else {
                                invokeListener(listenerWrapper, event, false);
                                break;
                            }
                        case AsyncThread:
                            this.asyncHandler.sendEvent(listenerWrapper, event);
                            continue;
                        case WorkerThread:
                            this.workerDispatcher.enqueue(listenerWrapper, event);
                            continue;
                        default:
                            continue;
                    }
                }
            } else {
                // A MainThread listener runs inline when the sender is on the main thread and is
                // posted otherwise; SenderThread runs inline, and AsyncThread and WorkerThread are
                // always deferred. Example: post(3) from a background thread with one MainThread
                // and one SenderThread listener queues the first to the main looper and calls the
                // second before post returns.
                for (ListenerWrapper listenerWrapper : listenerWrappers) {
                    switch (listenerWrapper.getThreadMode()) {
                        case MainThread:
                            if (isOnMainThread) {
                                invokeListener(listenerWrapper, event, false);
                                break;
                            } else {
                                this.mainHandler.sendEvent(listenerWrapper, event);
                                continue;
                            }
                        case SenderThread:
                            invokeListener(listenerWrapper, event, false);
                            continue;
                        case AsyncThread:
                            this.asyncHandler.sendEvent(listenerWrapper, event);
                            continue;
                        case WorkerThread:
                            this.workerDispatcher.enqueue(listenerWrapper, event);
                            continue;
                        default:
                            continue;
                    }
                }
            }
        } finally {
            sendingEvents.remove(Integer.valueOf(event.id));
        }
    }

    /**
     * Each enqueue adds a pair and submits this same runnable; a run drains the queue until it is
     * empty, so one run may deliver pairs from several enqueues while later runs find nothing.
     * With the default single-thread executor, pairs arrive in enqueue order; if a delivery
     * throws, the remaining pairs wait for the next run.
     */
    private static class ExecutorDispatcher implements Runnable {

        private final EventBus eventCenter;
        private final ConcurrentLinkedQueue<Pair<ListenerWrapper,BusEvent>> queue;

        public ExecutorDispatcher(EventBus eventCenter) {
            this.eventCenter = eventCenter;
            this.queue = new ConcurrentLinkedQueue<>();
        }

        public void enqueue(ListenerWrapper listenerWrapper, BusEvent event) {
            queue.add(new Pair<>(listenerWrapper, event));
            eventCenter.executor.execute(this);
        }

        @Override
        public void run() {
            Pair<ListenerWrapper, BusEvent> pair;
            while ((pair = queue.poll()) != null) {
                ListenerWrapper listenerWrapper = pair.first;
                BusEvent event = pair.second;
                EventBus.deliver(eventCenter, listenerWrapper, event);
            }
        }
    }

    /**
     * Wraps (listener, event) pairs in what=0 messages on its looper and delivers them there;
     * messages with any other what value are ignored.
     */
    private static class MainHandler extends Handler {

        private final EventBus eventCenter;

        public MainHandler(EventBus eventCenter, Looper looper) {
            super(looper);
            this.eventCenter = eventCenter;
        }

        public void sendEvent(ListenerWrapper listenerWrapper, BusEvent event) {
            Message msg = obtainMessage(0, new Pair<>(listenerWrapper, event));
            Log.e("EventCenter","setEventCenterMessageDelegate.error: " + event.id);
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Pair<ListenerWrapper, BusEvent> pair = (Pair<ListenerWrapper, BusEvent>) msg.obj;
                ListenerWrapper listenerWrapper = pair.first;
                BusEvent event = pair.second;
                EventBus.deliver(eventCenter, listenerWrapper, event);
            }
        }
    }
}
