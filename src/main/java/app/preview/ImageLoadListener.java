/*
 * Glide request listener that hands each loaded drawable and its image view to the owning preview
 * fragment to set a scale type, with no logging and no error image of its own.
 */
package app.preview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener<Drawable> {

    final ImagePreviewFragment owner;
    final ImageView imageView;

    ImageLoadListener(ImagePreviewFragment imagePreviewFragment, ImageView imageView) {
        this.owner = imagePreviewFragment;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException p0, @Nullable Object p1, @Nullable Target<Drawable> p2, boolean p3) {
        // Returning false leaves failures to Glide's normal handling, so an error drawable set on
        // the request can still be shown.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable resourceCasted = (Drawable) resource;
        // The fragment gets the drawable and target view first, and returning false lets Glide
        // still set the drawable on its target.
        ImagePreviewFragment.applyScaleType(owner, resourceCasted, imageView);
        return false;
    }
}
