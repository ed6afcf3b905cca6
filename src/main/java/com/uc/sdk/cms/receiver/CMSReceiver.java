/*
 * Listens for connectivity broadcasts and asks CmsManager to flush when the network comes back.
 * The static connected flag keeps the last seen state across receiver instances, so only a change
 * from disconnected to connected triggers a flush.
 */
package com.uc.sdk.cms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.cms.CmsManager;

import cms.core.NetworkUtil;
import cms.core.StringUtils;

public class CMSReceiver extends BroadcastReceiver {

    /**
     * Starts false, so the first broadcast that finds a connection also triggers a flush.
     */
    public static volatile boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (!StringUtils.equalsNullable(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            return;
        }

        if (NetworkUtil.isNetworkConnected(context)) {
            if (!connected) {
                connected = true;
                // 网络恢复后通知刷新
                CmsManager.getInstance().flushIfActive();
            }
        } else {
            connected = false;
        }
    }
}
