/*
 * Both init methods keep the size only when the source is readable and both sides are positive,
 * and otherwise reset it to 0. Finalize then fills only a bitmap of exactly that size, painting it
 * opaque black.
 */
package shadows.apollo;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the engine's video thumbnail maker (not a decoder): a readable, non-empty video
 * gives a thumbnail of the asked size, painted into the caller's bitmap as a blank frame.
 */
@Implements(className = "com.MelvaLor.Apollo.CreateVideoThumbnailImpl", isInAndroidSdk = false)
public class ShadowCreateVideoThumbnailImpl {
    private int width;
    private int height;

    @Implementation
    protected boolean initializeVideoThumbnail(String path, int width, int height, int kind) {
        File file = path == null ? null : new File(path);
        return init(file != null && file.isFile() && file.length() > 0, width, height);
    }

    @Implementation
    protected boolean initVideoThumbnailFromInputStream(InputStream inputStream, int width, int height, int kind) {
        try {
            return init(inputStream != null && inputStream.read() >= 0, width, height);
        } catch (IOException e) {
            return init(false, width, height);
        }
    }

    private boolean init(boolean readable, int width, int height) {
        boolean ok = readable && width > 0 && height > 0;
        this.width = ok ? width : 0;
        this.height = ok ? height : 0;
        return ok;
    }

    @Implementation
    protected boolean finalizeVideoThumbnail(Bitmap outputBitmap) {
        if (width == 0 || outputBitmap == null || outputBitmap.getWidth() != width || outputBitmap.getHeight() != height) {
            return false;
        }
        outputBitmap.eraseColor(0xFF000000);
        return true;
    }

    @Implementation
    protected int getVideoThumbnailWidth() {
        return width;
    }

    @Implementation
    protected int getVideoThumbnailHeight() {
        return height;
    }
}
