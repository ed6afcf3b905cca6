package com.uc.platform.privacy.api.asm;

import j8.ProfileView;
import j8.PrivacyHook;

import java.net.NetworkInterface;
import java.net.SocketException;

// Delegates to the active privacy hook, if any, instead of the system API.
public class java_net_NetworkInterface {
    /**
     * The hook path does not throw SocketException itself, but the declared exception covers the
     * system path.
     */
    public static byte[] getHardwareAddress(NetworkInterface self) throws SocketException {
        PrivacyHook hook = ProfileView.getActive();
        return hook != null ? hook.hardwareAddress(self) : self.getHardwareAddress();
    }
}
