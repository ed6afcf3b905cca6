/*
 * Returns true only when the context yields a ConnectivityManager with an active network that
 * reports connected. A null context, a missing service or no active network all give false.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        } else { 
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo(); 
            return (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
        }
    }
}
