/*
 * Connects Java callers to the native manager object of the UNet engine, and only acts in the main
 * process. Registration calls made before the engine reports STARTED are queued by callAfterStart
 * and replayed when onEngineStateChange sees STARTED; each action is then posted to the
 * RmbExecutor thread, where the JNI call is made. onBeforeStart must run first, because those
 * actions use mManagerJni, which it fetches and wires to mNativeDelegate. Native callbacks come
 * back through mNativeDelegate: state and ping results fan out to every RmbListener, and each
 * message goes to its RmbMessageListener on the executor thread.
 */
package com.uc.base.net.rmbsdk;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mbg.unet.internal.RmbManagerJni;
import com.alibaba.mbg.unet.internal.RmbMessageJni;
import com.alibaba.mbg.unet.internal.UNetJni;
import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.UnetEngineFactory;
import com.uc.base.net.unet.impl.UnetSettingManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RmbManager implements UnetEngineFactory.EngineStateListener {

    public static final String TAG = "RmbManager";

    /**
     * Last channel state reported by native code; onChannelStateChanged compares against it to
     * drop repeats.
     */
    private int mChannelState = 3;
    /**
     * A concurrent set lets listeners be added or removed from any thread, even during a callback
     * pass, because each pass iterates a snapshot copy.
     */
    private final Set<RmbListener> mListeners = Collections.newSetFromMap(
            new ConcurrentHashMap<>());

    private UnetEngine mEngine;
    private RmbManagerJni mManagerJni;

    /**
     * Guards mIsStart and mCallAfterInitList together, so a task is either queued before the swap
     * in onEngineStateChange or run directly after it, and is never lost between the two.
     */
    private final Object mLock = new Object();
    private boolean mIsStart;
    private List<Runnable> mCallAfterInitList = new LinkedList<>();

    private RmbManager() {
    }

    /**
     * The native call always happens on the RmbExecutor thread. Before start the posting wrapper
     * is queued; after start it posts at once. Either way, JNI calls from any caller thread are
     * serialized on one thread.
     */
    private void callAfterStartInExecutor(Runnable task) {
        callAfterStart(() -> RmbExecutor.get().post(task));
    }

    public static RmbManager getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Picks one of four native calls: ignoreHistory selects the AndIgnoreHistory variant, and an
     * empty or null userId selects the overload without a user id. Example: registerChannelByUtdid
     * passes null and false, so registerChannel(utdid, listener) runs. An empty channelId or a
     * null listener is logged and dropped without throwing.
     */
    private void registerChannelInternal(String userId, String channelId, boolean ignoreHistory,
                                         RmbMessageListener listener) {
        if (TextUtils.isEmpty(channelId) || listener == null) {
            Log.e(TAG, "registerChannel(userId, channelId, listener v2) invalid args");
            return;
        }

        callAfterStartInExecutor(() -> {
            if (ignoreHistory) {
                if (TextUtils.isEmpty(userId)) {
                    mManagerJni.registerChannelAndIgnoreHistory(channelId, listener);
                } else {
                    mManagerJni.registerChannelAndIgnoreHistory(channelId, userId, listener);
                }
            } else {
                if (TextUtils.isEmpty(userId)) {
                    mManagerJni.registerChannel(channelId, listener);
                } else {
                    mManagerJni.registerChannel(channelId, userId, listener);
                }
            }
        });
    }

    public void addListener(RmbListener listener) {
        mListeners.add(listener);
    }

    /**
     * Once started, runs the task on the caller's thread; before that, appends it to the pending
     * list. The task runs outside the lock, so a slow task does not block other callers.
     */
    void callAfterStart(Runnable task) {
        synchronized (mLock) {
            if (!mIsStart) {
                mCallAfterInitList.add(task);
                return;
            }
        }
        task.run();
    }

    public int getChannelState() {
        return mChannelState;
    }

    /**
     * Throws if UNet is not initialized. Outside the main process it returns early and leaves
     * mManagerJni unset.
     */
    public void onBeforeStart() {
        if (!UnetEngineFactory.getInstance().isInit()) {
            throw new IllegalArgumentException("unet has not been initialized");
        }
        if (!UnetSettingManager.getInstance().isMainProcess()) {
            return;
        }
        mEngine = UnetEngineFactory.getInstance().getEngine();
        mManagerJni = UNetJni.nativeGetRmbManagerJni(mEngine.getNativePointer());
        mManagerJni.setNativeDelegate(mNativeDelegate);
    }

    /**
     * A repeated value returns early, so listeners and the upaas_info stat fire only on a real
     * change. The field is stored before notifying, so RmbStatHelper.doStat reads the new state.
     */
    public void onChannelStateChanged(int channelState) {
        if (mChannelState == channelState) {
            return;
        }

        mChannelState = channelState;

        ArrayList<RmbListener> copy = new ArrayList<>(mListeners);
        for (RmbListener listener : copy) {
            listener.onChannelStateChange(channelState);
        }

        RmbStatHelper.statUpaasStateChanged(channelState);
    }

    /**
     * Only STARTED in the main process matters, and a second STARTED throws. The pending list is
     * swapped out under the lock, so later callers run directly instead of queueing. Drained tasks
     * then run in insertion order on the thread delivering the state change.
     */
    @Override
    public void onEngineStateChange(UnetEngineFactory.EngineState state) {
        if (!UnetSettingManager.getInstance().isMainProcess()) {
            return;
        }
        if (state != UnetEngineFactory.EngineState.STARTED) {
            return;
        }
        if (mIsStart) {
            throw new IllegalArgumentException("Started more than once");
        }
        List<Runnable> list;
        synchronized (mLock) {
            mIsStart = true;
            list = mCallAfterInitList;
            mCallAfterInitList = new LinkedList<>();
        }
        for (Runnable task : list) {
            task.run();
        }
    }

    /**
     * Entry point for RmbStatHelper.doStat; like the other fan-outs, it iterates a copy of the
     * listener set.
     */
    void onStat(String action, HashMap<String, String> data) {
        for (RmbListener listener : new ArrayList<>(mListeners)) {
            listener.onStat(action, data);
        }
    }

    public void onPingRtt(int rtt) {
        ArrayList<RmbListener> copy = new ArrayList<>(mListeners);
        for (RmbListener listener : copy) {
            listener.onPingRtt(rtt);
        }
    }

    /**
     * Requires a non-empty userId; without one, the call is logged and does nothing.
     */
    public void registerChannelAndIgnoreHistoryByUserId(String userId, String channelId,
                                                        RmbMessageListener listener) {
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "registerChannelAndIgnoreHistory(userId, channelId, listener v2) invalid " +
                    "args");
            return;
        }
        registerChannelInternal(userId, channelId, true, listener);
    }

    public void registerChannelAndIgnoreHistoryByUtdid(String utdid, RmbMessageListener listener) {
        registerChannelInternal(null, utdid, true, listener);
    }

    public void registerChannelByUserId(String userId, String channelId,
                                        RmbMessageListener listener) {
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "registerChannel(userId, channelId, listener v2) invalid args");
            return;
        }
        registerChannelInternal(userId, channelId, false, listener);
    }

    public void registerChannelByUtdid(String utdid, RmbMessageListener listener) {
        registerChannelInternal(null, utdid, false, listener);
    }

    /**
     * Unlike the channel methods, an empty topic or a null listener throws
     * IllegalArgumentException instead of only logging.
     */
    public void registerTopic(String topic, RmbMessageListener listener) {
        if (TextUtils.isEmpty(topic) || listener == null) {
            Log.e(TAG, "registerTopic invalid args");
            throw new IllegalArgumentException("param is illegal.");
        }
        callAfterStartInExecutor(() -> mManagerJni.registerTopic(topic, listener));
    }

    public void removeListener(RmbListener listener) {
        mListeners.remove(listener);
    }

    public void unregisterChannel(String channel, RmbMessageListener listener) {
        if (TextUtils.isEmpty(channel) || listener == null) {
            Log.e(TAG, "unregisterChannel(channelId, listener v2) invalid args");
            return;
        }
        callAfterStartInExecutor(() -> mManagerJni.unregisterChannel(channel, listener));
    }

    /**
     * Passes its arguments through with no empty or null checks.
     */
    public void unregisterTopic(String topic, RmbMessageListener listener) {
        callAfterStartInExecutor(() -> mManagerJni.unregisterTopic(topic, listener));
    }

    /**
     * State and ping callbacks go straight to the manager's fan-out methods, on whatever thread
     * native code calls from.
     */
    private final RmbManagerJni.MessageListener mNativeDelegate = new RmbManagerJni.MessageListener() {
        @Override
        public void onChannelStateChange(int channelState) {
            RmbManager.this.onChannelStateChanged(channelState);
        }

        @Override
        public void onMessage(Object listener, RmbMessageJni messageJni) {
            // The listener returns untyped from native code and is cast back to the
            // RmbMessageListener given at registration. RmbMessageData copies its fields in the
            // constructor, so messageJni can be released after the callback. Throwable is caught
            // so a failing listener does not escape the executor thread's loop.
            RmbExecutor.get().post(() -> {
                try {
                    ((RmbMessageListener) listener).onReceivedData(new RmbMessageData(messageJni));
                    messageJni.release();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void onPingRtt(int rtt) {
            RmbManager.this.onPingRtt(rtt);
        }
    };

    private static class HOLDER {

        static RmbManager INSTANCE = new RmbManager();
    }
}
