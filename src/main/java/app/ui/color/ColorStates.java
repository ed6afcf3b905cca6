/*
 * Helpers for ColorStateLists. createAlphaStateList builds a three-entry list from the source
 * list's colors with their alpha doubled. ensureValidColorStateList maps null to a transparent
 * list and otherwise returns its input. isEnabledInteractive tests whether a state set has the
 * enabled state plus an interaction state.
 */
package app.ui.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.StateSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

public class ColorStates {
    public static final  int DEFAULT_COLOR = android.graphics.Color.TRANSPARENT;

    private static final  int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};

    private static final  int[] SELECTED_STATE = new int[]{android.R.attr.state_selected};

    private static final  int[] FOCUSED_STATE = new int[]{android.R.attr.state_focused};

    /**
     * Used only as the lookup state for the selected entry, so a selected view takes the source's
     * selected-and-pressed color.
     */
    private static final  int[] SELECTED_PRESSED_STATE =
            new int[]{
                    android.R.attr.state_selected,
                    android.R.attr.state_pressed};

    private static final  int[] ENABLED_PRESSED_STATE =
            new int[]{
                    android.R.attr.state_enabled,
                    android.R.attr.state_pressed};
    /**
     * A null source gives transparent, and an alpha of 0 doubled stays 0, so the result is
     * transparent too.
     */
    private static  int getDoubledAlphaColor(final ColorStateList colorStateList,
            final  int[] stateSet) {
         int baseColor =
                colorStateList != null
                        ? colorStateList.getColorForState(stateSet, colorStateList.getDefaultColor())
                        : Color.TRANSPARENT;

         // Capped at 255: alpha 64 becomes 128, while alpha 200 would become 400 and is clamped to
         // 255.
         int doubledAlphaComponent = Math.min(Color.alpha(baseColor) * 2, 255);

        return ColorUtils.setAlphaComponent(baseColor, doubledAlphaComponent);
    }

    @NonNull
    public static ColorStateList createAlphaStateList(@Nullable final ColorStateList colorStateList) {
         int[][] stateSpecs = new int[3][];
         int[] colors = new int[3];

        // Entries are matched in order, so the selected entry wins over the focused entry when
        // both states apply.
        stateSpecs[0] = SELECTED_STATE;
        colors[0] = getDoubledAlphaColor(colorStateList, SELECTED_PRESSED_STATE);

        stateSpecs[1] = FOCUSED_STATE;
        colors[1] = getDoubledAlphaColor(colorStateList, FOCUSED_STATE);

        // StateSet.NOTHING matches any state, so this entry is the fallback; its color comes from
        // the pressed lookup, not the source's default color.
        stateSpecs[2] = StateSet.NOTHING;
        colors[2] = getDoubledAlphaColor(colorStateList, PRESSED_STATE);

        return new ColorStateList(stateSpecs, colors);
    }

    @NonNull
    public static ColorStateList ensureValidColorStateList(@Nullable ColorStateList colorStateList) {
        if (colorStateList == null) {
            // A transparent single-color list replaces null, so callers never receive null.
            return ColorStateList.valueOf(Color.TRANSPARENT);
        }

        if (Build.VERSION.SDK_INT <= 27
                && Color.alpha(colorStateList.getDefaultColor()) == Color.TRANSPARENT
                && Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATE, Color.TRANSPARENT))
                != Color.TRANSPARENT) {

        }

        return colorStateList;
    }

    public static  boolean isEnabledInteractive( int[] stateSet) {
         boolean hasEnabledState = false;
         boolean hasInteractionState = false;

        // Compares raw values, so negated attributes such as -state_pressed count toward neither
        // flag. E.g. {enabled, pressed} gives true, while {pressed} or an empty set gives false.
        for ( int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                hasEnabledState = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                hasInteractionState = true;
            }
        }

        return hasEnabledState && hasInteractionState;
    }
}
