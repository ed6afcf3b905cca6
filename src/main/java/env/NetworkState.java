/*
 * Process-wide cache of connectivity, held in static fields. The first call to any query runs
 * init, which reads the active network's capabilities once and registers NetworkStateCallback on
 * the default network. From then on the callback updates the connected and wifi flags and calls
 * notifyState. notifyState turns a state into a type code and acts only when the code changes. It
 * then tells Network.onNetworkChanged and posts a NetworkStateTask through MainThreadDispatcher to
 * reach NetStateNotifier. getNetworkType derives the same codes from the flags.
 */
package env;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.log.AppContextHolder;

import com.bririlin.clouddrive.watch.utils.network.Network;

import dispatch.MainThreadDispatcher;

public class NetworkState {
    /**
     * Starts at -1, which is none of 0, 2 or 3, so the first notifyState with no earlier detection
     * counts as a change.
     */
    private static int networkType = -1;
    private static boolean connected;
    private static boolean wifi;
    static {
        // The receiver is created but never registered.
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (this.isInitialStickyBroadcast()) {
                    return;
                }

                if (NetworkState.isConnected()) {
                    notifyState(true, NetworkState.isWifiConnected());
                } else {
                    notifyState(false, false);
                }
            }
        };
    }
    /**
     * Example: a mobile connection gives type 2. If the stored type is already 2, nothing is sent.
     * The stored type is updated before the notifications go out.
     */
    static void notifyState(boolean connected, boolean wifi) {
        // 0 = disconnected, 2 = mobile, 3 = wifi
        int networkType = !connected ? 0 : wifi ? 3 : 2;
        if (networkType != NetworkState.networkType) {
            NetworkState.networkType = networkType;
            Network.onNetworkChanged(AppContextHolder.getContext());
            MainThreadDispatcher.post(2, new NetworkStateTask(connected, wifi));
        }
    }

    /**
     * Derived from the flags, not read from networkType. It therefore reflects flag writes, such
     * as onAvailable's, that did not go through notifyState.
     */
    public static int getNetworkType() {
        init(AppContextHolder.getContext());
        return !connected ? 0 : wifi ? 3 : 2;
    }
    static boolean isWifi() {
        return wifi;
    }
    static void setConnected(boolean connected) {
        NetworkState.connected = connected;

    }
    static void setWifi(boolean wifi) {
        NetworkState.wifi = wifi;
    }

    private static boolean initialized;
    /**
     * Synchronized with the initialized flag, so detectNetwork runs at most once per process even
     * with concurrent first callers. detectNetwork catches every Throwable, so initialized is set
     * even when detection fails, and detection is not retried.
     */
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        detectNetwork();
        initialized = true;

    }
    /**
     * True only when connected over something other than Wi-Fi.
     */
    public static boolean isMobileConnected() {
        init(AppContextHolder.getContext());
        return connected && !wifi;
    }
    public static boolean isConnected() {
        init(AppContextHolder.getContext());
        return connected;
    }
    public static boolean isWifiConnected() {
        init(AppContextHolder.getContext());
        return wifi;
    }

    /**
     * connected becomes true only when the active network has capabilities; otherwise it stays
     * false. The callback is registered either way, so later network events fill in the state.
     */
    private static void detectNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                android.net.Network active = cm.getActiveNetwork();
                if (active != null) {
                    NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(active);
                    if (networkCapabilities != null) {
                        connected = true;
                        wifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                        // Set directly rather than through notifyState, so this first reading
                        // sends no notification. Later events notify only if they produce a
                        // different type.
                        networkType = !connected? 0 : wifi? 3 : 2;
                    }
                }
                cm.registerDefaultNetworkCallback(new NetworkStateCallback());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
