/*
 * Offers static helpers for WebVTT parsing: a header check, a timestamp-to-microseconds conversion
 * and a percentage-to-fraction conversion.
 */
package app.subtitle.webvtt;

import com.MelvaLor.Apollo.ParserException;
import com.MelvaLor.Apollo.util.h_2;

import java.util.regex.Pattern;

public final class WebvttParserUtil {
    /**
     * Accepts an optional byte order mark, then WEBVTT, then either nothing or a space or tab
     * followed by any text.
     */
    private static final Pattern HEADER_PATTERN = Pattern.compile("^\ufeff?WEBVTT(( |\t).*)?$");

    public static void validateHeader(h_2 data) throws ParserException {
        String line = data.a();
        if (line == null || !HEADER_PATTERN.matcher(line).matches()) {
            throw new ParserException("Expected WEBVTT. Got " + line);
        }
    }

    /**
     * The timestamp needs a part after the dot. For 01:02.500 the clock fields fold to 1*60+2 = 62
     * seconds, which gives (62*1000+500)*1000 = 62500000 microseconds.
     */
    public static long parseTimestampUs(String timestamp) throws NumberFormatException {
        String[] parts = timestamp.split("\\.", 2);
        String[] clockParts = parts[0].split(":");
        long value = 0;
        for (String part : clockParts) {
            value = (value * 60) + Long.parseLong(part);
        }
        return ((value * 1000) + Long.parseLong(parts[1])) * 1000;
    }

    public static float parsePercentage(String value) throws NumberFormatException {
        if (value.endsWith("%")) {
            // For 50% the digits parse to 50, which divides to 0.5.
            return Float.parseFloat(value.substring(0, value.length() - 1)) / 100.0f;
        }
        throw new NumberFormatException("Percentages must end with %");
    }
}
