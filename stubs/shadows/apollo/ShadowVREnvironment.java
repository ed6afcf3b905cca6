/*
 * Global options live in one shared map. Each instance's own option map is registered under a
 * pointer taken from a counter starting at 1, and the static getters and setters reach it through
 * that pointer. After release, the static setter returns -1. Textures are handed out once per
 * instance, from id 3 upward in the order the views were added, so views 10 and 20 get 3 and 4.
 * The callback reaches the real object's nativeCallback by reflection. Start, stop, pause and
 * resume always succeed.
 */
package shadows.apollo;

import android.content.Context;
import android.view.Surface;

import com.MelvaLor.Apollo.vr.VREnvironment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the engine's VR renderer (no GL drawing): it keeps the global and instance options
 * and the registered control views, and once a surface is set it creates their textures and calls
 * back as the renderer would (message 1: video texture id, cursor texture id, view id -> texture).
 */
@Implements(value = VREnvironment.class, isInAndroidSdk = false)
public class ShadowVREnvironment {
    private static final Map<String, String> sGlobalOptions = new ConcurrentHashMap<>();
    private static final Map<Long, Map<String, String>> sInstanceOptions = new ConcurrentHashMap<>();
    private static long sNextPtr = 1;

    @RealObject
    private VREnvironment realEnvironment;
    private final Map<String, String> options = new HashMap<>();
    private final List<Integer> controlViews = new ArrayList<>();
    private boolean texturesCreated;

    @Implementation
    protected static String nativeGetGlobalOption(String name, String defaultValue) {
        String value = sGlobalOptions.get(name);
        return value != null ? value : defaultValue;
    }

    @Implementation
    protected static int nativeSetGlobalOption(String name, String value) {
        sGlobalOptions.put(name, value);
        return 0;
    }

    @Implementation
    protected long nativeCreateInstance(Context context, int mode) {
        options.put("mode", String.valueOf(mode));
        long ptr;
        synchronized (ShadowVREnvironment.class) {
            ptr = sNextPtr++;
        }
        sInstanceOptions.put(ptr, options);
        return ptr;
    }

    @Implementation
    protected static String nativeGetOption(long nativePtr, String key, String defaultValue) {
        Map<String, String> options = sInstanceOptions.get(nativePtr);
        String value = options == null ? null : options.get(key);
        return value != null ? value : defaultValue;
    }

    @Implementation
    protected static int nativeSetOption(long nativePtr, String key, String value) {
        Map<String, String> options = sInstanceOptions.get(nativePtr);
        if (options == null) {
            return -1;
        }
        options.put(key, value);
        return 0;
    }

    @Implementation
    protected void nativeAddControlViewCoord(long nativePtr, int viewID, int width, int height, int flag, float[] coords) {
        controlViews.add(viewID);
    }

    @Implementation
    protected void nativeSetSurfaceAndWH(long nativePtr, Surface surface, int width, int height) {
        if (surface == null || texturesCreated) {
            return;
        }
        texturesCreated = true;
        HashMap<String, String> textures = new HashMap<>();
        int next = 3;
        for (int viewID : controlViews) {
            textures.put(String.valueOf(viewID), String.valueOf(next++));
        }
        callback(1, 1, 2, null, textures);
    }

    private void callback(int msg, int arg1, long arg2, String arg3, HashMap<String, String> arg4) {
        try {
            Method m = VREnvironment.class.getDeclaredMethod("nativeCallback", int.class, int.class, long.class,
                    String.class, HashMap.class);
            m.setAccessible(true);
            m.invoke(realEnvironment, msg, arg1, arg2, arg3, arg4);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected boolean nativeStart(long nativePtr) {
        return true;
    }

    @Implementation
    protected boolean nativeStop(long nativePtr) {
        return true;
    }

    @Implementation
    protected boolean nativePause(long nativePtr) {
        return true;
    }

    @Implementation
    protected boolean nativeResume(long nativePtr) {
        return true;
    }

    @Implementation
    protected void nativeRelease(long nativePtr) {
        sInstanceOptions.remove(nativePtr);
        options.clear();
        controlViews.clear();
    }

    @Implementation
    protected void nativeSetVRMode(long nativePtr, int mode) {
        options.put("vr_mode", String.valueOf(mode));
    }

    @Implementation
    protected void nativeSetVideoScreenScaleRatio(long nativePtr, float scaleRatio) {
        options.put("scale_ratio", String.valueOf(scaleRatio));
    }

    @Implementation
    protected void nativeSetScene(long nativePtr, String cmd, String info, float[] gyroinfo) {
        options.put("scene", cmd + ":" + info);
    }

    @Implementation
    protected void nativeSetViewHiddenState(long nativePtr, int id, boolean hidden) {
        options.put("hidden." + id, hidden ? "1" : "0");
    }

    @Implementation
    protected void nativeUpdateVideoTextureSize(long nativePtr, int width, int height) {
        options.put("video_size", width + "x" + height);
    }

    @Implementation
    protected void nativeResetViewPose(long nativePtr) {
    }

    @Implementation
    protected void nativeSetControlViewVertexCoord(long nativePtr, int id, float[] v) {
    }

    @Implementation
    protected void nativeSetCursorVertexCoord(long nativePtr, float[] v) {
    }

    @Implementation
    protected void nativeSetScreenVertexCoord(long nativePtr, float[] v) {
    }
}
