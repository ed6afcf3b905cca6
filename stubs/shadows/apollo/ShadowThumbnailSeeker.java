/*
 * Each handle keeps its url, size, duration, action and options. Start checks the url and size and
 * marks the seeker started, and any seek or stop before that is ignored. A seek clamps its time to
 * the range 0 to duration, so with a 5000 ms duration a seek to 7000 writes 5000.jpg. Only files
 * actually written are counted. Options set after creation also steer the folder, and a non-empty
 * rw.instance.cache_key replaces the url's hex hash as the folder name. Headers and cache
 * durations are only stored as options, and the other setters do nothing.
 */
package shadows.apollo;

import android.content.Context;
import android.graphics.Bitmap;

import com.MelvaLor.Apollo.ApolloSDK;
import com.MelvaLor.Apollo.InternalApolloAction;
import com.MelvaLor.Apollo.thumbnail.ThumbnailSeeker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the engine's seek-thumbnail maker (not a decoder): a thumbnail is a blank picture
 * of the asked size, written for the asked time (kept within the duration) into the cache folder
 * of the stream (option rw.instance.thumbs_base_dir, else the app's cache), and reported through
 * the seeker's action as the engine would: "1" prepared, "2" a thumbnail, "3" statistics on stop.
 * Released with rw.instance.thumbs_clear_on_stop "1", the stream's cache folder is deleted.
 */
@Implements(value = ThumbnailSeeker.class, isInAndroidSdk = false)
public class ShadowThumbnailSeeker {
    private static final class Seeker {
        String url;
        int width;
        int height;
        long durationMs;
        InternalApolloAction action;
        final Map<String, String> options = new HashMap<>();
        boolean started;
        int made;
    }

    private static final Map<Long, Seeker> sSeekers = new ConcurrentHashMap<>();
    private static final AtomicLong sNext = new AtomicLong(1);

    @Implementation
    protected static long _nativeCreate(String url, int width, int height, long duration, InternalApolloAction action) {
        Seeker seeker = new Seeker();
        seeker.url = url;
        seeker.width = width;
        seeker.height = height;
        seeker.durationMs = duration;
        seeker.action = action;
        long handle = sNext.getAndIncrement();
        sSeekers.put(handle, seeker);
        return handle;
    }

    private static File cacheDir(Seeker s) {
        String base = s.options.get("rw.instance.thumbs_base_dir");
        Context context = ApolloSDK.getApplicationContext();
        File root = base != null ? new File(base) : new File(context.getCacheDir(), "apollo_thumbs");
        String key = s.options.get("rw.instance.cache_key");
        if (key == null || key.isEmpty()) {
            key = Integer.toHexString(s.url.hashCode());
        }
        return new File(root, key);
    }

    private static void notify(Seeker s, Map<String, String> info) {
        if (s.action != null) {
            s.action.execute(info, null);
        }
    }

    @Implementation
    protected static int _nativeStart(long handle, boolean needDownload) {
        Seeker s = sSeekers.get(handle);
        if (s == null || s.url == null || s.url.isEmpty() || s.width <= 0 || s.height <= 0) {
            return -1;
        }
        long begin = System.currentTimeMillis();
        s.started = true;
        Map<String, String> info = new HashMap<>();
        info.put("thumbnail_info_type", "1");
        info.put("thumbnail_elapsed_time_ms", String.valueOf(System.currentTimeMillis() - begin));
        notify(s, info);
        return 0;
    }

    @Implementation
    protected static void _nativeSeek(long handle, long position) {
        Seeker s = sSeekers.get(handle);
        if (s == null || !s.started) {
            return;
        }
        long time = Math.max(0, Math.min(position, s.durationMs));
        File dir = cacheDir(s);
        File file = new File(dir, time + ".jpg");
        int error = 0;
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(s.width, s.height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            s.made++;
        } catch (IOException e) {
            error = 1;
        }
        Map<String, String> info = new HashMap<>();
        info.put("thumbnail_info_type", "2");
        info.put("thumbnail_time_ms", String.valueOf(time));
        info.put("thumbnail_file_path", file.getPath());
        info.put("thumbnail_error_code", String.valueOf(error));
        notify(s, info);
    }

    @Implementation
    protected static void _nativeStop(long handle) {
        Seeker s = sSeekers.get(handle);
        if (s == null || !s.started) {
            return;
        }
        s.started = false;
        Map<String, String> info = new HashMap<>();
        info.put("thumbnail_info_type", "3");
        info.put("thumbnail_count", String.valueOf(s.made));
        notify(s, info);
    }

    @Implementation
    protected static void _nativeRelease(long handle) {
        Seeker s = sSeekers.remove(handle);
        if (s != null && "1".equals(s.options.get("rw.instance.thumbs_clear_on_stop"))) {
            File dir = cacheDir(s);
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            dir.delete();
        }
    }

    @Implementation
    protected static void _nativeSetOption(long handle, String key, String value) {
        Seeker s = sSeekers.get(handle);
        if (s != null) {
            s.options.put(key, value);
        }
    }

    @Implementation
    protected static void _nativeAddHeader(long handle, String key, String value) {
        _nativeSetOption(handle, "header." + key, value);
    }

    @Implementation
    protected static void _nativeSetCacheDurationMs(long handle, long backward, long forward) {
        _nativeSetOption(handle, "rw.instance.cache_duration_ms", backward + "," + forward);
    }

    @Implementation
    protected static void _nativeAddCacheSection(long handle, long begin, long end, boolean reset) {
    }

    @Implementation
    protected static void _nativeSetSeekOnStart(long handle, boolean seekOnStart) {
    }

    @Implementation
    protected static void _nativeSetAutoNotifyCompletion(long handle, boolean autoNotifyCompletion) {
    }
}
