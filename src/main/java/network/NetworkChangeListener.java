/*
 * Reacts to changes in the device's SIM subscriptions by pushing the stored Context to
 * NetworkMonitor and then to NetworkStateUpdater, in that order.
 */
package network;

import android.content.Context;
import android.telephony.SubscriptionManager;

import netstate.NetworkStateUpdater;

final class NetworkChangeListener extends SubscriptionManager.OnSubscriptionsChangedListener {
    final Context context;

    NetworkChangeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscriptionsChanged() {
        super.onSubscriptionsChanged();
        NetworkMonitor.update(context);
        NetworkStateUpdater.update(context);
    }
}
