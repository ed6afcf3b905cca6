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
 * Listener that requires a non-null success handle and finishes it on every successful load.
 */
public final class ImageLoadSuccessListener implements RequestListener {
    final LoadHandle successHandle;
    final ImagePreviewFragment owner;
    final ImageView imageView;

    ImageLoadSuccessListener(LoadHandle successHandle, ImagePreviewFragment imagePreviewFragment, ImageView imageView) {
        this.successHandle = successHandle;
        this.owner = imagePreviewFragment;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException p0, @Nullable Object p1, @Nullable Target p2, boolean p3) {
        // A failure is left to Glide's default handling and does not finish the handle.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable resourceCasted = (Drawable) resource;
        // There is no null check here, so a null handle throws on success.
        successHandle.finish();
        
        Objects.toString(dataSource);
        ImagePreviewFragment.applyScaleType(owner, resourceCasted, imageView);
        return false;
    }
}
