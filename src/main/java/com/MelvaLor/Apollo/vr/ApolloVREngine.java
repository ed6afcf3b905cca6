/*
 * Wraps a VR environment in an Android FrameLayout that holds control views, a cursor view and a
 * full-size SurfaceView the scene is drawn onto. Callers add control views and set the cursor
 * view, then call start(). start() attaches those views and the surface. When the surface is
 * created, each control view's ID, size, flags and vertex coordinates are registered with the
 * environment, and only then is the surface handed over. The environment calls back through one
 * weakly held callback object with texture IDs, per-frame draws, hover events, errors and stats.
 * Texture and hover results are posted to the UI thread, which keeps the focus state and the last
 * cursor position that a confirm click replays as a tap.
 */
package com.MelvaLor.Apollo.vr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.MelvaLor.Apollo.ApolloSDK;
import com.MelvaLor.Apollo.MediaPlayer;
import com.MelvaLor.Apollo.annotations.Keep;
import com.MelvaLor.Apollo.annotations.NonNull;
import com.MelvaLor.Apollo.annotations.Nullable;
import com.MelvaLor.Apollo.util.ApolloLog;
import com.MelvaLor.Apollo.vr.texture.VRView;
import com.MelvaLor.Apollo.vr.texture.VideoTexture;
import cursor.CursorEventHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class ApolloVREngine extends FrameLayout {

    /**
     * Passed unchanged to the VREnvironment constructor in init to choose the projection.
     */
    public final static int TYPE_BIG_SCREEN = 1; // 普通视频
    public final static int TYPE_180_3D = 2;     // 180 3D视频，支持SBS, TAB
    public final static int TYPE_360 = 3;

    /**
     * Bit flags, combined with bitwise OR into the vrViewFlag of addControlView; 0 means none.
     */
    public final static int FLAG_TEXTURE_FIXED_HORIZONTAL = 1; // 控制贴片水平方向旋转固定, 方形视频/图片, 或者不需要跟着视频变换的贴片可设置
    public final static int FLAG_CONTROL_VIEW_FOLLOWING = 1<<1; // 控制贴片跟着视角变化
    public final static int FLAG_BIND_WITH_VIDEO = 1 << 2; // 控制跟着视频宽高变化

    /**
     * Auto IDs start at 100 so they never collide with the fixed cursor ID 1.
     */
    public static final int VIEW_ID_AUTO_BEGIN = 100;
    public static final int VIEW_ID_CURSOR = 1;

    /**
     * All error codes are negative, because isSupportVR treats any result of zero or more as
     * supported.
     */
    public static final int VR_SUPPORT_ERROR_NO_GYROSCOPE = -4001; // 陀螺仪不存在
    public static final int VR_SUPPORT_ERROR_NO_ACCELEROMETER = -4002; // 加速器不存在
    public static final int VR_SUPPORT_ERROR_HARDWARE_FETCH_EXCEPTION = -4003; // 陀螺仪或加速器发生异常
    public static final int VR_SUPPORT_ERROR_NO_CONTEXT = -4004; // 必须要传入context
    public static final int VR_SUPPORT_ERROR_NO_FEATURE = -4005; // 设备不支持VR功能
    public static final int VR_SUPPORT_ERROR_APOLLO_INIT = -4006; // SDK初始化失败

    /**
     * Null until the first sensor check; after that the sensor result, success or failure, is
     * reused for the life of the process.
     */
    private static Integer sHardwareSupportResult;

    private static final String TAG = "ApolloVREngine";
    private VREnvironment mVREnv;
    private SurfaceListener mSurfaceListener;
    private VideoTexture mVideoTexture;
    private ApolloVRListener mApolloVRListener;

    /**
     * Kept in insertion order; initView attaches the views in this order, and the IDs in it key
     * both texture lookup and hover routing.
     */
    private final List<VRView> mControlVRViews = new ArrayList<>();

    private VRView mCursorVRView;
    private OnCursorListener mCursorListener;

    /**
     * Target resolved from the cursor through CursorEventHelper; it is what OnCursorListener
     * reports focus changes against.
     */
    @Nullable
    View mFocusingView;
    /**
     * Control view currently under the cursor; blank-surface touches are forwarded to it, and it
     * is null when the hover ended or matched no view.
     */
    @Nullable
    VRView mFocusingControlVRView;

    /**
     * getAndIncrement gives the first added view ID 100, the next 101, and so on.
     */
    private final AtomicInteger mViewIDCreator = new AtomicInteger(VIEW_ID_AUTO_BEGIN);

    /**
     * Last hover position, replayed by notifyUserConfirmClick; both are 0 until the first hover
     * arrives.
     */
    private float mMoveX;
    private float mMoveY;
    /**
     * Set only when VREnvironment.start() returns true and cleared only when stop() returns true;
     * pause, resume and resetVRViewPose refuse to run while it is false.
     */
    private boolean mIsEnvStarted;

    /**
     * Makes onSurfaceCreate register control view coordinates only once, even if the surface is
     * destroyed and created again.
     */
    private boolean mControlViewSetupped = false;

    /**
     * surface life cycle listener
     */
    @Keep
    public interface SurfaceListener {

        /**
         * on surface created and mVideoTexture init
         * @param surface
         */
        void onSurfaceCreated(Surface surface);

        /**
         * Called from the posted texture callback on the UI thread, and only when the video
         * texture has a non-null Surface.
         */
        void onSurfaceDestroyed(Surface surface);
    }

    /**
     * listener to cursor event
     */
    @Keep
    public interface OnCursorListener {
        /**
         * Notify cursor focus changed, used for interact control view state changed
         * @param VREngine
         * @param cursorView
         * @param hasFocus
         * @param focusView
         */
        void onCursorFocusChanged(ApolloVREngine VREngine, View cursorView, boolean hasFocus, @Nullable View focusView);
    }

    /**
     * onError's return value is passed back to the environment as "handled". onClickBlank fires
     * for taps on the render surface when no control view has hover focus.
     */
    @Keep
    public interface ApolloVRListener {
        /**
         * callback when error occurs
         * @param VREngine
         * @param errorType
         * @param errorCode
         * @return true means handled
         */
        boolean onError(ApolloVREngine VREngine, int errorType, int errorCode);

        /**
         * callback when upload stats
         * @param VREngine
         * @param statMap
         */
        void onUploadStat(ApolloVREngine VREngine, Map<String, String> statMap);

        /**
         * callback when click blank space
         * @param VREngine
         */
        void onClickBlank(ApolloVREngine VREngine);
    }

    /**
     * setVRMode sends ordinal(), so DEFAULT is 0 and FOLLOWING is 1; reordering these constants
     * changes the values sent.
     */
    public enum VRMode {
        /**
         * 默认
         */
        VR_MODE_DEFAULT,
        VR_MODE_FOLLOWING
    }

    /**
     * Turns a confirm input into a full tap at the last hover position, so views react as if
     * touched there.
     */
    public void notifyUserConfirmClick() {
        // DOWN must come before UP for the pair to be handled as a click.
        dispatchTouchEvent(CursorEventHelper.createCursorEvent(mMoveX, mMoveY, MotionEvent.ACTION_DOWN, InputDevice.SOURCE_TOUCHSCREEN));
        dispatchTouchEvent(CursorEventHelper.createCursorEvent(mMoveX, mMoveY, MotionEvent.ACTION_UP, InputDevice.SOURCE_TOUCHSCREEN));
    }


    /**
     * Every constructor ends in init, so mVREnv exists before any public method is called.
     */
    public ApolloVREngine(int vrType, @NonNull Context context) {
        super(context);
        init(vrType, context);
    }

    public ApolloVREngine(int vrType, @NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(vrType, context);
    }

    public ApolloVREngine(int vrType, @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(vrType, context);
    }

    /**
     * this constructor will call {@link #ApolloVREngine(int, Context)} with {@link #TYPE_BIG_SCREEN} type
     * @param context
     */
    public ApolloVREngine(@NonNull Context context) {
        this(TYPE_BIG_SCREEN, context);
    }

    /**
     * this constructor will call {@link #ApolloVREngine(int, Context, AttributeSet)} with {@link #TYPE_BIG_SCREEN} type
     * @param context
     * @param attrs
     */
    public ApolloVREngine(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(TYPE_BIG_SCREEN, context, attrs);
    }

    /**
     * this constructor will call {@link #ApolloVREngine(int, Context, AttributeSet, int)} with {@link #TYPE_BIG_SCREEN} type
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ApolloVREngine(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        this(TYPE_BIG_SCREEN, context, attrs, defStyle);
    }

    /*-------------------------------------------------------- public methods --------------------------------------------------------*/


    /**
     * add control view, must call before {@link #start()}
     * @param vrView
     * @param width
     * @param height
     * @param vrViewFlag, see {@link #FLAG_TEXTURE_FIXED_HORIZONTAL}, {@link #FLAG_CONTROL_VIEW_FOLLOWING}, {@link #FLAG_BIND_WITH_VIDEO}
     */
    public IVRView addControlView(@NonNull IVRView vrView, int width, int height, int vrViewFlag, @Nullable float[] vertexCoord) {

        // These layout params are applied later when initView adds the view to this layout.
        FrameLayout.LayoutParams params = new LayoutParams(width, height);

        int vrViewID = mViewIDCreator.getAndIncrement();

        // The returned VRView wraps the caller's view and is what the engine attaches, renders and
        // routes hover events to.
        VRView textureVRView = new VRView(getContext(), vrView, vrViewID, params, vrViewFlag, vertexCoord);
        mControlVRViews.add(textureVRView);

        return textureVRView;
    }

    /**
     * Same as the flagged overload with flag 0, so the view neither follows the view angle nor
     * resizes with the video.
     */
    public IVRView addControlView(@NonNull IVRView vrView, int width, int height, @Nullable float[] vertexCoord) {
        return addControlView(vrView, width, height, 0, vertexCoord);
    }

    public static boolean isSupportVR() {
        return getVRSupportCode() >= 0;
    }

    /**
     * Checks run from cheapest to most costly and stop at the first failure: context, then sensors
     * (cached), then SDK initialisation, then the global "ro.global.feature.vr" option, which must
     * equal "1".
     */
    public static int getVRSupportCode() {

        // Not cached, so a missing context gives -4004 again on every call until a context is
        // available.
        Context context = ApolloSDK.getApplicationContext();
        if (null == context) {
            ApolloLog.e(TAG, "Application context is null");
            return VR_SUPPORT_ERROR_NO_CONTEXT;
        }

        if (null == sHardwareSupportResult) {
            try {
                SensorManager sm = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
                // The gyroscope is checked first, so a device missing both sensors reports -4001.
                sHardwareSupportResult = (null == sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE)) ? VR_SUPPORT_ERROR_NO_GYROSCOPE :
                        (null == sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)) ? VR_SUPPORT_ERROR_NO_ACCELEROMETER : 0;
            } catch (Exception e) {
                ApolloLog.e(TAG, "", e);
                sHardwareSupportResult = VR_SUPPORT_ERROR_HARDWARE_FETCH_EXCEPTION;
            }
        }

        // A cached sensor failure returns at once without initialising the SDK; with no gyroscope,
        // every later call returns -4001 here.
        if (sHardwareSupportResult < 0) {
            return sHardwareSupportResult;
        }

        // Runs on every call that gets past the sensor check, so this path can be costly.
        if (!ApolloSDK.initialize(context)) {
            return VR_SUPPORT_ERROR_APOLLO_INIT;
        }

        if (!"1".equals(MediaPlayer.getGlobalOption("ro.global.feature.vr"))) {
            return VR_SUPPORT_ERROR_NO_FEATURE;
        }

        return 0;
    }

    /**
     * set global vr option
     * @param option
     * @param value
     */
    public static int setGlobalOption(String option, String value) {
        // Global options go through VREnvironment statically and need no engine instance.
        return VREnvironment.setGlobalOption(option, value);
    }

    /**
     * set vr device params
     * @param value
     */
    public static void setDeviceParams(@NonNull String value) {
        // The string is stored as the global option "rw.global.vr_device_params".
        setGlobalOption("rw.global.vr_device_params", value);
    }

    /**
     * set vr device params
     * @param value
     */
    public static void setDeviceParams(@NonNull VRDeviceParams value) {
        // A null argument is logged and ignored even though the parameter is marked NonNull.
        if (value == null) {
            ApolloLog.e(TAG, "setDeviceParams params is null");
            return;
        }
        // Sends the object's toString() form through the string overload.
        setDeviceParams(value.toString());
    }

    public static String getGlobalOption(String option) {
        return VREnvironment.getGlobalOption(option);
    }

    public static String getGlobalOption(String option, String defValue) {
        return VREnvironment.getGlobalOption(option, defValue);
    }

    /**
     * set vr engine params
     * @param option
     * @param value
     */
    public int setOption(String option, String value) {
        // Per-instance options go to this engine's environment, unlike the static global options.
        return mVREnv.setOption(option, value);
    }

    /**
     * get vr engine params
     * @param option
     */
    public String getOption(String option) {
        return mVREnv.getOption(option);
    }

    /**
     * get vr engine params
     * @param option
     */
    public String getOption(String option, String defValue) {
        return mVREnv.getOption(option, defValue);
    }

    /**
     * set cursor view
     * @param vrView
     * @param width
     * @param height
     */
    public IVRView setCursorView(@NonNull IVRView vrView, int width, int height, @Nullable float[] vertexCoord, OnCursorListener cursorListener) {

        // The cursor is a single view with the fixed ID 1. A second call replaces it, and only the
        // view set before start() is attached.
        FrameLayout.LayoutParams params = new LayoutParams(width, height);
        mCursorVRView = new VRView(getContext(), vrView, VIEW_ID_CURSOR, params);
        mCursorListener = cursorListener;
        // With null coordinates the environment keeps whatever cursor geometry it already has.
        if (vertexCoord != null) {
            mVREnv.setCursorVertexCoord(vertexCoord);
        }
        return mCursorVRView;
    }

    /**
     * set listener to listen the life cycle of video Surface
     * @param surfaceListener
     */
    public void setSurfaceListener(SurfaceListener surfaceListener) {
        mSurfaceListener = surfaceListener;
    }

    /**
     * set listener to listen some event, such as click blank space, error
     * @param apolloVRListener
     */
    public void setApolloVRListener(@NonNull ApolloVRListener apolloVRListener) {
        mApolloVRListener = apolloVRListener;
    }

    /**
     * set scene to VREnvironment
     * @param sceneName, scene name
     * @param scenePath, scene path
     * @param vertexCoord
     */
    public void setScene(String sceneName, String scenePath, @Nullable float[] vertexCoord) {
        if (TextUtils.isEmpty(sceneName) || TextUtils.isEmpty(scenePath)) {
            ApolloLog.e(TAG, "setScene file is empty!!");
            return;
        }
        mVREnv.setScene(sceneName, scenePath, vertexCoord);
    }

    public void setScreenVertexCoord(float[] vertexCoord) {
        mVREnv.setScreenVertexCoord(vertexCoord);
    }

    /**
     * Forwards the video size to the environment, then resizes views that follow the video to half
     * the screen's longer side at the video's aspect ratio.
     */
    public void updateVideoTextureSize(int videoWidth, int videoHeight) {
        if(0 == videoWidth || 0 == videoHeight) {
            ApolloLog.w(TAG, "updateVideoTextureSize w:" + videoWidth + ",h:" + videoHeight);
            return;
        }

        mVREnv.updateVideoTextureSize(videoWidth, videoHeight);

        // 变更相对目标view的坐标大小
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The longer display side is used, so the result does not depend on orientation.
        int screenW = Math.max(dm.widthPixels, dm.heightPixels);

        int w = screenW/2;
        // Integer arithmetic. For example, screenW 2400 gives w 1200, and a 1920x1080 video gives
        // h = 1200*1080/1920 = 675.
        int h = w*videoHeight/videoWidth;

        ApolloLog.i(TAG, "screenW:" + screenW + ",w:" + w + ",h:" + h);
        // Only views added with FLAG_BIND_WITH_VIDEO are resized; other control views keep their
        // own size.
        for(VRView vrView : mControlVRViews) {
            if(vrView.isBindWithVideo()) {
                vrView.resizeForVideo(w, h);
            }
        }
    }

    /**
     * start the VR engine
     */
    public void start() {
        // A second start() is only logged and ignored.
        if(mIsEnvStarted) {
            ApolloLog.w(TAG, "call stop error, already start");
            return;
        }

        // initView reads mCursorVRView, so setCursorView must be called before start(). If the
        // environment fails to start, no views are attached and the engine stays unstarted.
        if (mVREnv.start()) {
            initView();
            mIsEnvStarted = true;
        }
    }

    /**
     * stop the VR engine
     */
    public void stop() {
        // Stop is refused before a successful start; a failed environment stop leaves the engine
        // marked started.
        if(!mIsEnvStarted) {
            ApolloLog.w(TAG, "call stop error, not start");
            return;
        }

        if (mVREnv.stop()) {
            mIsEnvStarted = false;
        }
    }

    /**
     * Calls are skipped when the environment is already paused, so repeated pauses are no-ops.
     */
    public void pause() {
        if(!mIsEnvStarted) {
            ApolloLog.w(TAG, "call pause error, not start");
            return;
        }

        // The isRunning check keeps pause from being sent twice; resume below uses the opposite
        // check.
        if(mVREnv.isRunning()) {
            mVREnv.pause();
        }
    }

    public void resume() {
        if(!mIsEnvStarted) {
            ApolloLog.w(TAG, "call resume error, not start");
            return;
        }

        if(!mVREnv.isRunning()) {
            mVREnv.resume();
        }
    }

    /**
     * this api make current video view center
     */
    public void resetVRViewPose() {
        if(!mIsEnvStarted) {
            ApolloLog.w(TAG, "call resetVRViewPose error, not start");
            return;
        }

        // Re-centres the view in the environment; it needs a started engine, because before that
        // there is nothing rendered to re-centre.
        mVREnv.resetViewPose();
    }

    /**
     * release the VR engine
     */
    public void release() {
        // Unlike stop(), no started check is made; this is passed straight to the environment.
        mVREnv.release();
    }

    public boolean setVideoScreenScaleRatio(float ratio) {
        return mVREnv.setVideoScreenScaleRatio(ratio);
    }

    /**
     * set current VR mode
     * @param vrMode
     * @return
     */
    public boolean setVRMode(VRMode vrMode) {
        // Only the enum ordinal crosses into the environment.
        return mVREnv.setVRMode(vrMode.ordinal());
    }

    /*-------------------------------------------------------- private methods --------------------------------------------------------*/

    private void callCursorEnterStateChanged(View cursorTargetView) {

        // The helper maps the hovered view to the view that should report focus.
        View newTargetView = CursorEventHelper.resolveCursorTarget(cursorTargetView);

        // If the target is unchanged, no callback fires, so repeated hovers over one view notify
        // once.
        if(mFocusingView != newTargetView) {
            // The old target always loses focus before the new one gains it. Moving onto nothing
            // reports only the loss.
            if(mFocusingView != null && mCursorListener != null) {
                mCursorListener.onCursorFocusChanged(this, mCursorVRView.asView(), false, mFocusingView);
            }

            if(newTargetView != null && mCursorListener != null) {
                mCursorListener.onCursorFocusChanged(this, mCursorVRView.asView(), true, newTargetView);
            }

            // Updated after the callbacks, so listeners still see the previous target in this
            // field while they are notified.
            mFocusingView = newTargetView;
        }
    }

    /**
     * Runs on the UI thread via onHover. Routes one hover event from the environment to the
     * control view with that ID, moves hover focus and records the position.
     */
    private void dispatchHoverEvent(int event, int viewID, float moveX, float moveY) {
        VRView lastHoverVRView = mFocusingControlVRView;
        VRView currentHoverVRView = null;

        // Only the first view with a matching ID is used. If none matches, hover focus is cleared
        // but the position is still stored.
        for (VRView vrView : mControlVRViews) {
            if(vrView.getViewID() == viewID) {
                // 不是同一个view，清除旧view状态
                if(lastHoverVRView != null && lastHoverVRView.getViewID() != viewID) {
                    // Ending the previous view's hover first means two views are never left
                    // hovered at once.
                    lastHoverVRView.dispatchHover(3, moveX, moveY);
                }

                // event 3 ends the hover, so the view keeps no focus
                if (event != 3) {
                    currentHoverVRView = vrView;
                }
                // The event goes to the view even when it is the ending event, so the view can
                // reset its own hover state.
                vrView.dispatchHover(event, moveX, moveY);

                // call cursor state change
                callCursorEnterStateChanged(vrView);

                // IDs are unique because they come from mViewIDCreator, so nothing more can match.
                break;
            }
        }

        // Set even when no view matched, which turns blank-surface touches back into blank clicks.
        mFocusingControlVRView = currentHoverVRView;

        // Only views whose hover state changed are redrawn, which avoids a redraw on every move.
        if (lastHoverVRView != currentHoverVRView) {
            if(lastHoverVRView != null) {
                lastHoverVRView.invalidate();
            }

            if(currentHoverVRView != null) {
                currentHoverVRView.invalidate();
            }
        }

        // Saved last, so a confirm click replays the most recent position even when it hit no
        // view.
        mMoveX = moveX;
        mMoveY = moveY;
    }

    /**
     * Creates the environment for the given type and hooks one callback object into all five of
     * its listener roles.
     */
    private void init(int type, @NonNull Context context) {
        VREnvironment VREnvironment = new VREnvironment(context, type);
        mVREnv = VREnvironment;

        // The callbacks hold this engine only weakly, so registering them with the environment
        // does not by itself keep the engine reachable.
        EngineCallbacks callbacks = new EngineCallbacks(this);
        mVREnv.setTextureCreateListener(callbacks);
        mVREnv.setBeforeDrawListener(callbacks);
        mVREnv.setHoverListener(callbacks);
        mVREnv.setErrorListener(callbacks);
        mVREnv.setStatListener(callbacks);
    }

    /**
     * init View Coord and view, use when surface is created
     */
    private void initView() {

        // Forwards view visibility to the environment, but only while started, because the IDs are
        // registered with it only once a surface exists.
        VRView.VisibilityListener listener = new VRView.VisibilityListener() {
            @Override
            public void onVisibilityChanged(VRView view, int visibility, int oldVisibility) {
                // Any state other than VISIBLE, INVISIBLE or GONE, is reported as hidden.
                if (mVREnv != null && mIsEnvStarted) {
                    mVREnv.setViewHiddenState(view.getViewID(), visibility!=View.VISIBLE);
                }
            }
        };


        // Children are added in list order, then the cursor, then the surface. In a FrameLayout
        // later children sit on top and get touches first.
        for (VRView vrView : mControlVRViews) {
            vrView.setOnVisibilityChangedListener(listener);
            addView(vrView, vrView.getLayoutParams());
        }

        // Throws if setCursorView was not called first.
        mCursorVRView.setOnVisibilityChangedListener(listener);
        addView(mCursorVRView, mCursorVRView.getLayoutParams());

        // surface the VR scene is rendered on, also takes touches on blank space
        SurfaceView blankView = new SurfaceView(getContext());
        // Returning true when a control view has focus consumes the touch. Returning false lets
        // the click listener below fire onClickBlank.
        blankView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // dispatch VR view touch event
                VRView vrView = mFocusingControlVRView;
                if(vrView != null) {
                    return vrView.dispatchTouch(event);
                }

                return false;
            }
        });
        final SurfaceView topBlankView = blankView;
        // The surface lifecycle drives the environment: coordinates are registered first, then the
        // surface is attached; on destruction the surface is detached.
        SurfaceHolder holder = topBlankView.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Must come before setSurface so the environment knows every control view's
                // geometry when rendering begins.
                onSurfaceCreate();
                // The engine's own measured size is used, not the surface's, since the surface
                // fills this layout.
                mVREnv.setSurface(holder.getSurface(), getMeasuredWidth(), getMeasuredHeight());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Before detaching, the surface is passed as null with a zero size.
                onSurfaceDestroy();
                mVREnv.setSurface(null, 0, 0);
            }
        });
        // Added last and full-size, so it lies over every other child and takes all touches first.
        addView(topBlankView, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // Reached only when the touch listener returned false, meaning no control view had hover
        // focus.
        topBlankView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mApolloVRListener != null) {
                    mApolloVRListener.onClickBlank(ApolloVREngine.this);
                }
            }
        });

        // Created only here, so texture callbacks that read it depend on initView having run.
        mVideoTexture = new VideoTexture();
    }

    /**
     * One object serves all the environment's callbacks. Each entry point re-reads the weak
     * reference and does nothing once the engine has been collected.
     */
    private static class EngineCallbacks implements VREnvironment.OnTextureCreateListener, VREnvironment.OnBeforeDrawListener, VREnvironment.OnHoverListener, VREnvironment.OnErrorListener, VREnvironment.OnStatListener {
        /**
         * Cleared by the garbage collector once nothing else holds the engine; every callback
         * checks for null.
         */
        WeakReference<ApolloVREngine> engineRef;

        public EngineCallbacks(ApolloVREngine engine) {
            engineRef = new WeakReference<>(engine);
        }

        @Override
        public void onTextureCreated(final int videoTextureId, final  HashMap<String, String> texturMap, final int cursorTextureID) {
            // Runs on the environment's thread; only the texture IDs are set here, and the UI work
            // is posted below.
            final ApolloVREngine engine = engineRef.get();
            if (engine == null) { return; }

            ApolloLog.d(TAG, "videoTextureId:" + videoTextureId + ", cursorTextureId:" + cursorTextureID);

            engine.mVideoTexture.setTextureId(videoTextureId);
            engine.mCursorVRView.setTextureId(cursorTextureID);

            for (VRView vrView : engine.mControlVRViews) {

                // -1 marks no usable texture; the map is keyed by the decimal view ID, for example
                // "100" -> "7" gives view 100 texture 7.
                int textureId = -1;
                try {
                    // A missing key or an unparsable value leaves -1, and that view is skipped.
                    String id = texturMap.get(String.valueOf(vrView.getViewID()));
                    textureId = id == null ? -1 : Integer.parseInt(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ApolloLog.d(TAG, "viewID:" + vrView.getViewID() + ", textureID:" + textureId);
                // Only positive IDs are applied, so a view without a texture keeps its previous
                // one.
                if(textureId > 0) {
                    vrView.setTextureId(textureId);
                }
            }

            // Listener notification and invalidation must happen on the UI thread, hence the post.
            engine.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the engine may be collected between posting and
                    // running.
                    final ApolloVREngine engine = engineRef.get();
                    if (engine == null) { return; }
                    // The surface listener is told only when the video texture really produced a
                    // Surface.
                    if (engine.mSurfaceListener != null && engine.mVideoTexture.getSurface() != null) {
                        engine.mSurfaceListener.onSurfaceCreated(engine.mVideoTexture.getSurface());
                    }
                    engine.mCursorVRView.invalidate();
                    for (VRView vrView : engine.mControlVRViews) {
                        vrView.invalidate();
                    }
                }
            });
        }

        @Override
        public void onBeforeDrawFrame(VREnvironment environment, int textureId, boolean handleMotionEvent) {
            final ApolloVREngine engine = engineRef.get();
            if (engine == null) { return; }

            // Latches the newest video frame before every draw, whether or not focus is updated.
            engine.mVideoTexture.updateTexImage();

            // update focus only every other frame unless a motion event is handled
            if (textureId % 2 != 0 || handleMotionEvent) {

                // The cursor redraws its focus only on odd texture IDs or when a motion event is
                // handled; for example, texture ID 4 with no motion skips this block and 5 runs
                // it.
                engine.mCursorVRView.updateFocus(handleMotionEvent);

                for (VRView vrView : engine.mControlVRViews) {
                    // A control view is treated as focused only if it is the hovered view and the
                    // cursor also has a resolved focus target.
                    boolean isFocusingView = engine.mFocusingView != null && vrView == engine.mFocusingControlVRView;
                    vrView.updateFocus(isFocusingView || handleMotionEvent);
                }
            }
        }

        @Override
        public void onHover(final int viewID, final int event, final float x, final float y) {
            final ApolloVREngine engine = engineRef.get();
            if (engine == null) { return; }

            // The runnable holds the engine captured here, so hover routing and focus state stay
            // on the UI thread.
            engine.post(new Runnable() {
                @Override
                public void run() {
                    engine.dispatchHoverEvent(event, viewID, x, y);
                }
            });
        }

        @Override
        public boolean onError(VREnvironment environment, int type, int code) {
            final ApolloVREngine engine = engineRef.get();
            if (engine == null) { return false; }
            // The listener's answer decides whether the environment sees the error as handled.
            if (engine.mApolloVRListener != null) {
                return engine.mApolloVRListener.onError(engine, type, code);
            }
            // False with no listener means the error counts as unhandled.
            return false;
        }

        @Override
        public void onUploadStat(VREnvironment environment, Map<String, String> statMap) {
            final ApolloVREngine engine = engineRef.get();
            if (engine == null) { return; }
            if (engine.mApolloVRListener != null) {
                engine.mApolloVRListener.onUploadStat(engine, statMap);
            }
        }
    }

    /**
     * Runs on every surface creation, but registers control view geometry with the environment
     * only the first time.
     */
    private void onSurfaceCreate() {
        ApolloLog.d(TAG, "onSurfaceCreate");
        // Recreated surfaces skip registration; the environment is expected to keep the
        // coordinates from the first time.
        if(mControlViewSetupped) {
            return;
        }

        mControlViewSetupped = true;

        for(VRView vrView : mControlVRViews) {
            View view = vrView.asView();
            // The width and height are the views' laid-out sizes at this moment, not the sizes
            // given to addControlView.
            mVREnv.addControlViewCoord(vrView.getViewID(), view.getWidth(), view.getHeight(), vrView.getVRViewFlag(), vrView.getVertexCoord());
        }
    }

    private void onSurfaceDestroy() {
        ApolloLog.d(TAG, "onSurfaceDestroy");
    }

    /**
     * Finds the control view by the Android View it wraps and sends new vertex coordinates to the
     * environment under its ID.
     */
    public void setControlViewVertexCoord(@NonNull IVRView vrView, @NonNull float[] vertexCoord) {

        if(mControlVRViews != null) {
            for(VRView view : mControlVRViews) {
                // Compares the underlying Views, so either the caller's IVRView or the wrapper
                // returned by addControlView finds the entry.
                if (view.asView() == vrView.asView()) {
                    mVREnv.setControlViewVertexCoord(view.getViewID(), vertexCoord);
                }
            }
        }
    }
}
