/*
 * Each handle owns a cache folder and a map from url to file. _prepare downloads on the calling
 * thread, while _prepareAsync does it on a new thread. Only a successful download adds the url to
 * the map, and every later query on that url depends on that entry. The file is named by the url's
 * hash in hex, and extra options are sent as request headers. Listeners set after a prepare miss
 * its callbacks, which pass null as the transformer. Each file is reported as one range, from 0 to
 * its length.
 */
package shadows.apollo;

import com.MelvaLor.Apollo.ApolloSDK;
import com.MelvaLor.Apollo.transform.IMediaFileTransformer;
import com.MelvaLor.Apollo.transform.LocalFileInfo;
import com.MelvaLor.Apollo.transform.MediaFileReader;
import com.MelvaLor.Apollo.transform.MediaFileTransformer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the engine's media file transformer (not a remuxer): preparing a url downloads the
 * stream as it is into a local cache file (option "cache_dir", else the app's cache), reported
 * through the info listener (prepare finished with its result, file completed) and the statistics
 * listener (bytes downloaded). Files are opened for reading through ShadowMediaFileReader.
 */
@Implements(value = MediaFileTransformer.class, isInAndroidSdk = false)
public class ShadowMediaFileTransformer {
    private static final class Transformer {
        File dir;
        final Map<String, File> files = new ConcurrentHashMap<>();
        IMediaFileTransformer.OnInfoListener info;
        IMediaFileTransformer.OnStatisticsListener stats;
    }

    private static final Map<Long, Transformer> sTransformers = new ConcurrentHashMap<>();
    private static final AtomicLong sNext = new AtomicLong(1);

    @Implementation
    protected static long _create(Map<String, String> coreOptions) {
        Transformer t = new Transformer();
        String dir = coreOptions == null ? null : coreOptions.get("cache_dir");
        t.dir = dir != null ? new File(dir) : new File(ApolloSDK.getApplicationContext().getCacheDir(), "apollo_transform");
        long handle = sNext.getAndIncrement();
        sTransformers.put(handle, t);
        return handle;
    }

    @Implementation
    protected static boolean _prepare(long handle, String url, Map<String, String> extraOptions) {
        Transformer t = sTransformers.get(handle);
        if (t == null) {
            return false;
        }
        int result = IMediaFileTransformer.PREPARE_RESULT_SUCCEEDED;
        long bytes = 0;
        if (url == null || url.isEmpty()) {
            result = IMediaFileTransformer.PREPARE_EMPTY_URL;
        } else {
            File file = new File(t.dir, Integer.toHexString(url.hashCode()));
            t.dir.mkdirs();
            try {
                URLConnection conn = new URL(url).openConnection();
                if (extraOptions != null) {
                    for (Map.Entry<String, String> h : extraOptions.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        bytes += n;
                    }
                }
                t.files.put(url, file);
            } catch (IOException e) {
                result = IMediaFileTransformer.PREPARE_INTERNAL_ERROR;
            }
        }
        Map<String, String> infos = new HashMap<>();
        infos.put("result", String.valueOf(result));
        if (t.info != null) {
            t.info.onInfo(null, IMediaFileTransformer.MESSAGE_TYPE_PREPARE_FINISHED, result, url, infos);
            if (result == IMediaFileTransformer.PREPARE_RESULT_SUCCEEDED) {
                t.info.onInfo(null, IMediaFileTransformer.MESSAGE_TYPE_FILE_PROCESS_COMPLETED, bytes, url, new HashMap<>());
            }
        }
        if (t.stats != null) {
            Map<String, String> stats = new HashMap<>();
            stats.put("download_bytes", String.valueOf(bytes));
            t.stats.onStatistics(null, stats);
        }
        return result == IMediaFileTransformer.PREPARE_RESULT_SUCCEEDED;
    }

    @Implementation
    protected static void _prepareAsync(final long handle, final String url, final Map<String, String> extraOptions) {
        new Thread(() -> _prepare(handle, url, extraOptions), "apollo_transform").start();
    }

    private static File file(long handle, String url) {
        Transformer t = sTransformers.get(handle);
        return t == null || url == null ? null : t.files.get(url);
    }

    @Implementation
    protected static boolean _isFileCompleted(long handle, String url) {
        return file(handle, url) != null;
    }

    @Implementation
    protected static LocalFileInfo _getFileInfo(long handle, String url) {
        File f = file(handle, url);
        if (f == null) {
            return null;
        }
        try {
            Constructor<LocalFileInfo> c = LocalFileInfo.class.getDeclaredConstructor(String.class, String.class,
                    long.class, boolean.class, long.class, String.class);
            c.setAccessible(true);
            String mime = URLConnection.guessContentTypeFromName(url);
            return c.newInstance(f.getParent(), f.getName(), f.length(), true, f.length(), mime);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cached ranges as offset/size pairs; the count of pairs. */
    @Implementation
    protected static long _getFileAvailableRanges(long handle, String url, List<Long> ranges) {
        File f = file(handle, url);
        if (f == null) {
            return 0;
        }
        ranges.add(0L);
        ranges.add(f.length());
        return 1;
    }

    @Implementation
    protected static boolean _requestFile(long handle, String url, long offset, long size) {
        File f = file(handle, url);
        return f != null && offset >= 0 && offset < f.length();
    }

    @Implementation
    protected static boolean _requestFileWithTimeUs(long handle, String url, long offset, long size, int timeInUs, int priority) {
        return _requestFile(handle, url, offset, size);
    }

    @Implementation
    protected static MediaFileReader _requestAndOpenFile(long handle, String url, long offset, long size, int priority) {
        File f = file(handle, url);
        if (f == null || offset < 0 || offset > f.length()) {
            return null;
        }
        // With a 1000-byte file, offset 200 and size 300 give a reader over bytes 200 to 500. A
        // size of 0 or less, or a range past the end, reads to 1000.
        long end = size <= 0 ? f.length() : Math.min(f.length(), offset + size);
        return ShadowMediaFileReader.open(f, offset, end);
    }

    @Implementation
    protected static MediaFileReader _requestAndOpenFile(long handle, String url, long offset, long size) {
        return _requestAndOpenFile(handle, url, offset, size, 0);
    }

    @Implementation
    protected static void _setMediaFilePlaySpeed(long handle, float speed) {
    }

    @Implementation
    protected static void _setOnInfoListener(long handle, IMediaFileTransformer.OnInfoListener listener) {
        Transformer t = sTransformers.get(handle);
        if (t != null) {
            t.info = listener;
        }
    }

    @Implementation
    protected static void _setOnStatisticsListener(long handle, IMediaFileTransformer.OnStatisticsListener listener) {
        Transformer t = sTransformers.get(handle);
        if (t != null) {
            t.stats = listener;
        }
    }

    @Implementation
    protected static void _release(long handle) {
        sTransformers.remove(handle);
    }
}
