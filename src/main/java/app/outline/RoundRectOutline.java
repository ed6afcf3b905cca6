/*
 * Decides whether a view can be clipped to one rounded rectangle built from the inherited shape
 * model and bounds, and stores the result for the outline provider set up in the constructor.
 * applyOutline computes cornerRadius and clipNeeded, may widen the bounds, then turns view
 * clipping on or off. The provider later reads those same bounds and that radius when the system
 * asks for the outline.
 */
package app.outline;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.shape.EdgeTreatment;

class RoundRectOutline extends ClipOutlineStrategy {

    /**
     * True only when the last applyOutline found a shape that one round rect can express;
     * isUnclipped reads it.
     */
    private boolean clipNeeded = false;

    /**
     * Radius handed to the outline; applyOutline sets it on every run.
     */
    private float cornerRadius = 0f;

    RoundRectOutline(View view) {
        super();

        this.setupOutlineProvider(view);
    }

    @Override
    void applyOutline(View view) {
        if (this.shapeModel != null && this.bounds != null) {
            // Defaults to the top-right corner size, which is the radius used when the whole shape
            // is already a round rect.
            this.cornerRadius = this.shapeModel.getTopRightCornerSize().getCornerSize(this.bounds);
        } else {
            this.cornerRadius = 0f;
        }
        // A shape that isRoundRect reports as such clips directly using the top-right corner
        // size as the radius.
        boolean clipNeeded = !this.bounds.isEmpty() && this.shapeModel != null && this.shapeModel.isRoundRect(this.bounds);
        // Otherwise, when useBounds is set, try a shape whose rounded corners all lie on one side.
        if (!clipNeeded) {
            label:{
                if (!this.bounds.isEmpty()
                        && this.shapeModel != null
                        && this.useBounds) {
                    boolean isRectangular = this.shapeModel.isRoundRect(this.bounds);
                    if(!isRectangular) {
                        // A shape rounded on one side only is drawn as a round rect whose other side is pushed out of the bounds
                        isRectangular = this.shapeModel.getTopEdge() instanceof EdgeTreatment && this.shapeModel.getRightEdge() instanceof EdgeTreatment
                                            && this.shapeModel.getLeftEdge() instanceof EdgeTreatment && this.shapeModel.getBottomEdge() instanceof EdgeTreatment;
                        if (isRectangular) {
                            final float topLeftCornerSize = this.shapeModel.getTopLeftCornerSize().getCornerSize(bounds);
                            final float topRightCornerSize = this.shapeModel.getTopRightCornerSize().getCornerSize(bounds);
                            final float bottomLeftCornerSize = this.shapeModel.getBottomLeftCornerSize().getCornerSize(bounds);
                            final float bottomRightCornerSize = this.shapeModel.getBottomRightCornerSize().getCornerSize(bounds);
                            // Right side rounded, left side square: the left edge moves out by the
                            // radius so the extra rounding falls outside the view. For bounds
                            // 0..100 wide and radius 10, left becomes -10 and the round rect spans
                            // -10..100.
                            if (topLeftCornerSize == 0f && bottomLeftCornerSize == 0f && topRightCornerSize == bottomRightCornerSize) {
                                // Changes the inherited bounds in place, so the provider sees the
                                // widened rect.
                                bounds.set(bounds.left - topRightCornerSize, bounds.top, bounds.right, bounds.bottom);
                                this.cornerRadius = topRightCornerSize;
                                clipNeeded = true;
                                break label;
                            }
                            // Bottom side rounded: the top edge moves up by the bottom radius.
                            if (topLeftCornerSize == 0f && topRightCornerSize == 0f && bottomLeftCornerSize == bottomRightCornerSize) {
                                bounds.set(bounds.left, bounds.top - bottomLeftCornerSize, bounds.right, bounds.bottom);
                                this.cornerRadius = bottomLeftCornerSize;
                                clipNeeded = true;
                                break label;
                            }
                            // Left side rounded: the right edge moves out by the left radius.
                            if (topRightCornerSize == 0f && bottomRightCornerSize == 0f && topLeftCornerSize == bottomLeftCornerSize) {
                                bounds.set(bounds.left, bounds.top, bounds.right + topLeftCornerSize, bounds.bottom);
                                this.cornerRadius = topLeftCornerSize;
                                clipNeeded = true;
                                break label;
                            }
                            // Top side rounded: the bottom edge moves down by the top radius.
                            if (bottomLeftCornerSize == 0f && bottomRightCornerSize == 0f && topLeftCornerSize == topRightCornerSize) {
                                bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom + topLeftCornerSize);
                                this.cornerRadius = topLeftCornerSize;
                                clipNeeded = true;
                                break label;
                            }
                        }
                        // Edges that are not all EdgeTreatment, or corner sizes that fit none of
                        // the four patterns, leave the view unclipped.
                        clipNeeded = false;
                    }else {
                        break label;
                    }
                } else {
                    clipNeeded = false;
                }
            }
        } else {
            clipNeeded = true;
        }
        this.clipNeeded = clipNeeded;
        // isUnclipped is true when no clip is needed or the inherited unclipped flag is set; in
        // that case a plain redraw replaces the outline refresh.
        view.setClipToOutline(!isUnclipped());
        if (isUnclipped()) {
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }

    private void setupOutlineProvider(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (RoundRectOutline.this.shapeModel != null && !RoundRectOutline.this.bounds.isEmpty()) {
                    // The int casts truncate toward zero, so a left of -10.6 becomes -10; the
                    // radius stays a float.
                    outline.setRoundRect((int) RoundRectOutline.this.bounds.left, (int) RoundRectOutline.this.bounds.top, (int) RoundRectOutline.this.bounds.right, (int) RoundRectOutline.this.bounds.bottom, RoundRectOutline.this.cornerRadius);
                }
            }
        });
    }

    @Override
    boolean isUnclipped() {
        return !this.clipNeeded || this.unclipped;
    }
}
