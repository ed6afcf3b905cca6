package com.uc.platform.privacy.api.asm;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import j8.ProfileView;
import j8.PrivacyHook;

import java.util.List;

// Delegates to the active privacy hook, if any, instead of the system API.
public class android_net_wifi_WifiManager {
    public static List<WifiConfiguration> getConfiguredNetworks(WifiManager self) {
        PrivacyHook hook = ProfileView.getActive();
        return hook != null ? hook.configuredNetworks(self) : self.getConfiguredNetworks();
    }

    public static List<ScanResult> getScanResults(WifiManager self) {
        PrivacyHook hook = ProfileView.getActive();
        return hook != null ? hook.scanResults(self) : self.getScanResults();
    }

    public static boolean startScan(WifiManager self) {
        // While a hook is active no scan is started and false is reported.
        return ProfileView.getActive() != null ? false : self.startScan();
    }

    public static String getBSSID(WifiInfo self) {
        return ProfileView.getActive() != null ? "" : self.getBSSID();
    }

    public static String getSSID(WifiInfo self) {
        return ProfileView.getActive() != null ? "" : self.getSSID();
    }

    public static String getMacAddress(WifiInfo self) {
        return ProfileView.getActive() != null ? "" : self.getMacAddress();
    }

    public static int getIpAddress(WifiInfo self) {
        // The address, network id and signal strength all come back as 0 here, the same as a real
        // zero reading.
        return ProfileView.getActive() != null ? 0 : self.getIpAddress();
    }

    public static int getNetworkId(WifiInfo self) {
        return ProfileView.getActive() != null ? 0 : self.getNetworkId();
    }

    public static int getRssi(WifiInfo self) {
        return ProfileView.getActive() != null ? 0 : self.getRssi();
    }

    public static WifiInfo getConnectionInfo(WifiManager self) {
        // This is null while a hook is active, so code that chains WifiInfo getters onto the
        // result needs a null check.
        return ProfileView.getActive() != null ? null : self.getConnectionInfo();
    }
}
