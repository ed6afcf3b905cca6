/*
 * Long-click handler that passes the pressed view to the preview fragment's long-click routine.
 */
package app.preview;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final ImagePreviewFragment owner;

    public ItemLongClickListener(ImagePreviewFragment imagePreviewFragment) {
        this.owner = imagePreviewFragment;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View it) {
        ImagePreviewFragment.onImageLongClick(this.owner, it);
        // Returning false reports the event as not consumed, so Android may still run its own
        // long-press handling for the view.
        return false;
    }
}
