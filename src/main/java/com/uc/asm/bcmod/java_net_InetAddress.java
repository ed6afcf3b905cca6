/*
 * Caches the results of InetAddress.getHostAddress and NetworkInterface.getInetAddresses in static
 * maps keyed by hashCode. A config value read on every call decides which cache is used. Entries
 * are never removed, so each cached host string stays for later calls with the same hash.
 */
package com.uc.asm.bcmod;

import cache.ConfigCache;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class java_net_InetAddress {

    private static ConcurrentHashMap<Integer, String> sIpMap = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<Integer, List<InetAddress>> sInetAddressesMap = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<Integer, NetworkInterface> sNetInterfaceMap = new ConcurrentHashMap<>();

    /**
     * Config values: 0 disables both caches, 1 enables both, 2 disables only the host address
     * cache and 3 disables only the interface address cache.
     */
    private static final int INSTRUMENTATION_TYPE_NONE = 0;
    private static final int INSTRUMENTATION_TYPE_ALL = 1;
    private static final int INSTRUMENTATION_TYPE_GET_HOST_ADDRESS_NONE = 2;
    private static final int INSTRUMENTATION_TYPE_GET_INET_ADDRESSES_NONE = 3;

    public static String getHostAddress(InetAddress address) {
        if (address == null) {
            // A null address gives an empty string instead of throwing.
            return "";
        }
        int type = getInstrumentationType();
        if (type != INSTRUMENTATION_TYPE_NONE && type != INSTRUMENTATION_TYPE_GET_HOST_ADDRESS_NONE) {
            Integer key = address.hashCode();
            if (sIpMap.containsKey(key)) {
                return sIpMap.get(key);
            } else {
                String ip = address.getHostAddress();
                sIpMap.put(key, ip);
                return ip;
            }
        } else {
            return address.getHostAddress();
        }
    }

    public static Enumeration<InetAddress> getInetAddresses(NetworkInterface netInterface) {
        if (netInterface == null) {
            // A null interface gives null, so callers must check for it before enumerating.
            return null;
        }
        int type = getInstrumentationType();
        if (type != INSTRUMENTATION_TYPE_NONE && type != INSTRUMENTATION_TYPE_GET_INET_ADDRESSES_NONE) {
            Integer key = netInterface.hashCode();
            // The addresses are cached, and each caller walks its own enumeration of them.
            List<InetAddress> addresses;
            // Locking on the list map keeps it and sNetInterfaceMap updated together, so a stored
            // list matches the interface stored beside it.
            synchronized (sInetAddressesMap) {
                addresses = sInetAddressesMap.get(key);
                // A cached list is rebuilt when the interface stored under the same hash is no
                // longer equal to the one passed in.
                if (addresses == null || !netInterface.equals(sNetInterfaceMap.get(key))) {
                    addresses = Collections.list(netInterface.getInetAddresses());
                    sInetAddressesMap.put(key, addresses);
                    sNetInterfaceMap.put(key, netInterface);
                }
            }
            // The addresses are cached, and each caller walks its own enumeration of them.
            return Collections.enumeration(addresses);
        } else {
            return netInterface.getInetAddresses();
        }
    }

    private static int getInstrumentationType() {
        // When the key is absent the default 1 applies and both lookups are cached.
        return ConfigCache.getInt("cms_ip_instrumentation_cache_val_v2", INSTRUMENTATION_TYPE_ALL);
    }

}
