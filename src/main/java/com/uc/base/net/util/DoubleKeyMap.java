/*
 * Each row key holds an inner HashMap of column key to value. Rows are created on the first put
 * for that row key, and a whole row is dropped at once.
 */
package com.uc.base.net.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A map keyed by two keys: a row key, then a column key. Null keys are allowed.
 */
public class DoubleKeyMap<K1, K2, V>
{
    private final Map<K1, Map<K2, V>> mMap = new HashMap<K1, Map<K2, V>>();

    public V get(K1 key1, K2 key2)
    {
        Map<K2, V> row = mMap.get(key1);
        // A missing row and a stored null value both read as null. The maps are plain HashMaps
        // with no locking, so concurrent callers must guard them.
        return row == null ? null : row.get(key2);
    }

    public void put(K1 key1, K2 key2, V value)
    {
        Map<K2, V> row = mMap.get(key1);
        if (row == null)
        {
            row = new HashMap<K2, V>();
            mMap.put(key1, row);
        }
        row.put(key2, value);
    }

    /** Drops every entry under key1. */
    public void clear(K1 key1)
    {
        mMap.remove(key1);
    }
}
