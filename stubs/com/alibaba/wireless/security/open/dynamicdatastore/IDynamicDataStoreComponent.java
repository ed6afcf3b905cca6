package com.alibaba.wireless.security.open.dynamicdatastore;

import com.alibaba.wireless.security.open.SecException;

/**
 * Stand-in for the Alibaba SecurityGuard SDK (com.alibaba.wireless.security.open), which can't be
 * had: the secure key-value store.
 */
public interface IDynamicDataStoreComponent {
    void putInt(String key, int value) throws SecException;

    int getInt(String key) throws SecException;

    void putBoolean(String key, boolean value) throws SecException;

    boolean getBoolean(String key) throws SecException;

    boolean putStringDDpEx(String key, String value, int flag) throws SecException;

    String getStringDDpEx(String key, int flag) throws SecException;

    void removeStringDDpEx(String key, int flag) throws SecException;
}
