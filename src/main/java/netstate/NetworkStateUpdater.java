/*
 * A single pass-through: update hands the context to NetworkState.init and does nothing more.
 */
package netstate;

import android.content.Context;

import env.NetworkState;

/**
 * Makes sure NetworkState follows the network: its default-network callback then keeps the flags
 * and NetStateNotifier's listeners current.
 */
public class NetworkStateUpdater {
    public static void update(Context context) {
        NetworkState.init(context);
    }
}
