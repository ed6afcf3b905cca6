/*
 * Collects string key-value parameters for one statistics event; aggregate-sum instances also add
 * a summed value and an event count when build() runs. Instances come only from the static
 * factories: newInstance() gives a plain map, while newAggregateInstance sets type 1 with a value
 * name (default "ev_vl"), a value and a count. put and putAll add entries and return this for
 * chaining. build() returns the internal map itself, so later puts still change a map that was
 * already built.
 */
package com.uc.platform.base.service.stat;

import java.util.HashMap;
import java.util.Map;

public class StatMapBuilder {

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_AGG_SUM = 1;

    private HashMap<String, String> mMap = new HashMap<>();

    private String mValueName;
    private int mType;
    private long mValue;
    private int mCount;

    private StatMapBuilder(String valueName, int type, long value, int count) {
        mValueName = valueName;
        mType = type;
        mValue = value;
        mCount = count;
    }

    public static StatMapBuilder newAggregateInstance(long value) {
        return newInstance("ev_vl", TYPE_AGG_SUM, value , 1);
    }

    public static StatMapBuilder newAggregateInstance(String valueName, long value, int eventCount) {
        return newInstance(valueName, TYPE_AGG_SUM, value , eventCount);
    }

    public static StatMapBuilder newInstance() {
        return newInstance(null, TYPE_NORMAL, 1, 1);
    }

    private static StatMapBuilder newInstance(String valueName, int type, long value, int eventCount) {
        return new StatMapBuilder(valueName, type, value, eventCount);
    }

    public HashMap<String, String> build() {
        // These are written last, so they overwrite same-named keys added earlier by put;
        // newAggregateInstance(5) yields ev_vl=5 and ev_an=1.
        if (mType == TYPE_AGG_SUM) {
            mMap.put(getAggValueName(), String.valueOf(getAggValue()));
            mMap.put("ev_an", String.valueOf(getAggCount()));
        }
        return mMap;
    }

    public int getAggCount() {
        return mCount;
    }

    public long getAggValue() {
        return mValue;
    }

    public String getAggValueName() {
        return mValueName;
    }

    public int getType() {
        return mType;
    }

    public StatMapBuilder put(String key, String value) {
        mMap.put(key, value);
        return this;
    }

    public StatMapBuilder put(Map<String, String> extParamMap) {
        if (extParamMap == null) {
            return this;
        }
        mMap.putAll(extParamMap);
        return this;
    }

    public StatMapBuilder putAll(Map<String, String> extParamMap) {
        if (extParamMap == null) {
            return this;
        }
        mMap.putAll(extParamMap);
        return this;
    }

}
