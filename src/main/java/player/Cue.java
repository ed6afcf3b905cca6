/*
 * An immutable subtitle cue whose layout fields use the constants declared here; a field holding
 * DIMEN_UNSET or TYPE_UNSET carries no value.
 */
package player;

import android.text.Layout;

/** A piece of subtitle text and where to show it; unset values are Float/Integer.MIN_VALUE. */
public class Cue {
    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one, so testing for
     * unset must use equality.
     */
    public static final float DIMEN_UNSET = Float.MIN_VALUE;
    public static final int TYPE_UNSET = Integer.MIN_VALUE;
    /** line is a fraction of the viewport height. */
    public static final int LINE_TYPE_FRACTION = 0;
    /** line is a number of lines. */
    public static final int LINE_TYPE_NUMBER = 1;
    /**
     * An anchor says whether the start, the middle or the end of the cue sits at line or position.
     */
    public static final int ANCHOR_TYPE_START = 0;
    public static final int ANCHOR_TYPE_MIDDLE = 1;
    public static final int ANCHOR_TYPE_END = 2;

    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    /**
     * size is a float dimension like line and position, so it too may hold DIMEN_UNSET.
     */
    public final float size;

    public Cue(CharSequence text, Layout.Alignment textAlignment, float line, int lineType, int lineAnchor,
               float position, int positionAnchor, float size) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.size = size;
    }
}
