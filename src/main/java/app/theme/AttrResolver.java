package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

public class AttrResolver {

    /** The theme's value of the attribute; a theme without one is an error naming the asker. */
    private static TypedValue resolveOrThrow(Context ctx, int attr, String component) {
        TypedValue value = MaterialAttributes.resolve(ctx, attr);
        if (value == null) {
            throw new IllegalArgumentException(component + " requires a value for attribute " + attr + " in its theme");
        }
        return value;
    }

    public static int resolveThemeColor(Context ctx, int resourceId, String fallback) {
        TypedValue value = resolveOrThrow(ctx, resourceId, fallback);
        // A non-zero resourceId means the attribute points to a color resource. Otherwise data
        // holds the color itself.
        if (value.resourceId != 0) {
            // When a theme color is set using a color resource
            return ContextCompat.getColor(ctx, value.resourceId);
        }
        return value.data;
    }

    public static int resolveViewColor(View v, int resourceId) {
        Context context = v.getContext();
        // getCanonicalName is null for anonymous and local view classes.
        String fallback = v.getClass().getCanonicalName();
        TypedValue value = resolveOrThrow(v.getContext(), resourceId, fallback);
        if (value.resourceId != 0) {
            // When a theme color is set using a color resource
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    public static Integer resolveThemeColorOrNull(Context ctx, int resourceId) {
        TypedValue value = MaterialAttributes.resolve(ctx, resourceId);
        if (value != null) {
            // When a theme color is set using a color resource
            return value.resourceId == 0 ? value.data : ContextCompat.getColor(ctx, value.resourceId);
        }
        return null;
    }

    public static int blendWithAlpha(int bgColor, int fgColor, float alpha) {
        // Scales the foreground alpha, then composites it over the background. For example, alpha
        // 255 and a factor of 0.5 give round(127.5) = 128.
        int transparentFgColor = ColorUtils.setAlphaComponent(fgColor, Math.round(Color.alpha(fgColor) * alpha));
        return ColorUtils.compositeColors(transparentFgColor, bgColor);
    }

    public static int applyAlpha(int originalColor, int alpha) {
        // Multiplying before dividing keeps precision. For example, alpha 200 and a factor of 128
        // give 200*128/255 = 100. The factor is expected in 0..255.
        return ColorUtils.setAlphaComponent(originalColor, Color.alpha(originalColor) * alpha / 255);
    }

    public static int resolveColorOrDefault(Context ctx, int resourceId, int defaultColor) {
        // Falls back only when the attribute does not resolve at all.
        Integer color = resolveThemeColorOrNull(ctx, resourceId);
        if (color != null) {
            // Found a the theme color
            return color;
        }
        return defaultColor;
    }

}
