/*
 * Tells whether a url string is absolute, that is, whether it carries a scheme.
 */
package util;

import java.net.URI;

public final class UrlUtil {
    private UrlUtil() {
    }

    /**
     * True when the url names its scheme, as "http://host/a" does and "/a" or "a/b" do not.
     */
    public static boolean isAbsoluteUrl(String url) {
        try {
            return URI.create(url).isAbsolute();
        } catch (IllegalArgumentException e) {
            // Text that is not valid URI syntax, such as text with a space in it, counts as not
            // absolute instead of failing.
            return false;
        }
    }
}
