/*
 * Declares one replacement for each guarded platform call: app lists, location requests, Wi-Fi
 * configurations and scans, a settings string, cell info and a network interface's hardware
 * address. Each method takes as its first argument the system object the wrapper was given,
 * followed by the parameters of the original call.
 */
package j8;

import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.List;

/**
 * The data the privacy wrappers (com.uc.platform.privacy.api.asm) answer with while privacy mode
 * is active, in place of the system's.
 */
public interface PrivacyHook {
    List<ApplicationInfo> installedApplications(PackageManager pm, int flags);

    List<PackageInfo> installedPackages(PackageManager pm, int flags);

    void requestLocationUpdates(LocationManager lm, String provider, long minTime, float minDistance,
                                LocationListener listener);

    /**
     * This overload also takes the Looper that the listener's callbacks run on.
     */
    void requestLocationUpdates(LocationManager lm, String provider, long minTime, float minDistance,
                                LocationListener listener, Looper looper);

    void requestSingleUpdate(LocationManager lm, String provider, LocationListener listener, Looper looper);

    List<WifiConfiguration> configuredNetworks(WifiManager wm);

    List<ScanResult> scanResults(WifiManager wm);

    String string(ContentResolver resolver, String name);

    List<CellInfo> allCellInfo(TelephonyManager tm);

    /**
     * Returns raw bytes, just as NetworkInterface.getHardwareAddress does.
     */
    byte[] hardwareAddress(NetworkInterface ni);
}
