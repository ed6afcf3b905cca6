/*
 * Registers a connectivity-change receiver at most once per process and starts the update
 * scheduler. The flag is set before registering, so a failed registration is not retried, and the
 * scheduler is started even when registration throws.
 */
package app.cms;

import android.content.IntentFilter;

import com.uc.sdk.cms.receiver.CMSReceiver;

import app.context.ContextHolder;

public class ConnectivityReceiverRegistrar {
    private static volatile boolean started;

    public static synchronized void registerConnectivityReceiver() {
        if (started) {
            return;
        }
        started = true;
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            ContextHolder.getInstance()
                    .getContext()
                    .registerReceiver(new CMSReceiver(), intentFilter);
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
        UpdateScheduler scheduler = UpdateScheduler.getInstance();
        scheduler.startIfNeeded();
    }
}
