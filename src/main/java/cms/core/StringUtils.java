/*
 * Null-tolerant string checks and a filter that strips UTF-16 surrogate code units.
 */
package cms.core;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Two nulls compare equal; null against a non-null value is false.
     */
    public static boolean equalsNullable(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    public static String removeSurrogates(String str) {
        if (isEmpty(str)) {
            return str;
        }

        final int length = str.length();
        StringBuilder removedStringBuilder = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            // Every char from 0xD800 to 0xDFFF is dropped, so an emoji made of a surrogate pair
            // disappears entirely and unpaired surrogates go too; null or empty input is returned
            // as is.
            if (c < 0xD800 || c > 0xDFFF) {
                removedStringBuilder.append(c);
            }
        }
        return removedStringBuilder.toString();
    }
}
