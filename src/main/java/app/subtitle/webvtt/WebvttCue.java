/*
 * Pairs a Cue's layout values with a display interval. The mutable CueBuilder gathers those values
 * one field at a time while a parser reads a cue, and build then hands them all to the constructor
 * in one call. One builder serves many cues, with reset called between them.
 */
package app.subtitle.webvtt;

import android.text.Layout;

import player.Cue;

/** A WebVTT cue: a Cue with the time it is shown, start inclusive, end exclusive. */
public final class WebvttCue extends Cue {
    public final long startTimeUs;
    public final long endTimeUs;

    public WebvttCue(long startTimeUs, long endTimeUs, CharSequence text, Layout.Alignment textAlignment, float line,
                     int lineType, int lineAnchor, float position, int positionAnchor, float width) {
        super(text, textAlignment, line, lineType, lineAnchor, position, positionAnchor, width);
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }

    /** Collects a cue's values while it is parsed. */
    public static final class CueBuilder {
        /**
         * Package-private, so WebvttCueParser, in the same package, assigns these fields directly.
         */
        long startTime;
        long endTime;
        CharSequence text;
        Layout.Alignment textAlignment;
        float line;
        int lineType;
        int lineAnchor;
        float position;
        int positionAnchor;
        float width;

        public CueBuilder() {
            reset();
        }

        /**
         * Sets times to 0, text and alignment to null, dimensions to DIMEN_UNSET and types and
         * anchors to TYPE_UNSET. Without a reset between cues, settings absent from the next cue
         * keep the previous cue's values, because the parser assigns only the settings it finds.
         */
        public void reset() {
            startTime = 0;
            endTime = 0;
            text = null;
            textAlignment = null;
            line = DIMEN_UNSET;
            lineType = TYPE_UNSET;
            lineAnchor = TYPE_UNSET;
            position = DIMEN_UNSET;
            positionAnchor = TYPE_UNSET;
            width = DIMEN_UNSET;
        }

        /**
         * Creates a new cue on each call, so the builder can be reset and reused without touching
         * cues already built.
         */
        public WebvttCue build() {
            return new WebvttCue(startTime, endTime, text, textAlignment, line, lineType, lineAnchor, position,
                    positionAnchor, width);
        }
    }
}
