/*
 * Reports whether the active network is connected, using ConnectivityManager.
 */
package cms.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /**
     * A null context, a missing service or no active network give false, but any exception while
     * querying gives true, so a failed check counts as online.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            if (cm == null) {
                return false;
            }
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            return netWorkInfo != null && netWorkInfo.isConnected();
        } catch (Throwable th) {
            return true;
        }
    }
}
