/*
 * Paints soft shadow gradients: drawCorner fills a pie-shaped arc with a radial gradient, and
 * drawEdge fills a strip with a vertical linear gradient. Both take their colors from three alpha
 * levels of one shadow color set by setShadowColor, and both apply the caller's matrix inside a
 * save/restore pair. The gradient color and position arrays are static, so every instance
 * overwrites the same arrays on each draw call. Each draw method also changes the RectF it
 * receives.
 */
package ui.shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

public class ShadowDrawer {
    private final Path path = new Path();
    private final Paint clipPaint;
    private final Paint cornerPaint;
    private final Paint radialPaint;
    private final Paint linearPaint;
    private int lightColor;
    private int midColor;
    private int darkColor;
    private static final int[] threeStopColors;
    private static final float[] threeStopPositions;
    private static final int[] fourStopColors;
    private static final float[] fourStopPositions;

    public ShadowDrawer() {
        this.clipPaint = new Paint();
        this.cornerPaint = new Paint();
        // MEASURED_STATE_MASK is 0xFF000000, so the default shadow is black; cornerPaint must
        // already exist here because setShadowColor writes to it.
        this.setShadowColor(ViewCompat.MEASURED_STATE_MASK);
        this.clipPaint.setColor(0);
        // Flag 4 is Paint.DITHER_FLAG; linearPaint then copies this paint's flags and fill style.
        this.radialPaint = new Paint(4);
        this.radialPaint.setStyle(Paint.Style.FILL);
        this.linearPaint = new Paint(this.radialPaint);
    }

    public void drawCorner(Canvas canvas, Matrix matrix, RectF bounds, int elevation, float startAngle, float sweepAngle) {
        boolean negativeSweep = sweepAngle < 0.0F;
        Path arcPath = this.path;
        int[] colors = fourStopColors;
        // A negative sweep keeps bounds as given, skips the clip, and puts the dark color at the
        // outer radius instead of at the inner stop.
        if (negativeSweep) {
            colors[0] = 0;
            colors[1] = this.lightColor;
            colors[2] = this.midColor;
            colors[3] = this.darkColor;
        } else {
            arcPath.rewind();
            arcPath.moveTo(bounds.centerX(), bounds.centerY());
            arcPath.arcTo(bounds, startAngle, sweepAngle);
            arcPath.close();
            // Growing bounds by elevation on every side makes room for the shadow outside the arc;
            // e.g. a 20x20 box becomes 28x28 for elevation 4.
            float inset = (float)(-elevation);
            bounds.inset(inset, inset);
            colors[0] = 0;
            colors[1] = this.darkColor;
            colors[2] = this.midColor;
            colors[3] = this.lightColor;
        }

        float radius = bounds.width() / 2.0F;
        // A zero or negative radius draws nothing at all.
        if (!(radius <= 0.0F)) {
            // Gradient starts where the shadow begins inside the arc
            float innerStop = 1.0F - (float)elevation / radius;
            // With bounds 40 wide (radius 20) and elevation 4, innerStop is 0.8 and the midpoint
            // 0.9, giving stops 0, 0.8, 0.9 and 1.
            float[] positions = fourStopPositions;
            positions[1] = innerStop;
            positions[2] = innerStop + (1.0F - innerStop) / 2.0F;
            RadialGradient gradient = new RadialGradient(bounds.centerX(), bounds.centerY(), radius, colors, positions, Shader.TileMode.CLAMP);
            Paint paint = this.radialPaint;
            paint.setShader(gradient);
            canvas.save();
            canvas.concat(matrix);
            // The gradient is circular with a radius of half the width; scaling y by height/width
            // stretches it to fit non-square bounds.
            canvas.scale(1.0F, bounds.height() / bounds.width());
            if (!negativeSweep) {
                // Clipping out the original wedge keeps the shadow from painting over the corner
                // it surrounds.
                canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
                canvas.drawPath(arcPath, this.clipPaint);
            }

            canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
            canvas.restore();
        }
    }

    public void drawEdge(Canvas canvas, Matrix matrix, RectF bounds, int elevation) {
        // Net effect: the top moves up by elevation and the bottom stays put; e.g. top 10, bottom
        // 20 and elevation 4 give top 6, bottom 20, with the gradient running light at the top to
        // dark at the bottom.
        bounds.bottom += (float)elevation;
        bounds.offset(0.0F, (float)(-elevation));
        int[] colors = threeStopColors;
        colors[0] = this.lightColor;
        colors[1] = this.midColor;
        colors[2] = this.darkColor;
        Paint paint = this.linearPaint;
        float startX = bounds.left;
        float startY = bounds.top;
        float endX = bounds.left;
        float endY = bounds.bottom;
        LinearGradient gradient = new LinearGradient(startX, startY, endX, endY, colors, threeStopPositions, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, paint);
        canvas.restore();
    }

    public Paint getCornerPaint() {
        return this.cornerPaint;
    }

    public void setShadowColor(int color) {
        // Keeps the color's RGB and replaces its alpha with 68 of 255 for dark, 20 for mid and 0
        // for light; cornerPaint follows the dark value.
        this.darkColor = ColorUtils.setAlphaComponent(color, 68);
        this.midColor = ColorUtils.setAlphaComponent(color, 20);
        this.lightColor = ColorUtils.setAlphaComponent(color, 0);
        this.cornerPaint.setColor(this.darkColor);
    }

    static {
        threeStopColors = new int[3];
        threeStopPositions = new float[]{0.0F, 0.5F, 1.0F};
        fourStopColors = new int[4];
        fourStopPositions = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    }
}
