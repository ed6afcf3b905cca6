/*
 * Default-network callback registered by NetworkState.detectNetwork. It writes the shared
 * connected and wifi flags. Losing the network reports disconnected, and a capabilities change
 * reports connected, with Wi-Fi decided by the transport.
 */
package env;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    @Override
    public void onAvailable(android.net.Network network) {
        // Only records the flag and sends no notification; reports come from onLost and
        // onCapabilitiesChanged.
        NetworkState.setConnected(true);
    }

    @Override
    public void onLost(android.net.Network network) {
        NetworkState.setConnected(false);
        NetworkState.setWifi(false);
        NetworkState.notifyState(false, false);
    }

    @Override
    public void onCapabilitiesChanged(android.net.Network network, NetworkCapabilities networkCapabilities) {
        // Any non-Wi-Fi transport counts as mobile, giving type 2 in notifyState.
        boolean wifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        NetworkState.setWifi(wifi);
        NetworkState.notifyState(true, NetworkState.isWifi());
    }
}
