/*
 * register installs one subscription listener per process and keeps it in a static field; update
 * forwards a context to Network.onNetworkChanged.
 */
package network;

import android.content.Context;
import android.telephony.SubscriptionManager;

import com.bririlin.clouddrive.watch.utils.network.Network;

/**
 * Follows SIM subscription changes (NetworkChangeListener) and refreshes the app's cached network
 * type on each change.
 */
public class NetworkMonitor {
    private static NetworkChangeListener listener;

    /** Registers the subscription listener once. */
    public static synchronized void register(Context context) {
        // A non-null listener marks registration as done, and synchronized stops two callers from
        // both registering.
        if (listener != null) {
            return;
        }
        SubscriptionManager manager = context.getSystemService(SubscriptionManager.class);
        // Without a SubscriptionManager nothing is stored, so a later call tries again.
        if (manager != null) {
            // The application context is used so that the static listener holds no shorter-lived
            // context.
            listener = new NetworkChangeListener(context.getApplicationContext());
            manager.addOnSubscriptionsChangedListener(listener);
        }
    }

    public static void update(Context context) {
        Network.onNetworkChanged(context);
    }
}
