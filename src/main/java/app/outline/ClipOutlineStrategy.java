/*
 * Subclasses implement applyOutline for a view. The shared fields hold the shape model, a reusable
 * bounds rectangle and path, and the useBounds and unclipped flags.
 */
package app.outline;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * How a view is clipped to its shape: the shape, its bounds and path, and whether clipping is off.
 */
abstract class ClipOutlineStrategy {
    boolean unclipped = false;
    boolean useBounds = false;
    ShapeAppearanceModel shapeModel;
    RectF bounds = new RectF();
    final Path path = new Path();

    abstract void applyOutline(View view);

    abstract boolean isUnclipped();
}
