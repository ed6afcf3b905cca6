/*
 * Keeps a cached two-slot network description: slot 0 holds the connection type and slot 1 holds a
 * detail. For Wi-Fi the detail is the 5 GHz band marker, and for mobile it is the subtype name.
 * register installs a connectivity broadcast receiver and posts a first refresh; each later
 * broadcast posts the shared Refresher, which rebuilds the cache and then notifies NetworkMonitor
 * and NetworkStateUpdater. The query methods read the cache, filling it lazily on first use.
 * getCurrentNetworkType and isNetworkConnected ask ConnectivityManager directly instead.
 */
package network;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.uc.platform.privacy.api.asm.android_net_wifi_WifiManager;
import com.uc.platform.privacy.api.asm.java_net_NetworkInterface;

import java.net.NetworkInterface;

import app.log.AppContextHolder;
import dispatch.MainThreadDispatcher;
import netstate.NetworkStateUpdater;

public class NetworkUtils {
    /**
     * 2G/3G – 连接类型
     * Wi-Fi – Wi-Fi 类型
     * Unknown – 未知
     */
    private static String[] networkDescription = {
            "Unknown",
            "Unknown"
    };
    /**
     * Becomes true after the first refreshNetworkInfo call, even one that returned early for
     * missing permission or swallowed an exception, so getNetworkInfo fills the cache lazily at
     * most once.
     */
    private static boolean initialized = false;
    /**
     * Makes is5GHzSupported query WifiManager only once per process; a failed query is also
     * remembered, leaving is5GSupported false.
     */
    private static boolean band5GChecked = false;
    private static boolean is5GSupported = false;

    /**
     * Single receiver instance, so unregister can pass the same object that register installed.
     */
    private static ConnectivityReceiver receiver = new ConnectivityReceiver();
    /**
     * One Refresher is shared by register and every broadcast, so each setContext overwrites the
     * Context used by any run still pending.
     */
    private static Refresher refresher = new Refresher();

    private static class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Refresher refresher = NetworkUtils.refresher;
            // Refreshing is posted to the background thread rather than run inside onReceive.
            MainThreadDispatcher.post(0, refresher.setContext(context));
        }
    }

    private static class Refresher implements Runnable {
        private Context context;

        public Refresher() {
        }

        /**
         * Returns this so the call can be chained straight into MainThreadDispatcher.post.
         */
        public Refresher setContext(Context context) {
            this.context = context;
            return this;
        }

        @Override
        public void run() {
            // A refresher posted before any Context was set does nothing.
            if (context == null) {
                return;
            }

            // The cache is rebuilt first so it is current before NetworkMonitor and
            // NetworkStateUpdater are updated.
            NetworkUtils.refresh(context);
            NetworkMonitor.update(this.context);
            NetworkStateUpdater.update(this.context);
        }
    }

    static void refresh(Context context) {
        refreshNetworkInfo(context);
    }

    /**
     * Synchronized on the class so concurrent refreshes never interleave their writes to the two
     * slots.
     */
    private static synchronized void refreshNetworkInfo(Context context) {
        if (context == null) return;

        try {
            //默认继续查询是否有权限
            boolean has_permission = true;
            if (context.getPackageManager().checkPermission(
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                has_permission = false;
            }

            // Without ACCESS_NETWORK_STATE both slots are reset to "Unknown" rather than left
            // holding stale values.
            if (!has_permission) {
                networkDescription[0] = "Unknown";
                networkDescription[1] = "Unknown";
                return;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                networkDescription[0] = "Unknown";
                networkDescription[1] = "Unknown";
                return;
            }

            NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            // No active network, or one not yet connected, reports "Unknown" in both slots.
            if (network == null || !network.isConnected()) {
                networkDescription[0] = "Unknown";
                networkDescription[1] = "Unknown";
            } else if (ConnectivityManager.TYPE_WIFI == network.getType()) {
                networkDescription[0] = "Wi-Fi";
                android.net.wifi.WifiManager wifiManager =
                        (android.net.wifi.WifiManager) context.getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = android_net_wifi_WifiManager.getConnectionInfo(wifiManager);
                boolean is5Ghz;
                if (info != null) {
                    int freq = info.getFrequency();
                    // Frequency is in MHz, so a channel at 5180 gives "5G" while one at 2437 gives
                    // "Unknown".
                    is5Ghz = freq > 4900 && freq < 5900;
                } else {
                    is5Ghz = false;
                }
                if (is5Ghz) {
                    networkDescription[1] = "5G";
                } else {
                    networkDescription[1] = "Unknown";
                }
            } else if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkDescription[0] = "2G/3G";
                // Slot 1 takes the platform's subtype name, such as "LTE", which getNetworkDetail
                // returns as is.
                networkDescription[1] = network.getSubtypeName();
            }
        } catch (Exception e) {
        }

        // Any connected type other than Wi-Fi or mobile leaves both slots as the previous refresh
        // set them; an exception does the same.
        if (!initialized) {
            initialized = true;
        }
    }

    /**
     * 获取 Mac 地址，失败将返回默认字符串 "00:00:00:00:00:00"
     *
     * @param context Application Context 实例
     * @return Mac 地址
     */
    public static String getMacAddress(Context context) {
        // Any exception while looking up wlan0 or reading its address leaves this default in
        // place.
        String result = "00:00:00:00:00:00";
        try {
            NetworkInterface iface = NetworkInterface.getByName("wlan0");
            byte[] addr = java_net_NetworkInterface.getHardwareAddress(iface);
            StringBuilder mac = new StringBuilder();
            for (int i = 0; i < addr.length; i++) {
                // %02X on a byte prints two uppercase hex digits and treats negative bytes as
                // unsigned, so the bytes 0x0A and -1 become "0A:FF"; a colon goes after every byte
                // except the last.
                mac.append(String.format("%02X%s", addr[i], (i < addr.length - 1) ? ":" : ""));
            }
            result = mac.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取网络类型描述
     */
    public static String getNetworkType(Context context) {
        try {
            // Reads the cached slot 0, which is "Wi-Fi", "2G/3G" or "Unknown" depending on the
            // last refresh.
            getNetworkInfo(context);
            return networkDescription[0];
        } catch (Exception e) {
            return "Unknown";
        }
    }

    /**
     * 获取网络类型及相应类型下更多详长信息
     */
    public static String getNetworkDetail(Context context) {
        try {
            getNetworkInfo(context);
            // Mobile connections return the subtype name; Wi-Fi returns "5G" only when the last
            // refresh saw a 5 GHz frequency; everything else falls through to "Unknown".
            if (networkDescription[0].equals("2G/3G")) {
                return networkDescription[1];
            } else if (networkDescription[1].equals("5G")) {
                return "5G";
            }
        } catch (Exception e) {
        }
        return "Unknown";
    }

    public static String[] getNetworkInfo(Context context) {
        if (!initialized) {
            NetworkUtils.refreshNetworkInfo(context);
        }
        // Returns the shared array itself, so callers see later refreshes and any write they make
        // changes the cache.
        return networkDescription;
    }

    /**
     * 获取当前的网络类型，目前有4g、3g、2g、wifi
     */
    public static String getCurrentNetworkType() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "Unknown";
        }

        String netType;
        try {
            if (context.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                // not permission
                return "Unknown";
            }
            // A null ConnectivityManager makes the next call throw, which the Throwable catch
            // turns into "Unknown".
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return "Unknown";
            } else if (!networkInfo.isConnected()) {
                return "Unknown";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "Wi-Fi";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = networkInfo.getSubtype();
                if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                        || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        || nSubType == TelephonyManager.NETWORK_TYPE_1xRTT
                        || nSubType == TelephonyManager.NETWORK_TYPE_IDEN) { // 2G
                    netType = "2G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || nSubType == TelephonyManager.NETWORK_TYPE_EHRPD
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPAP) { // 3G
                    netType = "3G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                        || nSubType == TelephonyManager.NETWORK_TYPE_NR) { // 4G
                    netType = "4G";
                } else {
                    netType = "Unknown";
                }
            } else {
                // Connected types other than Wi-Fi and mobile are reported as "Unknown".
                netType = "Unknown";
            }
        } catch (Throwable e) {
            netType = "Unknown";
        }

        return netType;
    }

    /**
     * 当前网络是否正常连接
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            if (context == null) {
                // Whenever connectivity cannot be determined (null context, no manager, no
                // permission or an exception) the method reports connected; only a confirmed
                // missing or disconnected active network gives false.
                return true;
            }
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return true;
            }
            if (context.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                    context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null ? info.isConnected() : false;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 是否支持5Gwifi频道
     */
    public static boolean is5GHzSupported(Context context) {
        // After the first call the stored answer is returned without querying WifiManager again.
        if (!band5GChecked) {
            try {
                is5GSupported = ((android.net.wifi.WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE)).is5GHzBandSupported();
            } catch (Throwable ignores) {
            } finally {
                // Set in finally, so even a throwing query marks the check done and later calls
                // return the default false.
                band5GChecked = true;
            }
        }
        return is5GSupported;
    }

    /**
     * 是否移动数据
     */
    public static boolean isMobileData(Context context) {
        try {
            if (context == null) {
                return false;
            }
            getNetworkInfo(context);
            // Slot 0 is "2G/3G" for cellular connections after a refresh; that value makes this
            // return true.
            if (networkDescription[0].equals("2G/3G") ||
                    networkDescription[0].equals("2G") ||
                    networkDescription[0].equals("3G") ||
                    networkDescription[0].equals("4G")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否 WiFi
     */
    public static boolean isWifi(Context context) {
        try {
            if (context == null) {
                return false;
            }
            getNetworkInfo(context);
            // True only when the last refresh saw an active Wi-Fi connection.
            if (networkDescription[0].equals("Wi-Fi")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void register(Context context) {
        if (context == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Subsequent connectivity broadcasts post the shared Refresher through
        // MainThreadDispatcher.
        context.registerReceiver(receiver, intentFilter);

        try {
            // A failure registering NetworkMonitor is ignored so the receiver stays registered and
            // the first refresh is still posted.
            NetworkMonitor.register(context);
        } catch (Exception e) {
        }

        // Posts an initial refresh so the cache and the monitors are filled without waiting for a
        // connectivity broadcast.
        MainThreadDispatcher.post(0, refresher.setContext(context));
    }

    public static void unregister(Context context) {
        if (context == null) {
            return;
        }

        if (receiver == null) {
            return;
        }

        // Android throws IllegalArgumentException if this receiver was not registered on this
        // context, so unregister must follow a matching register.
        context.unregisterReceiver(receiver);
    }
}
