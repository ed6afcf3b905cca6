/*
 * Clips a view to an arbitrary path: the outline provider installed at construction reads the
 * inherited path, and applyOutline turns clipping on or off from the inherited unclipped flag.
 */
package app.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

class PathOutline extends ClipOutlineStrategy {

    PathOutline(View view) {
        super();
        this.setupOutlineProvider(view);
    }

    @Override
    void applyOutline(View view) {
        view.setClipToOutline(!this.unclipped);
        // When unclipped, a plain redraw is enough; otherwise invalidateOutline makes the system
        // ask the provider for a fresh outline.
        if (this.unclipped) {
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }

    private void setupOutlineProvider(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {

            @Override
            public void getOutline(View view, Outline outline) {
                // An empty path leaves the outline unset.
                if (!PathOutline.this.path.isEmpty()) {
                    outline.setPath(PathOutline.this.path);
                }
            }
        });
    }

    @Override
    boolean isUnclipped() {
        return this.unclipped;
    }
}
