/*
 * Holds one byte array with a read position and a limit. Until b is called, a returns null and c
 * accepts only 0, because data starts empty and limit starts at 0.
 */
package com.MelvaLor.Apollo.util;

import java.nio.charset.StandardCharsets;

/** Reads lines from a range of bytes: b(data, limit) resets, c(position) moves, a() reads a line. */
public final class h_2 {
    private byte[] data = new byte[0];
    private int position;
    private int limit;

    public void b(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    public void c(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position " + position + " outside 0.." + limit);
        }
        this.position = position;
    }

    /** The next line without its end (\n, \r\n or \r), decoded as UTF-8; null at the limit. */
    public String a() {
        if (position >= limit) {
            return null;
        }
        int end = position;
        // Bytes past limit are never read, even when data is longer. A UTF-8 character is never
        // cut here, since none of its bytes equals \n or \r.
        while (end < limit && data[end] != '\n' && data[end] != '\r') {
            end++;
        }
        String line = new String(data, position, end - position, StandardCharsets.UTF_8);
        position = end;
        // Example: "ab\r\ncd" with limit 6 gives "ab", then "cd", then null. "ab\n" ends after
        // "ab" and yields no trailing empty line.
        if (position < limit && data[position] == '\r') {
            position++;
        }
        if (position < limit && data[position] == '\n') {
            position++;
        }
        return line;
    }
}
