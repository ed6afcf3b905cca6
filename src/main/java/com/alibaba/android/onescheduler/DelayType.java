/*
 * Lists three delay kinds, each tied to a fixed integer code from 1 to 3. fromValue maps a code
 * back to its kind by scanning values() in order.
 */
package com.alibaba.android.onescheduler;

public enum DelayType {
    ONE(1),
    FIXED_RATE(2),
    FIXED_DELAY(3);

    private int value;

    DelayType(int value) {
        this.value = value;
    }

    /**
     * For example, fromValue(2) returns FIXED_RATE, while 0 or 4 match nothing and reach the
     * default below.
     */
    static public DelayType fromValue(int value) {
        for(DelayType type: DelayType.values()) {
            if(type.getValue() == value) {
                return type;
            }
        }
        // 未知的值默认返回 ONE
        return ONE;
    }

    public int getValue() {
        return value;
    }
}
