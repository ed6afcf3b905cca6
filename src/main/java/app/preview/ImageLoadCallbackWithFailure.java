package app.preview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import java.util.Objects;

import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.request.target.Target;

/**
 * Listener that logs the loaded URL (its sanitised cache key) on load and shows the error image on failure.
 */
public final class ImageLoadCallbackWithFailure implements RequestListener<Drawable> {
    final ImagePreviewFragment owner;
    final GlideUrl failureHandle;
    final GlideUrl successHandle;
    final ImageView imageView;

    ImageLoadCallbackWithFailure(ImagePreviewFragment imagePreviewFragment, GlideUrl failureHandle, GlideUrl successHandle, ImageView imageView) {
        this.owner = imagePreviewFragment;
        this.failureHandle = failureHandle;
        this.successHandle = successHandle;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException p0, @Nullable Object p1, @Nullable Target<Drawable> p2, boolean p3) {
        ImagePreviewFragment.Factory factory = ImagePreviewFragment.Factory;
        owner.getClass();
        // The error image is shown only when no failure handle was supplied.
        if (failureHandle == null) {
            ImagePreviewFragment.showErrorImage(owner);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable resourceCasted = (Drawable) resource;
        
        // A null success handle is allowed and is skipped.
        GlideUrl handle = successHandle;
        if (handle != null) {
            android.util.Log.d("ImagePreviewFragment", "loaded " + handle.getCacheKey() + " from " + Objects.toString(dataSource));
        }
        
        Objects.toString(dataSource);
        // The scale type is applied after the URL is logged, so it runs whether or not a
        // handle was given.
        ImagePreviewFragment.applyScaleType(owner, resourceCasted, imageView);
        return false;
    }
}
