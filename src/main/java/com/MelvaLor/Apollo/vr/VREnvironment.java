/*
 * Connects Java to a native VR renderer instance whose handle, nativePtr, is created in the
 * constructor and passed to every per-instance native method. A State field gates the lifecycle:
 * start moves IDLE to RUNNING, pause and resume switch between RUNNING and PAUSED, stop ends in
 * STOPPED, and release stops if needed and then frees the native instance. Native code reports
 * events through nativeCallback. It calls the texture, draw, hover and stat listeners directly on
 * the calling thread and posts every other code to a main-looper EventHandler, which forwards only
 * errors. Every native call catches UnsatisfiedLinkError and reports it, so a missing native
 * library never surfaces as an exception.
 */
package com.MelvaLor.Apollo.vr;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;

import com.MelvaLor.Apollo.annotations.Keep;
import com.MelvaLor.Apollo.annotations.NonNull;
import com.MelvaLor.Apollo.annotations.Nullable;
import com.MelvaLor.Apollo.util.ApolloLog;
import com.google.cardboard.sdk.screenparams.ScreenParamsUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Android调用native端的实现类
 */
public class VREnvironment {

    @Keep
    public interface OnBeforeDrawListener {

        /**
         * 每次渲染新帧前调用
         *
         * @param context   vr上下文
         */
        void onBeforeDrawFrame(@NonNull VREnvironment context, int textureId, boolean vrMode);
    }

    @Keep
    public interface OnErrorListener {

        /**
         * @param context   vr上下文
         * @param what      错误码
         * @param extra     错误扩展码
         */
        boolean onError(@NonNull VREnvironment context, int what, int extra);
    }

    @Keep
    public interface OnHoverListener {

        /**
         * nativeCallback passes these codes as the event argument, narrowed from its long arg2.
         */
        int HOVER_ENTER = 1;
        int HOVER_EXIT = 3;
        int HOVER_MOVE = 2;

        /**
         * @param x        cursor x coordinate value
         * @param y        cursor y coordinate value
         */
        void onHover(int cursorID, int event, float x, float y);
    }

    @Keep
    public interface OnStatListener {
        void onUploadStat(@NonNull VREnvironment context, @Nullable Map<String, String> stats);
    }

    @Keep
    public interface OnTextureCreateListener {

        /**
         * 纹理创建后调用
         */
        void onTextureCreated(int textureId, @Nullable HashMap<String, String> updateSurfaces, int needRenderFlag);
    }

    /**
     * There is no transition back to IDLE, so after stop the instance cannot be started again.
     * start accepts only IDLE.
     */
    private enum State {
        IDLE, RUNNING, PAUSED, STOPPED
    }

    /**
     * 在主线程分发native回调的消息，目前只处理错误消息
     */
    static class EventHandler extends Handler {

        /**
         * A weak reference lets the environment be garbage-collected while messages are still
         * queued. A message that arrives after that is dropped.
         */
        private WeakReference<VREnvironment> environmentRef = null;

        public EventHandler(VREnvironment environment, Looper looper) {
            super(looper);
            environmentRef = new WeakReference<>(environment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            final VREnvironment environment = environmentRef.get();
            if (null == environment) {
                return;
            }

            // Only what, arg1 and arg2 are read. The obj array that nativeCallback packs into the
            // message is not used here.
            final int event = msg.what;
            final int arg1 = msg.arg1;
            final int arg2 = msg.arg2;

            // The listener's boolean result is ignored. Messages with other codes are silently
            // discarded.
            if (event == CV_VR_MSG_ERROR && environment.errorListener != null) {
                environment.errorListener.onError(environment, arg1, arg2);
            }
        }
    }

    private static final String TAG = "VREnvironment";

    /**
     * The message codes nativeCallback dispatches on: 1 goes to textureCreateListener, 2 to
     * beforeDrawListener, 3 to hoverListener, and 5 to statListener. 4 and any other code go
     * through eventHandler.
     */
    private static final int CV_VR_MSG_AVMODE = 2;
    private static final int CV_VR_MSG_CREATE_TEXTURE = 1;
    private static final int CV_VR_MSG_ERROR = 4;
    private static final int CV_VR_MSG_HOVER = 3;
    private static final int CV_VR_MSG_STAT = 5;
    private static native String nativeGetGlobalOption(String name, String defaultValue);
    private static native int nativeSetGlobalOption(String name, String value);

    private static native String nativeGetOption(long nativePtr, String key, String defaultValue);
    private static native int nativeSetOption(long nativePtr, String key, String value);

    /**
     * Passes null as the native default. If the library is not linked, the result is "" rather
     * than null.
     */
    public static String getGlobalOption(String name) {
        String value;
        try {
            value = nativeGetGlobalOption(name, null);
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "getGlobalOption error:" + throwable.getMessage());
            value = "";
        }
        return value;
    }
    /**
     * If the library is not linked, the result is "" and not defaultValue.
     */
    public static String getGlobalOption(String name, String defaultValue) {
        String value;
        try {
            value = nativeGetGlobalOption(name, defaultValue);
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "getGlobalOption error:" + throwable.getMessage());
            value = "";
        }
        return value;
    }

    /**
     * get the device initial and base display width/height
     * @param displaySize
     */
    @Keep
    private static boolean getDisplaySize(int[] displaySize) {
        // Reaches the window manager service through reflection on hidden framework classes. Any
        // class or method that cannot be found ends in the catch below.
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = serviceManager.getMethod("getService", String.class);
            Object objectwindow = getServiceMethod.invoke(null, "window");

            Class<?> windowManager = Class.forName("android.view.IWindowManager$Stub");
            Method method_asInterface = windowManager.getMethod("asInterface", IBinder.class);
            Object iWindowManager = method_asInterface.invoke(null, objectwindow);

            Class<?> iWindowManager_class = iWindowManager.getClass();

            Method getInitialDisplaySize = iWindowManager_class.getMethod("getInitialDisplaySize", int.class, Point.class);
            Point point = new Point();
            getInitialDisplaySize.invoke(iWindowManager, Display.DEFAULT_DISPLAY, point);
            // The caller's array needs at least four slots: 0 and 1 hold the initial width and
            // height, 2 and 3 hold the base width and height.
            displaySize[0] = point.x;
            displaySize[1] = point.y;

            Method getBaseDisplaySize = iWindowManager_class.getMethod("getBaseDisplaySize", int.class, Point.class);
            Point baseDisplayPoint = new Point();
            getBaseDisplaySize.invoke(iWindowManager, Display.DEFAULT_DISPLAY, baseDisplayPoint);
            displaySize[2] = baseDisplayPoint.x;
            displaySize[3] = baseDisplayPoint.y;
        } catch (Throwable e) {
            ApolloLog.e(TAG, "", e);
            return false;
        }

        return true;
    }

    /**
     * Returns -1 when the library is not linked. Otherwise it returns whatever the native side
     * gives back.
     */
    public static int setGlobalOption(String name, String value) {
        int result;

        try {
            result = nativeSetGlobalOption(name, value);
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "setGlobalOption error:" + throwable.getMessage());
            result = -1;
        }

        return result;
    }

    private OnBeforeDrawListener beforeDrawListener;
    private OnErrorListener errorListener;
    private OnHoverListener hoverListener;
    private OnStatListener statListener;
    private OnTextureCreateListener textureCreateListener;
    /**
     * Stays 0 if nativeCreateInstance could not link, and release sets it back to 0 after freeing
     * the native instance.
     */
    private long nativePtr;

    private State state = State.IDLE;

    private EventHandler eventHandler;

    @Keep
    // called by JNI from native
    private void nativeCallback(final int msg, final int arg1, final long arg2, final String arg3, final HashMap<String, String> arg4) {
        // Once stopped, every callback is dropped, including errors and stats.
        if (state == State.STOPPED) {
            return;
        }

        final int what = msg;

        // Codes 1, 2, 3 and 5 run their listener synchronously on the thread the native side calls
        // from. Only the final else branch reaches the main thread.
        if (msg != CV_VR_MSG_CREATE_TEXTURE) {
            if (msg != CV_VR_MSG_AVMODE) {
                if (msg != CV_VR_MSG_HOVER) {
                    if (msg == CV_VR_MSG_STAT) {
                        if (statListener != null) {
                            statListener.onUploadStat(VREnvironment.this, arg4);
                        }
                    } else {
                        // The entries are copied into a new map before the message is queued. The
                        // main-thread handler runs later, so it must not rely on the map the
                        // native side passed in.
                        HashMap<String, String> class_info = null;
                        if (arg4 != null) {
                            class_info = new HashMap<>();
                            class_info.putAll(arg4);
                        }

                        // arg2 is narrowed to int to fit Message.arg2, so only its low 32 bits
                        // survive.
                        eventHandler.sendMessage(eventHandler.obtainMessage(what, arg1, (int) arg2, new Object[]{arg3, class_info}));
                    }
                } else if (hoverListener != null) {

                    // arg3 carries the cursor position as "x&y"
                    float hoverX = 0.f;
                    float hoverY = 0.f;

                    // For "120.5&64", x is 120.5 and y is 64. For "abc&3", x falls back to 0 and y
                    // is 3. "1&2&3" gives three parts and "1&" gives one part, because split drops
                    // trailing empty strings. In both cases x and y stay 0.
                    if (!TextUtils.isEmpty(arg3)) {
                        String[] result = arg3.split("&");
                        if (result.length == 2) {
                            String hoverXStr = result[0];
                            if (hoverXStr != null) {
                                try {
                                    hoverX = Float.parseFloat(hoverXStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hoverX = 0.f;
                                }
                            }

                            String hoverYStr = result[1];
                            if (hoverYStr != null) {
                                try {
                                    hoverY = Float.parseFloat(hoverYStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // arg1 is the cursor id and arg2 the hover event code, HOVER_ENTER, HOVER_MOVE
                    // or HOVER_EXIT.
                    hoverListener.onHover(arg1, (int) arg2, hoverX, hoverY);
                }
            } else if (beforeDrawListener != null) {
                // arg1 is the texture id. VR mode counts as on only when arg2 is positive.
                beforeDrawListener.onBeforeDrawFrame(VREnvironment.this, arg1, arg2 <= 0 ? false : true);
            }
        } else if (textureCreateListener != null) {
            // arg1 is the texture id, arg4 is passed on without copying, and arg2 is narrowed to
            // the render flag.
            textureCreateListener.onTextureCreated(arg1, arg4, (int) arg2);
        }
    }

    /**
     * 初始化操作，创建native实例，并在Looper.getMainLooper()绑定事件
     *
     * @param context
     * @param mode
     */
    @Keep
    public VREnvironment(@NonNull Context context, int mode) {

        // The screen pixel density is set up before the native instance is created.
        ScreenParamsUtils.initScreenPixelDensityIfNeeded(context);

        try {
            // The application context is passed so the native instance does not hold the caller's
            // possibly short-lived context.
            nativePtr = nativeCreateInstance(context.getApplicationContext(), mode);
        } catch (UnsatisfiedLinkError throwable) {
            throwable.printStackTrace();
        }

        // The handler is bound to the main looper even when native creation failed, so error
        // delivery always happens on the main thread.
        eventHandler = new EventHandler(this, Looper.getMainLooper());

    }

    /**
     * 添加控制视图坐标
     */
    private native void nativeAddControlViewCoord(long nativePtr, int viewID, int width, int height, int flag, @Nullable float[] coords);

    /**
     * 根据传入的上下文实例化一个native的实体
     *
     * @param context
     * @param mode
     * @return nativePtr
     */
    private native long nativeCreateInstance(Context context, int mode);
    private native boolean nativePause(long nativePtr);
    /**
     * 销毁native的实体
     */
    private native void nativeRelease(long nativePtr);
    private native void nativeResetViewPose(long nativePtr);
    private native boolean nativeResume(long nativePtr);
    private native void nativeSetControlViewVertexCoord(long nativePtr, int id, @NonNull float[] v);
    private native void nativeSetCursorVertexCoord(long nativePtr, float[] v);
    private native void nativeSetScene(long nativePtr, String cmd, String info, @Nullable float[] gyroinfo);
    private native void nativeSetScreenVertexCoord(long nativePtr, float[] v);
    @Deprecated
    private native void nativeSetSurface(long nativePtr, @Nullable Surface surface);
    private native void nativeSetSurfaceAndWH(long nativePtr, @Nullable Surface surface, int width, int height);
    private native void nativeSetVRMode(long nativePtr, int mode);
    private native void nativeSetVideoScreenScaleRatio(long nativePtr, float scaleRatio);
    private native void nativeSetViewHiddenState(long nativePtr, int id, boolean bHidden);
    private native boolean nativeStart(long nativePtr);
    private native boolean nativeStop(long nativePtr);
    private native void nativeUpdateVideoTextureSize(long nativePtr, int width, int height);

    /**
     * Registers a control view: its id, laid-out size, VR view flags and vertex coordinates.
     */
    public void addControlViewCoord(int viewID, int width, int height, int flag, @Nullable float[] coords) {
        try {
            nativeAddControlViewCoord(nativePtr, viewID, width, height, flag, coords);
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "addControlViewCoord error:" + throwable.getMessage());
        }
    }

    /**
     * Same fallback as getGlobalOption: "" when not linked, not null.
     */
    public String getOption(String name) {
        String value;
        try {
            value = nativeGetOption(nativePtr, name, null);
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "getOption error:" + throwable.getMessage());
            value = "";
        }

        return value;
    }

    public String getOption(String name, String defaultValue) {
        String value;
        try {
            value = nativeGetOption(nativePtr, name, defaultValue);
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "getOption error:" + throwable.getMessage());
            value = "";
        }

        return value;
    }

    public boolean isRunning() {
        // A PAUSED environment counts as not running.
        return state == State.RUNNING ? true : false;
    }

    /**
     * 暂停native，只有在state == State.RUNNING时才会重置为State.PAUSED
     */
    public boolean pause() {
        // Allowed only from RUNNING. Any other state returns false without calling native code.
        if (state != State.RUNNING) {
            ApolloLog.d(TAG, "call pause in error state:" + state);
            return false;
        }

        boolean result = false;
        try {
            result = nativePause(nativePtr);

            // The state changes only when the native side reports success. A false result leaves
            // the environment RUNNING.
            if (result) {
                state = State.PAUSED;
            } else {
                ApolloLog.d(TAG, "call pause error, current state: " + state.name());
            }
            return result;
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "pause error:" + throwable.getMessage());
        }
        return false;
    }

    /**
     * 销毁VREnvironment的实例，以及置空native的实体。如果state不为{@code State.IDLE}且不为{@code State.STOPPED}则会调用{@code stop}方法
     */
    public void release() {
        // Stopping first matters because stop needs the native instance, which is freed just
        // below. If stop fails, the instance is still released.
        if (state != State.IDLE && state != State.STOPPED) {
            stop();
        }
        if (nativePtr != 0) {
            try {
                nativeRelease(nativePtr);
            } catch (UnsatisfiedLinkError throwable) {
                ApolloLog.w(TAG, "release error:" + throwable.getMessage());
            }

            // Clearing the handle makes a second release skip nativeRelease.
            nativePtr = 0;
        }
    }

    /**
     * 重置视图位置
     */
    public void resetViewPose() {
        // Refused before start and after stop. PAUSED is accepted.
        if (state == State.IDLE || state == State.STOPPED) {
            ApolloLog.d(TAG, "call resetViewPose in error state:" + state);
            return;
        }
        try {
            nativeResetViewPose(nativePtr);
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "resetViewPose error:" + throwable.getMessage());
        }
    }

    /**
     * 重启native，只有在state == State.PAUSED才会重置为{@code State.RUNNING}
     */
    public boolean resume() {
        // Allowed only from PAUSED. It returns to RUNNING only when nativeResume succeeds.
        if (state != State.PAUSED) {
            ApolloLog.d(TAG, "call resume in error state:" + state);
            return false;
        }

        boolean result = false;

        try {
            result = nativeResume(nativePtr);
            if (result) {
                state = State.RUNNING;
            } else {
                ApolloLog.d(TAG, "call resume error, current state: " + state.name());
            }

            return result;
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "resume error:" + throwable.getMessage());
        }
        return false;
    }

    /**
     * 设置控制视图的顶点坐标
     *
     * @param id 控制视图id
     * @param v  顶点坐标
     */
    public void setControlViewVertexCoord(int id, @NonNull float[] v) {
        try {
            nativeSetControlViewVertexCoord(nativePtr, id, v);
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "setControlViewVertexCoord error:" + throwable.getMessage());
        }
    }

    /**
     * 设置光标的顶点坐标
     *
     * @param v 顶点坐标
     */
    public void setCursorVertexCoord(float[] v) {
        try {
            nativeSetCursorVertexCoord(nativePtr, v);
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "setCursorVertexCoord error:" + throwable.getMessage());
        }
    }

    /**
     * 设置场景
     */
    public void setScene(String screenMode, String mode, @Nullable float[] mideaGyroInfo) {
        try {
            nativeSetScene(nativePtr, screenMode, mode, mideaGyroInfo);
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "setScene error:" + throwable.getMessage());
        }
    }

    /**
     * 设置屏幕的顶点坐标
     *
     * @param v 顶点坐标
     */
    public void setScreenVertexCoord(float[] v) {
        try {
            nativeSetScreenVertexCoord(nativePtr, v);
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "setScreenVertexCoord error:" + throwable.getMessage());
        }
    }

    /**
     * 设置OnBeforeDrawListener
     *
     * @param beforeDrawListener
     */
    public void setBeforeDrawListener(OnBeforeDrawListener beforeDrawListener) {
        this.beforeDrawListener = beforeDrawListener;
    }

    /**
     * 设置OnErrorListener
     *
     * @param errorListener
     */
    public void setErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * 设置OnHoverListener
     *
     * @param hoverListener
     */
    public void setHoverListener(OnHoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }

    /**
     * 设置OnStatListener
     *
     * @param listener
     */
    public void setStatListener(OnStatListener listener) {
        this.statListener = listener;
    }

    /**
     * 设置OnTextureCreateListener
     *
     * @param textureCreateListener
     */
    public void setTextureCreateListener(OnTextureCreateListener textureCreateListener) {
        this.textureCreateListener = textureCreateListener;
    }

    public int setOption(String name, String value) {
        int result;
        try {
            result = nativeSetOption(nativePtr, name, value);
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "setOption error:" + throwable.getMessage());
            result = -1;
        }

        return result;
    }

    /**
     * 设置surface及其宽高，native不支持时退回到只设置surface
     *
     * @param surface
     */
    public void setSurface(@Nullable Surface surface, int surfaceWidth, int surfaceHeight) {
        // Ignored before start and after stop, so a surface created early must be set again once
        // the environment is running.
        if (state == State.IDLE || state == State.STOPPED) {
            ApolloLog.d(TAG, "call setSurface in error state:" + state);
            return;
        }

        try {
            nativeSetSurfaceAndWH(nativePtr, surface, surfaceWidth, surfaceHeight);
        } catch (UnsatisfiedLinkError throwable) {
            // If the width-and-height variant is not linked, this falls back to the older call and
            // drops the size. If both are missing, the first error's message is logged.
            try {
                nativeSetSurface(nativePtr, surface);
            } catch (UnsatisfiedLinkError throwableTem) {
                ApolloLog.w(TAG, "setSurface error:" + throwable.getMessage());
            }
        }

    }

    /**
     * 设置vr展示模式
     *
     * @param mode
     */
    public boolean setVRMode(int mode) {
        // True means only that the native method was linked and returned. This method checks
        // neither the state nor the mode value.
        try {
            nativeSetVRMode(nativePtr, mode);
            return true;
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "setVRMode error:" + throwable.getMessage());
            return false;
        }
    }

    /**
     * 设置视频屏幕缩放比例
     *
     * @param scaleRatio
     */
    public boolean setVideoScreenScaleRatio(float scaleRatio) {
        try {
            nativeSetVideoScreenScaleRatio(nativePtr, scaleRatio);
            return true;
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "setVideoScreenScaleRatio error:" + throwable.getMessage());
            return false;
        }
    }

    /**
     * 设置视图的隐藏状态
     *
     * @param bHidden true hidden state; false normal state
     */
    public void setViewHiddenState(int id, boolean bHidden) {
        try {
            nativeSetViewHiddenState(nativePtr, id, bHidden);
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "setViewHiddenState error:" + throwable.getMessage());
        }
    }

    /**
     * 开始native，只有在state为State.IDLE才会重置为{@code State.RUNNING}
     */
    public boolean start() {
        // Only an IDLE environment can start. A stopped one returns false, because nothing resets
        // the state to IDLE.
        if (state != State.IDLE) {
            ApolloLog.d(TAG, "call start in error state:" + state);
            return false;
        }

        boolean result = false;
        try {
            result = nativeStart(nativePtr);
            if (result) {
                state = State.RUNNING;
            } else {
                ApolloLog.d(TAG, "call start error, current state: " + state.name());
            }

            return result;
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "start error:" + throwable.getMessage());
        }
        return false;
    }

    /**
     * 停止native，如果{@code state}是{@code State.PAUSED}, {@code State.RUNNING}则会{@code state}置为{@code State.STOPPED}
     */
    public boolean stop() {
        // Works from RUNNING or PAUSED. If nativeStop returns false, the state stays as it was,
        // and a later release will try to stop again.
        if (state == State.IDLE || state == State.STOPPED) {
            ApolloLog.d(TAG, "call stop in error state:" + state);
            return false;
        }

        boolean result = false;
        try {
            result = nativeStop(nativePtr);
            if (result) {
                state = State.STOPPED;
            } else {
                ApolloLog.d(TAG, "call stop error, current state: " + state.name());
            }

            return result;
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "stop error:" + throwable.getMessage());
        }
        return false;
    }

    /**
     * 更新视频纹理大小
     *
     * @param width  width
     * @param height height
     */
    public void updateVideoTextureSize(int width, int height) {
        // Like setSurface, this is ignored before start and after stop, but it logs at warning
        // level.
        if (state == State.IDLE || state == State.STOPPED) {
            ApolloLog.w(TAG, "call updateVideoTextureSize in error state:" + state);
            return;
        }
        try {
            nativeUpdateVideoTextureSize(nativePtr, width, height);
        } catch (UnsatisfiedLinkError throwable) {
            ApolloLog.w(TAG, "updateVideoTextureSize error:" + throwable.getMessage());
        }
    }
}
