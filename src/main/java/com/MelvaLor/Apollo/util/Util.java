/*
 * Splits a long into two 32-bit ints and joins them back, so getLong(getTopInt(v),
 * getBottomInt(v)) returns v.
 */
package com.MelvaLor.Apollo.util;

public final class Util {
    /** The high 32 bits of value. */
    public static int getTopInt(long value) {
        return (int) (value >>> 32);
    }

    /** The low 32 bits of value. */
    public static int getBottomInt(long value) {
        return (int) value;
    }

    /** The long whose halves are topInteger and bottomInteger. */
    public static long getLong(int topInteger, int bottomInteger) {
        // The mask stops sign extension: getLong(1, -1) is 0x1FFFFFFFF, not -1.
        return ((long) topInteger << 32) | (bottomInteger & 0xFFFFFFFFL);
    }
}
