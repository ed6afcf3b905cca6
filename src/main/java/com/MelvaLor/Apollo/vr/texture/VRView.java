/*
 * Wraps an IVRView's view in a FrameLayout so the VR engine can read the view's id, flag, vertex
 * coordinates and texture id, and can forward input to it. asView and getVRViewState delegate to
 * the wrapped content. As a result, input passed through dispatchHover and dispatchTouch goes
 * straight to the content view, not to this container. A listener set with
 * setOnVisibilityChangedListener hears only about this container's own visibility.
 */
package com.MelvaLor.Apollo.vr.texture;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.MelvaLor.Apollo.vr.ApolloVREngine;
import com.MelvaLor.Apollo.vr.IVRView;

/**
 * Holds a control view (or the cursor) of a VR scene: the app's view is laid out inside it, and
 * the VR environment draws it through the texture given by setTextureId. Hover and touch from the
 * scene are passed on to the app's view in its own coordinates.
 */
public class VRView extends FrameLayout implements IVRView {
    public interface VisibilityListener {
        void onVisibilityChanged(VRView view, int visibility, int oldVisibility);
    }

    private final IVRView mContent;
    private final int mViewID;
    private final int mFlag;
    private final float[] mVertexCoord;
    private int mTextureId = -1;
    private boolean mFocused;
    /**
     * Starts at VISIBLE, so a first change to VISIBLE fires no callback.
     */
    private int mLastVisibility = VISIBLE;
    private VisibilityListener mVisibilityListener;

    public VRView(Context context, IVRView content, int viewID, FrameLayout.LayoutParams params, int flag, float[] vertexCoord) {
        super(context);
        mContent = content;
        mViewID = viewID;
        mFlag = flag;
        mVertexCoord = vertexCoord;
        setLayoutParams(params);
        View view = content.asView();
        // A view can have only one parent, and addView would throw if the content view were still
        // attached elsewhere.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The child gets only the width and height of params; gravity and margins stay on this
        // container.
        addView(view, new FrameLayout.LayoutParams(params.width, params.height));
    }

    public VRView(Context context, IVRView content, int viewID, FrameLayout.LayoutParams params) {
        this(context, content, viewID, params, 0, null);
    }

    @Override
    public View asView() {
        return mContent.asView();
    }

    @Override
    public VRViewState getVRViewState() {
        return mContent.getVRViewState();
    }

    public int getViewID() {
        return mViewID;
    }

    public int getVRViewFlag() {
        return mFlag;
    }

    public float[] getVertexCoord() {
        return mVertexCoord;
    }

    public boolean isBindWithVideo() {
        return (mFlag & ApolloVREngine.FLAG_BIND_WITH_VIDEO) != 0;
    }

    /** Gives the view the video's aspect, keeping its width. */
    public void resizeForVideo(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Integer math: a width of 800 with a 1920x1080 video gives a height of 800*1080/1920 =
        // 450.
        params.height = params.width * videoHeight / videoWidth;
        setLayoutParams(params);
    }

    public void setTextureId(int textureId) {
        mTextureId = textureId;
    }

    public int getTextureId() {
        return mTextureId;
    }

    /** Redraws into the texture when the focus changed or the view is animating. */
    public void updateFocus(boolean focused) {
        // While the view is animating, every call redraws so the texture follows each frame;
        // otherwise only a focus change triggers a redraw. postInvalidate lets this call come from
        // a thread other than the UI thread.
        if (focused != mFocused || getVRViewState() == VRViewState.ANIMATING) {
            mFocused = focused;
            postInvalidate();
        }
    }

    /** Hover from the scene: event 1 enter, 2 move, 3 exit, at (x, y) in the view. */
    public void dispatchHover(int event, float x, float y) {
        // Any event code other than 1 or 3 becomes a hover move.
        int action = event == 1 ? MotionEvent.ACTION_HOVER_ENTER
                : event == 3 ? MotionEvent.ACTION_HOVER_EXIT : MotionEvent.ACTION_HOVER_MOVE;
        MotionEvent motion = MotionEvent.obtain(0, 0, action, x, y, 0);
        // A pointer source makes dispatchGenericMotionEvent route the event to hover handling. The
        // event came from the pool, so it is recycled after dispatch.
        motion.setSource(InputDevice.SOURCE_MOUSE);
        asView().dispatchGenericMotionEvent(motion);
        motion.recycle();
    }

    public boolean dispatchTouch(MotionEvent event) {
        return asView().dispatchTouchEvent(event);
    }

    public void setOnVisibilityChangedListener(VisibilityListener listener) {
        mVisibilityListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor's visibility changes. Only changes to
        // this view's own visibility that differ from the last value seen reach the listener.
        if (changedView == this && visibility != mLastVisibility) {
            int old = mLastVisibility;
            mLastVisibility = visibility;
            if (mVisibilityListener != null) {
                mVisibilityListener.onVisibilityChanged(this, visibility, old);
            }
        }
    }
}
