package com.MelvaLor.Apollo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Apollo player engine (the native MediaPlayer of libu3player.so), which can't be
 * had here. It is not a decoder: global options are kept in a map, registered actions get the
 * engine's log lines, and a player reads only the metadata of its stream (the MP4 "moov" box:
 * duration from "mvhd", picture size from "tkhd"). Playing advances the position with the clock
 * and reports completion at the end; errors and infos come with the engine's codes, on the main
 * thread. Before preparing, the player asks the app's ApolloSDKDelegate for its option string.
 */
public class MediaPlayer {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_IO = -1004;
    public static final int MEDIA_ERROR_UNSUPPORTED = -1010;

    private static final Map<String, String> sGlobalOptions = new ConcurrentHashMap<>();
    private static final Map<String, ApolloAction> sGlobalActions = new ConcurrentHashMap<>();
    private static final List<String> UN_REUSE_SETTINGS = Arrays.asList(
            "rw.instance.cache_key", "rw.instance.url_post_body", "rw.instance.config_dest_url");
    private static final long sClockBaseNs = System.nanoTime();
    private static volatile long sUnetPointer;
    private static volatile Context sContext;
    private static volatile ApolloSDKDelegate sDelegate;

    // ---- the engine, process wide ----

    static void _nativeSetContextAndFilesPath(Context context, String filesPath) {
        sContext = context.getApplicationContext();
        sGlobalOptions.put("ro.global.files_path", filesPath);
    }

    static void _nativeInitialize() {
        sGlobalOptions.put("ro.global.feature.vr", "1");
        sGlobalOptions.put("ro.global.feature.m3u8_discontinuity", "1");
        sGlobalOptions.put("ro.global.feature.rendering_filter", "0");
        log("engine initialized, files " + sGlobalOptions.get("ro.global.files_path"));
    }

    /** The app's delegate, as ApolloSDK hands it to the engine. */
    public static void setApolloSDKDelegate(ApolloSDKDelegate delegate) {
        sDelegate = delegate;
        log("delegate set, runtime level " + delegate.getRuntimeLevel() + ", log level " + delegate.getGlobalLogLevel());
    }

    public static void setUnetPointer(long pointer) {
        sUnetPointer = pointer;
        sGlobalOptions.put("ro.global.network_module", pointer != 0 ? "unet" : "ffmpeg");
        log("unet bound");
    }

    public static void setGlobalOption(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        sGlobalOptions.put(key, value);
    }

    public static String getGlobalOption(String key) {
        return key == null ? null : sGlobalOptions.get(key);
    }

    public static void setGlobalApolloAction(String type, ApolloAction action) {
        if (type != null && action != null) {
            sGlobalActions.put(type, action);
        }
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static Map<String, String> getFeatureOptions(Context context) {
        return getFeatureOptions();
    }

    /** The engine's features ("ro.global.feature.*"), "1" when present. */
    public static Map<String, String> getFeatureOptions() {
        Map<String, String> features = new TreeMap<>();
        for (Map.Entry<String, String> e : sGlobalOptions.entrySet()) {
            if (e.getKey().startsWith("ro.global.feature.")) {
                features.put(e.getKey(), e.getValue());
            }
        }
        return features;
    }

    public static Map<String, String> getGlobalOptions(Context context) {
        return getGlobalOptions();
    }

    public static Map<String, String> getGlobalOptions() {
        return new TreeMap<>(sGlobalOptions);
    }

    /** Instance settings that belong to one stream and must not be copied to the next. */
    public static List<String> getApolloSettingsUnReuseList() {
        return new ArrayList<>(UN_REUSE_SETTINGS);
    }

    public static long getApolloTimeNs() {
        return System.nanoTime() - sClockBaseNs;
    }

    public static long getApolloTimeUs() {
        return getApolloTimeNs() / 1000;
    }

    public static long getApolloTimeMs() {
        return getApolloTimeNs() / 1000000;
    }

    /** Engine log lines go to the NOTIFY_APOLLO_LOG action while "rw.global.enable_alog_listener" is "1". */
    @SuppressWarnings("unchecked")
    static void log(String line) {
        ApolloAction action = sGlobalActions.get("NOTIFY_APOLLO_LOG");
        if (action == null || !"1".equals(sGlobalOptions.get("rw.global.enable_alog_listener"))) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("alog", "[apollo] " + line + "^`");
        action.execute(null, params, null);
    }

    // ---- one player ----

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mOptions = new HashMap<>();
    private String mUrl;
    private Map<String, String> mHeaders;
    private OnPreparedListener mOnPrepared;
    private OnCompletionListener mOnCompletion;
    private OnErrorListener mOnError;
    private OnInfoListener mOnInfo;
    private OnVideoSizeChangedListener mOnSizeChanged;
    private Surface mSurface;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mReleased;
    private long mDurationMs;
    private int mWidth;
    private int mHeight;
    private long mPositionMs;
    private long mPlayStartUptime;
    private final Runnable mCompletion = this::onReachedEnd;

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletion = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnError = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        mOnInfo = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        mOnSizeChanged = l;
    }

    public void setOption(String key, String value) {
        mOptions.put(key, value);
    }

    public String getOption(String key) {
        return mOptions.get(key);
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    public void setDataSource(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
        mPrepared = false;
    }

    /** Reads the stream's metadata off the main thread; onPrepared or onError follows on it. */
    public void prepareAsync() {
        final String url = mUrl;
        final Map<String, String> headers = mHeaders;
        ApolloSDKDelegate delegate = sDelegate;
        if (delegate != null) {
            String config = delegate.getGlobalApolloStrConfig();
            if (config != null) {
                for (String pair : config.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        mOptions.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
            }
        }
        log("prepare " + url);
        new Thread(() -> {
            long[] meta = null;
            int error = 0;
            try {
                meta = readMetadata(url, headers);
                if (meta == null) {
                    error = MEDIA_ERROR_UNSUPPORTED;
                }
            } catch (IOException e) {
                error = MEDIA_ERROR_IO;
            }
            final long[] m = meta;
            final int err = error;
            mMainHandler.post(() -> {
                if (mReleased || !url.equals(mUrl)) {
                    return;
                }
                if (err != 0) {
                    log("prepare failed " + err);
                    if (mOnError != null) {
                        mOnError.onError(this, err, 0);
                    }
                    return;
                }
                mDurationMs = m[0];
                mWidth = (int) m[1];
                mHeight = (int) m[2];
                mPositionMs = 0;
                mPrepared = true;
                if (mOnSizeChanged != null) {
                    mOnSizeChanged.onVideoSizeChanged(this, mWidth, mHeight);
                }
                if (mOnPrepared != null) {
                    mOnPrepared.onPrepared(this);
                }
            });
        }, "apollo_prepare").start();
    }

    public void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        if (mPositionMs >= mDurationMs) {
            mPositionMs = 0;
        }
        mPlaying = true;
        mPlayStartUptime = SystemClock.uptimeMillis();
        mMainHandler.postDelayed(mCompletion, mDurationMs - mPositionMs);
        log("start at " + mPositionMs);
        if (mOnInfo != null) {
            mOnInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    public void pause() {
        if (!mPlaying) {
            return;
        }
        mPositionMs = getCurrentPosition();
        mPlaying = false;
        mMainHandler.removeCallbacks(mCompletion);
        log("pause at " + mPositionMs);
    }

    public void seekTo(int positionMs) {
        if (!mPrepared) {
            return;
        }
        mPositionMs = Math.max(0, Math.min(positionMs, mDurationMs));
        if (mPlaying) {
            mPlayStartUptime = SystemClock.uptimeMillis();
            mMainHandler.removeCallbacks(mCompletion);
            mMainHandler.postDelayed(mCompletion, mDurationMs - mPositionMs);
        }
        log("seek to " + mPositionMs);
    }

    public int getCurrentPosition() {
        if (!mPlaying) {
            return (int) mPositionMs;
        }
        return (int) Math.min(mDurationMs, mPositionMs + SystemClock.uptimeMillis() - mPlayStartUptime);
    }

    public int getDuration() {
        return mPrepared ? (int) mDurationMs : 0;
    }

    public int getVideoWidth() {
        return mWidth;
    }

    public int getVideoHeight() {
        return mHeight;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void release() {
        mReleased = true;
        mPlaying = false;
        mPrepared = false;
        mMainHandler.removeCallbacks(mCompletion);
        log("release");
    }

    private void onReachedEnd() {
        mPositionMs = mDurationMs;
        mPlaying = false;
        log("completion");
        if (mOnCompletion != null) {
            mOnCompletion.onCompletion(this);
        }
    }

    /** {duration ms, width, height} from the stream's moov box, or null when it has none. */
    private static long[] readMetadata(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            try (DataInputStream in = new DataInputStream(conn.getInputStream())) {
                long[] meta = {-1, 0, 0};
                readBoxes(in, Long.MAX_VALUE, meta);
                return meta[0] < 0 ? null : meta;
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void readBoxes(DataInputStream in, long available, long[] meta) throws IOException {
        while (available >= 8) {
            long size;
            int type;
            try {
                size = in.readInt() & 0xFFFFFFFFL;
                type = in.readInt();
            } catch (EOFException end) {
                return;
            }
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            long body = size == 0 ? available - header : size - header;
            String name = new String(new byte[]{(byte) (type >> 24), (byte) (type >> 16), (byte) (type >> 8), (byte) type}, "US-ASCII");
            if (name.equals("moov") || name.equals("trak")) {
                readBoxes(in, body, meta);
            } else if (name.equals("mvhd") || name.equals("tkhd")) {
                byte[] b = new byte[(int) body];
                in.readFully(b);
                java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(b);
                boolean v1 = b[0] == 1;
                if (name.equals("mvhd")) {
                    long timescale = buf.getInt(v1 ? 20 : 12) & 0xFFFFFFFFL;
                    long duration = v1 ? buf.getLong(24) : buf.getInt(16) & 0xFFFFFFFFL;
                    meta[0] = timescale == 0 ? 0 : duration * 1000 / timescale;
                } else if (meta[1] == 0) {
                    int at = v1 ? 88 : 76;
                    meta[1] = (buf.getInt(at) >>> 16);
                    meta[2] = (buf.getInt(at + 4) >>> 16);
                }
            } else {
                skipFully(in, body);
            }
            available -= size == 0 ? available : size;
        }
    }

    private static void skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    return;
                }
                skipped = 1;
            }
            n -= skipped;
        }
    }
}
