package com.alibaba.mbg.unet.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in of the native unet engine (libunet.so can't be had here): the engine-side state behind
 * the Robolectric shadows in com.alibaba.mbg.unet.shadows (crypt delegates, the RMB push managers
 * and their channel and topic registrations, pushed messages), and the server side of the push
 * long link: a run or a test calls {@link #push} to send a message to a channel's listeners.
 */
public final class UNetStandIn {
    private static final AtomicLong sNextHandle = new AtomicLong(1);
    private static final Map<Long, UNetCryptJni.UNetCryptDelegate> sCryptDelegates = new HashMap<>();
    private static final Map<Long, RmbManagerJni> sRmbManagers = new HashMap<>();
    private static final Map<Long, RmbManagerJni> sManagerByHandle = new HashMap<>();
    private static final List<Registration> sRegistrations = new ArrayList<>();
    private static final Map<Long, Map<String, Object>> sMessages = new HashMap<>();
    private static final Map<String, Object> sSettings = new HashMap<>();
    private static long sSequence;

    private static final class Registration {
        final long manager;
        final String id;
        final String userId;
        final Object delegate;

        Registration(long manager, String id, String userId, Object delegate) {
            this.manager = manager;
            this.id = id;
            this.userId = userId;
            this.delegate = delegate;
        }
    }

    private UNetStandIn() {
    }

    /** A setting the engine was given (by its native setter's name less "native_set_"). */
    public static synchronized Object setting(String name) {
        return sSettings.get(name);
    }

    public static synchronized void putSetting(String name, Object value) {
        sSettings.put(name, value);
    }

    public static long newHandle() {
        return sNextHandle.getAndIncrement();
    }

    public static synchronized void setCryptDelegate(long handle, UNetCryptJni.UNetCryptDelegate delegate) {
        sCryptDelegates.put(handle, delegate);
    }

    public static synchronized UNetCryptJni.UNetCryptDelegate cryptDelegate(long handle) {
        return sCryptDelegates.get(handle);
    }

    /** The engine's one push manager. */
    public static synchronized RmbManagerJni rmbManager(long engine) {
        RmbManagerJni manager = sRmbManagers.get(engine);
        if (manager == null) {
            long handle = newHandle();
            manager = RmbManagerJni.create(handle);
            sRmbManagers.put(engine, manager);
            sManagerByHandle.put(handle, manager);
        }
        return manager;
    }

    public static synchronized void register(long manager, String id, String userId, Object delegate) {
        unregister(manager, id, delegate);
        sRegistrations.add(new Registration(manager, id, userId, delegate));
    }

    public static synchronized void unregister(long manager, String id, Object delegate) {
        for (int i = sRegistrations.size() - 1; i >= 0; i--) {
            Registration r = sRegistrations.get(i);
            if (r.manager == manager && r.id.equals(id) && r.delegate == delegate) {
                sRegistrations.remove(i);
            }
        }
    }

    /**
     * Sends data to every listener registered for the channel (or topic); a listener registered
     * with a user id gets only messages for that user (userId null reaches all). Returns how many
     * listeners it was delivered to.
     */
    public static int push(String channelId, String userId, String data) {
        List<Registration> targets = new ArrayList<>();
        List<RmbManagerJni> managers = new ArrayList<>();
        List<Long> handles = new ArrayList<>();
        synchronized (UNetStandIn.class) {
            for (Registration r : sRegistrations) {
                if (!r.id.equals(channelId) || (userId != null && r.userId != null && !r.userId.equals(userId))) {
                    continue;
                }
                long seq = ++sSequence;
                Map<String, Object> message = new HashMap<>();
                message.put("appId", "unet");
                message.put("pushId", "push-" + seq);
                message.put("channelId", channelId);
                message.put("topicId", channelId);
                message.put("data", data);
                message.put("sequence", seq);
                message.put("subType", "");
                message.put("ackInfo", "");
                long handle = newHandle();
                sMessages.put(handle, message);
                managers.add(sManagerByHandle.get(r.manager));
                targets.add(r);
                handles.add(handle);
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            managers.get(i).onNativeMessage(targets.get(i).delegate, RmbMessageJni.create(handles.get(i)));
        }
        return targets.size();
    }

    /** The long link's state changed (reported to the push managers' listeners). */
    public static void reportChannelState(int state) {
        for (RmbManagerJni manager : managers()) {
            manager.onState(state);
        }
    }

    public static void reportPingRtt(int rtt) {
        for (RmbManagerJni manager : managers()) {
            manager.onPingRtt(rtt);
        }
    }

    private static synchronized List<RmbManagerJni> managers() {
        return new ArrayList<>(sRmbManagers.values());
    }

    public static synchronized Object messageField(long handle, String name) {
        Map<String, Object> message = sMessages.get(handle);
        return message == null ? null : message.get(name);
    }

    public static synchronized void releaseMessage(long handle) {
        sMessages.remove(handle);
    }
}
