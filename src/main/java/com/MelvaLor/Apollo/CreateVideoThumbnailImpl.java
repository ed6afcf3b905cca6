package com.MelvaLor.Apollo;

import android.content.Context;
import android.graphics.Bitmap;

import com.MelvaLor.Apollo.annotations.Nullable;

import java.io.InputStream;

/**
 * 制作一张视频缩略图的 native 实现。
 */
class CreateVideoThumbnailImpl {

    /**
     * Construct CreateVideoThumbnailImpl instance.
     */
    public CreateVideoThumbnailImpl(Context ctx) {
        // 确保 native 库已加载
        nativelib.NativeSupport.loadFromAppLib(ctx);
    }

    /**
     * Set and init operator.
     *
     * @param inputStream Input video stream.
     * @param width       Width of thumbnail.
     * @param height      Height of thumbnail.
     * @param kind        Kind of thumbnail.
     * @return true if init succeeded, false if init failed.
     */
    public native boolean initVideoThumbnailFromInputStream(InputStream inputStream, int width, int height, int kind);

    /**
     * Set and init operator.
     *
     * @param path   Local video file path.
     * @param width  Width of thumbnail.
     * @param height Height of thumbnail.
     * @param kind   Kind of thumbnail.
     * @return true if init succeeded, false if init failed.
     */
    public native boolean initializeVideoThumbnail(String path, int width, int height, int kind);

    /**
     * Finalize
     *
     * @param outputBitmap output bitmap.
     * @return true if create thumbnail bmp data succeeded.
     */
    public native boolean finalizeVideoThumbnail(@Nullable Bitmap outputBitmap);

    /**
     * Get the width of the thumbnail.
     */
    public native int getVideoThumbnailWidth();

    /**
     * Get the height of the thumbnail.
     */
    public native int getVideoThumbnailHeight();
}
