/*
 * Builds GradientDrawable backgrounds filled with a single color and rounded by a given corner
 * radius.
 */
package app.ui2;

import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;

public class RoundedDrawables {
    // 创建后即丢弃的滤镜对象
    static {
        new LightingColorFilter(0xFF888888, 0);
        new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * A cornerRadius of 0 leaves square corners. The stroke uses the fill color, so any edge it
     * draws blends into the fill.
     */
    public static GradientDrawable createRoundedBackground(int color, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(0, color);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }
}
