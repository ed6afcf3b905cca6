package elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.R;

import com.google.android.material.resources.MaterialAttributes;

/** Calculates surface appearance based on specified values. */
public class ElevationOverlayProvider {

  private final boolean overlayEnabled;

  private final int overlayColor;
  private final int accentColor;
  private final int surfaceColor;
  private final float displayDensity;

  public ElevationOverlayProvider(Context context) {
    this.overlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    this.accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
    this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    this.displayDensity = context.getResources().getDisplayMetrics().density;
  }

  /**
   * If elevation overlays are enabled and the given color matches the surface color in the current
   * theme, then this method returns an overlaid color based on the given elevation (dp) and current
   * theme. Otherwise, the given color is returned.
   */
  public int overlayIfSurface(int backgroundColor, float elevation) {
    // With overlays disabled or a non-surface color, the input is returned unchanged.
    if (!overlayEnabled || !isSurface(backgroundColor)) {
      return backgroundColor;
    }

    return compositeOverlay(backgroundColor, elevation);
  }

  /**
   * Returns a color with the overlay color and alpha calculated based on the given elevation (dp)
   * and current theme.
   */
  public int overlayOnSurface(float elevation) {
    return overlayIfSurface(surfaceColor, elevation);
  }

  /** Returns if elevation overlays are enabled. */
  public boolean isEnabled() {
    return overlayEnabled;
  }

  /** Returns {@code true} if the given color matches the surface color in the current theme. */
  private boolean isSurface(int backgroundColor) {
    // Alpha is forced to opaque before comparing, so a translucent surface color still counts as
    // surface.
    return ColorUtils.setAlphaComponent(backgroundColor, 255) == this.surfaceColor;
  }

  /** Composites the overlay color and alpha on top of the surface color based on the elevation. */
  public int compositeOverlay(int backgroundColor, float elevation) {
    float alpha = getOverlayAlphaFraction(elevation);

    int backgroundAlpha = Color.alpha(backgroundColor);

    // Calculate overlayed color for solid background color (colorSurface) and then reapply the
    // original alpha.
    int withOverlay =
        MaterialColors.layer(ColorUtils.setAlphaComponent(backgroundColor, 255), overlayColor, alpha);

    // The accent tint is applied only when an accent color is set and the elevation produced a
    // nonzero overlay.
    if (accentColor != 0 && alpha > 0) {
      withOverlay =
          ColorUtils.compositeColors(
              ColorUtils.setAlphaComponent(accentColor, elevationDefault), withOverlay);
    }

    // The input alpha is put back so a translucent background stays translucent after overlaying.
    return ColorUtils.setAlphaComponent(withOverlay, backgroundAlpha);
  }

  /** Returns the alpha with which the overlay color should be composited based on the elevation. */
  private float getOverlayAlphaFraction(float elevation) {
    // A zero or negative density or elevation gives no overlay, which also keeps the division and
    // log1p below in range.
    if (displayDensity <= 0 || elevation <= 0) {
      return 0;
    }
    // The elevation is divided by density, so it is expected in pixels; for example 16 px at
    // density 2.0 is 8 dp.
    float elevationDp = elevation / displayDensity;

    // Map from dp of elevation to alpha so higher levels have a higher alpha.
    return Math.min(((float) Math.log1p(elevationDp) * 4.5F + 2.0F) / 100.0F, 1.0F);
  }

  // Alpha applied to the accent overlay color.
  private static final int elevationDefault = (int) Math.round(5.1000000000000005);
}
