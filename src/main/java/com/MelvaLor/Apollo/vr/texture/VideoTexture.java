/*
 * Wraps one SurfaceTexture and its Surface at a time. getSurface returns null until setTextureId
 * has run, and updateTexImage does nothing until then.
 */
package com.MelvaLor.Apollo.vr.texture;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/** The video's GL texture: the player draws into getSurface(), the VR scene samples the texture. */
public class VideoTexture {
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    /** Binds to the texture the VR environment created; a new id replaces the old surface. */
    public void setTextureId(int textureId) {
        // Releasing first means a repeated call never leaves an earlier surface and texture holder
        // alive.
        release();
        mSurfaceTexture = new SurfaceTexture(textureId);
        mSurface = new Surface(mSurfaceTexture);
    }

    /** Latches the newest video frame; called on the render thread before each frame. */
    public void updateTexImage() {
        if (mSurfaceTexture != null) {
            // SurfaceTexture.updateTexImage must run on the thread whose GL context owns the
            // texture.
            mSurfaceTexture.updateTexImage();
        }
    }

    public Surface getSurface() {
        return mSurface;
    }

    private void release() {
        if (mSurface != null) {
            mSurface.release();
            mSurfaceTexture.release();
            mSurface = null;
            mSurfaceTexture = null;
        }
    }
}
