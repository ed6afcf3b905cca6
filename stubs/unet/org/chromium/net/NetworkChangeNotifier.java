package unet.org.chromium.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import unet.org.chromium.base.ContextUtils;

/**
 * Stand-in of the Chromium net NetworkChangeNotifier bundled in the unet engine (not to be had
 * here): reads the connection type from ConnectivityManager and tells observers when it changes.
 */
public class NetworkChangeNotifier {
    public static final int CONNECTION_UNKNOWN = 0;
    public static final int CONNECTION_ETHERNET = 1;
    public static final int CONNECTION_WIFI = 2;
    public static final int CONNECTION_2G = 3;
    public static final int CONNECTION_3G = 4;
    public static final int CONNECTION_4G = 5;
    public static final int CONNECTION_NONE = 6;
    public static final int CONNECTION_BLUETOOTH = 7;
    public static final int CONNECTION_5G = 8;

    public interface ConnectionTypeObserver {
        void onConnectionTypeChanged(int connectionType);
    }

    private static NetworkChangeNotifier sInstance;

    private final List<ConnectionTypeObserver> mObservers = new ArrayList<>();
    private int mCurrentConnectionType = CONNECTION_UNKNOWN;
    private boolean mRegistered;

    public static synchronized NetworkChangeNotifier init() {
        if (sInstance == null) {
            sInstance = new NetworkChangeNotifier();
        }
        return sInstance;
    }

    public static NetworkChangeNotifier getInstance() {
        return init();
    }

    public static void registerToReceiveNotificationsAlways() {
        NetworkChangeNotifier notifier = getInstance();
        Context context = ContextUtils.getApplicationContext();
        synchronized (notifier) {
            if (notifier.mRegistered || context == null) {
                return;
            }
            notifier.mRegistered = true;
        }
        notifier.mCurrentConnectionType = readConnectionType(context);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                notifier.setConnectionType(readConnectionType(c));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void addConnectionTypeObserver(ConnectionTypeObserver observer) {
        NetworkChangeNotifier notifier = getInstance();
        synchronized (notifier) {
            notifier.mObservers.add(observer);
        }
    }

    public int getCurrentConnectionType() {
        return mCurrentConnectionType;
    }

    private void setConnectionType(int type) {
        List<ConnectionTypeObserver> observers;
        synchronized (this) {
            if (type == mCurrentConnectionType) {
                return;
            }
            mCurrentConnectionType = type;
            observers = new ArrayList<>(mObservers);
        }
        for (ConnectionTypeObserver observer : observers) {
            observer.onConnectionTypeChanged(type);
        }
    }

    @SuppressWarnings("deprecation")
    private static int readConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return CONNECTION_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return CONNECTION_WIFI;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return CONNECTION_BLUETOOTH;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return CONNECTION_2G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return CONNECTION_4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return CONNECTION_5G;
                    default:
                        return CONNECTION_3G;
                }
            default:
                return CONNECTION_UNKNOWN;
        }
    }
}
