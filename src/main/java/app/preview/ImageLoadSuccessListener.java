/*
 * Glide request listener that logs each successful load with the request URL's cache key and the
 * data source, then has the owning fragment set a scale type on the image view.
 */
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
 * Listener that requires a non-null success URL and logs it (its sanitised cache key) on every successful load.
 */
public final class ImageLoadSuccessListener implements RequestListener<Drawable> {
    final GlideUrl successHandle;
    final ImagePreviewFragment owner;
    final ImageView imageView;

    ImageLoadSuccessListener(GlideUrl successHandle, ImagePreviewFragment imagePreviewFragment, ImageView imageView) {
        this.successHandle = successHandle;
        this.owner = imagePreviewFragment;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException p0, @Nullable Object p1, @Nullable Target<Drawable> p2, boolean p3) {
        // A failure is left to Glide's default handling and logs nothing.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable resourceCasted = (Drawable) resource;
        // successHandle is read with no null check, so the constructor must get a non-null URL or
        // every successful load throws; Objects.toString prints the source, such as REMOTE or
        // MEMORY_CACHE, and gives "null" rather than throwing if none is passed.
        android.util.Log.d("ImagePreviewFragment", "loaded " + successHandle.getCacheKey() + " from " + Objects.toString(dataSource));
        
        Objects.toString(dataSource);
        // Returning false after the scale type is set lets Glide still place the drawable in its
        // target.
        ImagePreviewFragment.applyScaleType(owner, resourceCasted, imageView);
        return false;
    }
}
