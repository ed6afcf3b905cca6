/*
 * Each init takes a new handle from a counter starting at 1 and keys both shared maps by it. Bad
 * or null JSON gives 0. Writes to an unknown handle fail, and closing an unknown handle does
 * nothing.
 */
package shadows.apollo;

import com.MelvaLor.Apollo.stream.CachedInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the engine's cached input stream: the data source is described by a JSON object;
 * written bytes are kept in memory, up to its "cache_size" (bytes; unlimited when absent), and a
 * write beyond it fails as the engine's full cache would.
 */
@Implements(value = CachedInputStream.class, isInAndroidSdk = false)
public class ShadowCachedInputStream {
    private static final Map<Long, ByteArrayOutputStream> sStreams = new ConcurrentHashMap<>();
    private static final Map<Long, Long> sLimits = new ConcurrentHashMap<>();
    private static final AtomicLong sNext = new AtomicLong(1);

    @Implementation
    protected long _nativeInitCachedInputStream(String jsonInitParam, boolean copyOnWrite) {
        try {
            JSONObject source = new JSONObject(jsonInitParam);
            long handle = sNext.getAndIncrement();
            sStreams.put(handle, new ByteArrayOutputStream());
            sLimits.put(handle, source.optLong("cache_size", Long.MAX_VALUE));
            return handle;
        } catch (JSONException | NullPointerException e) {
            return 0;
        }
    }

    @Implementation
    protected boolean _nativeWrite(long nativeInstance, byte[] buffer, int offset, int length) {
        ByteArrayOutputStream stream = sStreams.get(nativeInstance);
        if (stream == null || stream.size() + (long) length > sLimits.get(nativeInstance)) {
            return false;
        }
        stream.write(buffer, offset, length);
        return true;
    }

    @Implementation
    protected void _nativeClose(long nativeInstance) {
        sStreams.remove(nativeInstance);
        sLimits.remove(nativeInstance);
    }
}
