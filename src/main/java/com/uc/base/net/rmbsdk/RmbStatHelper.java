/*
 * Builds string maps for monitoring events and passes each through doStat, which stamps the
 * current channel state and hands it to RmbManager.onStat, which forwards it to every RmbListener.
 * Each stat method creates its own map, so calls share no state. The network helpers read the
 * active connection from the engine Context's ConnectivityManager and report null or false when it
 * cannot be read.
 */
package com.uc.base.net.rmbsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uc.base.net.unet.impl.UnetEngineFactory;

import java.util.HashMap;

import org.json.JSONArray;

class RmbStatHelper {

    private static final String TAG = "RmbStatHelper";
    static final int BM_ERR_TYPE_ONLINE_WITHOUT_REGISTER = 1;

    private static final String ACTION_BM = "rmb_bm";
    private static final String ACTION_UPAAS_INFO = "upaas_info";
    private static final String ACTION_SYNC = "rmb_sync";
    private static final String ACTION_BM_ERR = "rmb_bm_err";
    private static final String ACTION_SYNC_ERROR = "rmb_sync_err";

    private static final String KEY_QUEUE_ID = "queue_id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_ERR_MSG = "err_msg";
    private static final String KEY_ERR_TYPE = "err_type";
    private static final String KEY_CURR_NET_TYPE = "curr_net_type";
    private static final String KEY_CURR_NET_STATE = "curr_net_state";
    private static final String KEY_STATUS = "status";
    private static final String KEY_UPAAS_STATE = "upaas_state";
    private static final String KEY_SYNC_TYPE = "sync_type";
    private static final String KEY_CHANNEL_IDS = "channel_ids";
    private static final String KEY_CHANNEL_COUNT = "channel_count";
    private static final String KEY_BIZ_ID = "biz_id";

    /**
     * Throws AssertionError if unet is not initialized, so stats may only be sent after engine
     * init. It overwrites any upaas_state key the caller set, then hands the stat to the
     * RmbListeners.
     */
    private static void doStat(String action, HashMap<String, String> data) {
        if (!UnetEngineFactory.getInstance().isInit()) {
            throw new AssertionError("UnetEngineFactory::isInit()");
        }
        // Read after the caller's keys are in place, so this value wins over any upaas_state the
        // caller supplied.
        int upaasState = RmbManager.getInstance().getChannelState();
        data.put(KEY_UPAAS_STATE, String.valueOf(upaasState));
        RmbManager.getInstance().onStat(action, data);
    }

    /**
     * Returns null when no Context is set, when the service is missing, or when the lookup throws;
     * the exception is printed, not rethrown.
     */
    static NetworkInfo getActiveNetworkInfo() {
        Context context = UnetEngineFactory.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            if (cm != null) {
                return cm.getActiveNetworkInfo();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when an active network exists and is connected; every other path, including a
     * thrown exception, yields false.
     */
    static boolean isNetworkConnected() {
        Context context = UnetEngineFactory.getInstance().getContext();
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    return info.isConnected();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * channelIds must be non-null. Example: an array holding two ids gives channel_count "2" and
     * channel_ids set to the array's JSON text, such as ["a","b"].
     */
    static void statBM(String userId, JSONArray channelIds) {
        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_USER_ID, userId);
        int count = channelIds.length();
        data.put(KEY_CHANNEL_COUNT, String.valueOf(count));
        data.put(KEY_CHANNEL_IDS, channelIds.toString());
        doStat(ACTION_BM, data);
    }

    static void statBMError(int errType, String userId, String channelId) {
        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_ERR_TYPE, String.valueOf(errType));
        data.put(KEY_USER_ID, userId);
        data.put(KEY_CHANNEL_ID, channelId);
        doStat(ACTION_BM_ERR, data);
    }

    /**
     * params are copied after the fixed keys, so a params entry named channel_id, queue_id or
     * user_id replaces the argument value.
     */
    static void statSync(String channelId, String queueId, String userId,
                         HashMap<String, String> params) {
        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_CHANNEL_ID, channelId);
        data.put(KEY_QUEUE_ID, queueId);
        data.put(KEY_USER_ID, userId);
        data.putAll(params);
        doStat(ACTION_SYNC, data);
    }

    static void statSyncError(String syncType, String channelId, int status, String errMsg) {
        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_SYNC_TYPE, syncType);
        data.put(KEY_CHANNEL_ID, channelId);
        data.put(KEY_STATUS, String.valueOf(status));
        data.put(KEY_ERR_MSG, errMsg);
        doStat(ACTION_SYNC_ERROR, data);
    }

    /**
     * The upaas_state put here is overwritten in doStat with getChannelState(); the two match
     * because onChannelStateChanged stores the new state before calling this. curr_net_state is
     * "1" when connected and "0" otherwise. Both network keys are omitted when there is no active
     * network.
     */
    static void statUpaasStateChanged(int currState) {
        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_UPAAS_STATE, String.valueOf(currState));
        NetworkInfo info = getActiveNetworkInfo();
        if (info != null) {
            int currType = info.getType();
            data.put(KEY_CURR_NET_TYPE, String.valueOf(currType));
            boolean currAvailable = info.isConnected();
            data.put(KEY_CURR_NET_STATE, currAvailable ? "1" : "0");
        }
        doStat(ACTION_UPAAS_INFO, data);
    }

}
