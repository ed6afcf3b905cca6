/*
 * Turns WebVTT text into cues one block at a time, filling a caller-supplied WebvttCue.CueBuilder.
 * parseCue takes lines from data.a() and stops when it gets null. It finds the timing line either
 * first or after a single identifier line, converts both timestamps, applies the settings it
 * recognises, and joins the following non-empty lines as the cue text. A block whose timing line
 * does not match or does not parse is skipped up to the next blank line. The builder is never
 * reset here.
 */
package app.subtitle.webvtt;

import android.text.Layout;
import android.text.TextUtils;

import com.MelvaLor.Apollo.util.h_2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import player.Cue;

/**
 * Reads one WebVTT cue block: an optional identifier line, the timing line
 * "start --> end [line:.. position:.. align:.. size:..]" and the text lines up to a blank line.
 */
public final class WebvttCueParser {
    /**
     * Group 1 is the start, group 2 the end and group 3 the rest of the line, possibly empty. For
     * example, "00:01.000 --> 00:02.500 align:start" gives "00:01.000", "00:02.500" and "
     * align:start".
     */
    private static final Pattern TIMING = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");
    /**
     * The lazy name stops at the first colon, so "position:10%,start" yields name "position" and
     * value "10%,start".
     */
    private static final Pattern SETTING = Pattern.compile("(\\S+?):(\\S+)");

    /** Fills builder with the next cue; false when the data holds no more cues. */
    public boolean parseCue(h_2 data, WebvttCue.CueBuilder builder) {
        String line;
        // Empty lines between blocks are skipped until a line with content appears.
        while ((line = data.a()) != null) {
            if (line.isEmpty()) {
                continue;
            }
            Matcher timing = TIMING.matcher(line);
            // A non-timing line counts as an identifier, and only the very next line is tried as
            // timing. If that line fails as well, the whole block is dropped.
            if (!timing.matches()) {
                // an identifier comes before the timing line
                line = data.a();
                if (line == null) {
                    // Data ended right after an identifier, so there is no cue to return.
                    return false;
                }
                timing = TIMING.matcher(line);
                if (!timing.matches()) {
                    skipBlock(data);
                    continue;
                }
            }
            try {
                // A NumberFormatException from a timestamp, line number or percentage, or an index
                // error, discards the block and moves on to the next one. Fields assigned before
                // the failure stay in the builder.
                builder.startTime = WebvttParserUtil.parseTimestampUs(timing.group(1));
                builder.endTime = WebvttParserUtil.parseTimestampUs(timing.group(2));
                parseSettings(timing.group(3), builder);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                skipBlock(data);
                continue;
            }
            StringBuilder text = new StringBuilder();
            // Text ends at the first empty line or when data.a() gives null. Each line is trimmed
            // and joined with '\n', so the lines "  Hello " and "world" become "Hello\nworld".
            while (!TextUtils.isEmpty(line = data.a())) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line.trim());
            }
            // A timing line followed directly by a blank line still yields a cue, with empty text.
            builder.text = text.toString();
            return true;
        }
        return false;
    }

    /**
     * Consumes lines up to and including the next empty one, or until data.a() returns null.
     */
    private static void skipBlock(h_2 data) {
        String line;
        do {
            line = data.a();
        } while (!TextUtils.isEmpty(line));
    }

    private static void parseSettings(String settings, WebvttCue.CueBuilder builder) {
        if (settings == null) {
            return;
        }
        Matcher m = SETTING.matcher(settings);
        // Setting names other than line, position, align and size are ignored.
        while (m.find()) {
            String name = m.group(1);
            String value = m.group(2);
            switch (name) {
                case "line": {
                    // An optional ",anchor" suffix is removed first. For example, "line:50%,end"
                    // sets lineAnchor to ANCHOR_TYPE_END, then "50%" goes through parsePercentage
                    // with LINE_TYPE_FRACTION. "line:-1" instead becomes the integer -1 with
                    // LINE_TYPE_NUMBER.
                    int comma = value.indexOf(',');
                    if (comma != -1) {
                        builder.lineAnchor = anchor(value.substring(comma + 1));
                        value = value.substring(0, comma);
                    }
                    if (value.endsWith("%")) {
                        builder.line = WebvttParserUtil.parsePercentage(value);
                        builder.lineType = Cue.LINE_TYPE_FRACTION;
                    } else {
                        // A value that is neither a percentage nor an integer throws
                        // NumberFormatException, which parseCue catches, dropping the block.
                        builder.line = Integer.parseInt(value);
                        builder.lineType = Cue.LINE_TYPE_NUMBER;
                    }
                    break;
                }
                case "position": {
                    // Uses the same anchor suffix as line, but the position value is always read
                    // as a percentage.
                    int comma = value.indexOf(',');
                    if (comma != -1) {
                        builder.positionAnchor = anchor(value.substring(comma + 1));
                        value = value.substring(0, comma);
                    }
                    builder.position = WebvttParserUtil.parsePercentage(value);
                    break;
                }
                case "align":
                    builder.textAlignment = alignment(value);
                    break;
                case "size":
                    builder.width = WebvttParserUtil.parsePercentage(value);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * "center" and "middle" both map to the middle anchor. Any unknown word leaves the anchor
     * TYPE_UNSET rather than failing.
     */
    private static int anchor(String value) {
        switch (value) {
            case "start":
                return Cue.ANCHOR_TYPE_START;
            case "center":
            case "middle":
                return Cue.ANCHOR_TYPE_MIDDLE;
            case "end":
                return Cue.ANCHOR_TYPE_END;
            default:
                return Cue.TYPE_UNSET;
        }
    }

    /**
     * Maps start/left, end/right and center/middle to Layout alignments. An unknown word returns
     * null, which leaves the cue's alignment unset.
     */
    private static Layout.Alignment alignment(String value) {
        switch (value) {
            case "start":
            case "left":
                return Layout.Alignment.ALIGN_NORMAL;
            case "end":
            case "right":
                return Layout.Alignment.ALIGN_OPPOSITE;
            case "center":
            case "middle":
                return Layout.Alignment.ALIGN_CENTER;
            default:
                return null;
        }
    }
}
