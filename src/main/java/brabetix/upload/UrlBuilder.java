/*
 * Appends the payload to base as a single query parameter.
 */
package brabetix.upload;

import java.net.URLEncoder;

/** The upload URL: the base with the payload as its "data" query parameter. */
final class UrlBuilder {

    private UrlBuilder() {
    }

    /**
     * Encoding "a b" gives "?data=a+b"; if encoding is off or throws, the raw "?data=a b" is used.
     * "?" is always added, so base should carry no query of its own.
     */
    static String build(String base, String data, boolean encode) {
        String value = data;
        if (encode) {
            try {
                value = URLEncoder.encode(data, "UTF-8");
            } catch (Exception e) {
                value = data;
            }
        }
        return base + "?data=" + value;
    }
}
