package app.preview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import java.util.Objects;

import loading.LoadHandle;

import target.Target;

/**
 * Listener that finishes the success handle on load and shows the error image on failure.
 */
public final class ImageLoadCallbackWithFailure implements RequestListener {
    final ImagePreviewFragment owner;
    final LoadHandle failureHandle;
    final LoadHandle successHandle;
    final ImageView imageView;

    ImageLoadCallbackWithFailure(ImagePreviewFragment imagePreviewFragment, LoadHandle failureHandle, LoadHandle successHandle, ImageView imageView) {
        this.owner = imagePreviewFragment;
        this.failureHandle = failureHandle;
        this.successHandle = successHandle;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException p0, @Nullable Object p1, @Nullable Target p2, boolean p3) {
        ImagePreviewFragment.Factory factory = ImagePreviewFragment.FACTORY;
        owner.getClass();
        // The error image is shown only when no failure handle was supplied.
        if (failureHandle == null) {
            ImagePreviewFragment.showErrorImage(owner);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable resourceCasted = (Drawable) resource;
        
        // A null success handle is allowed and is skipped.
        LoadHandle handle = successHandle;
        if (handle != null) {
            handle.finish();
        }
        
        Objects.toString(dataSource);
        // The scale type is applied after the handle is finished, so it runs whether or not a
        // handle was given.
        ImagePreviewFragment.applyScaleType(owner, resourceCasted, imageView);
        return false;
    }
}
