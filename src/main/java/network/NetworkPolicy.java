/*
 * Answers on every call by asking NetworkUtils whether the app context is on Wi-Fi.
 */
package network;

import app.log.AppContextHolder;

/**
 * Whether pages may load images under the "smart no image" setting: only on Wi-Fi.
 */
public final class NetworkPolicy {
    private NetworkPolicy() {
    }

    public static boolean isImageAllowed() {
        return NetworkUtils.isWifi(AppContextHolder.getContext());
    }
}
