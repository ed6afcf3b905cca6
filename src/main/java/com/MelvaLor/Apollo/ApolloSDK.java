/*
 * Loads the native player libraries once per process and keeps static state that native code
 * reads: the application context, a delegate, a pointer handed to the player, and global options
 * such as the current network type. initialize must succeed before most native-facing setters have
 * any effect. A delegate stored earlier is pushed to native code during initialize, and one stored
 * later is pushed at once. Version strings are read from named ELF sections of the player .so, or
 * else from small text files next to it, and are cached per library directory. HDR checks combine
 * a decoder probe with the default display's HDR types, which are cached after the first
 * successful query.
 */
package com.MelvaLor.Apollo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Display;

import com.MelvaLor.Apollo.annotations.Keep;
import com.MelvaLor.Apollo.annotations.NonNull;
import com.MelvaLor.Apollo.annotations.Nullable;
import com.MelvaLor.Apollo.log.LogApolloAction;
import com.MelvaLor.Apollo.util.ApolloExecutors;
import com.MelvaLor.Apollo.util.ApolloLog;
import com.MelvaLor.Apollo.util.ElfSectionReader;
import com.MelvaLor.Apollo.util.H265HwSupportInfo;
import com.MelvaLor.Apollo.util.HDRSupportStatus;
import com.MelvaLor.Apollo.util.HdrDetector;
import com.MelvaLor.Apollo.util.IOUtils;
import logging.ApolloLogListener;
import nativelib.NativeSupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 ApolloSDK 用于初始化播放器环境，通知播放器网络状态，和获取播放器版本.

 *
 */
@Keep
@SuppressWarnings("deprecation")
public class ApolloSDK {
    /**
     * Version info cache keyed by library directory. It is created lazily and only touched while
     * holding the VersionInfo2 class lock in loadVersionInfoIfNeeded.
     */
    private static Map<String, VersionInfo2> sVersionInfoMap;
    public static final int LOG_LEVEL_VERBOSE = 2;
    public static final int LOG_LEVEL_DEBUG = 3;
    public static final int LOG_LEVEL_INFO = 4;
    public static final int LOG_LEVEL_WARN = 5;
    public static final int LOG_LEVEL_ERROR = 6;
    public static final String APOLLO_SERIES = "2";
    public static final String[] LIBS_PATHS = {"apollo1/", "apollo2/"};

    /**
     * Set to true only at the end of a successful initialize, inside the class lock. It is also
     * read without the lock as a fast path by initialize and the log listener setters.
     */
    private static boolean sInitialized = false;
    /**
     * Reason for the last failed initialize, cleared to null on success.
     * getInitializeFailDescription returns it only when NativeSupport lists no library paths.
     */
    private static String sInitializeFailDescription;
    /**
     * Zero means unset. setUnetNativeBindCallbackPointer ignores zero, so once a pointer is stored
     * it is only ever replaced by another non-zero value.
     */
    private static long sUnetPointer = 0;
    /**
     * Counts failed initialize attempts since the last success. A non-zero count when initialize
     * finally succeeds triggers a warning log, and then the count is reset.
     */
    private static int sLoadLibFailedCount = 0;

    private static ApolloConfig sConfig;
    private static final String TAG = "ApolloSDK";

    /**
     * Application context kept for network monitoring and updates. It stays null until
     * initApplicationContext runs, which initialize does first.
     */
    private static Context sApplicationContext;

    /**
     * Holds the caller's delegate wrapped in ApolloSDKDelegateAdapter, or null when none is set.
     */
    private static ApolloSDKDelegate sApolloSDKDelegate = null;
    /**
     * Copy-on-write list, so notifyApolloSDKDelegateChange can iterate while other threads add
     * listeners without a concurrent modification error.
     */
    private static CopyOnWriteArrayList<ApolloSDKDelegateChangedListener> sApolloSDKDelegateChangedListeners =
            new CopyOnWriteArrayList<ApolloSDKDelegateChangedListener>();

    /**
     * Reads at most the first 128 bytes of the named section and returns the first run of non-NUL
     * bytes that ends in a NUL, trimmed. It returns null if the section or channel is missing or
     * an IOException occurs. It returns "" when the window has no non-NUL byte or the run never
     * ends in a NUL. Example: bytes 0,0,' ','1','.','2',0 give begin=2, end=6 and the result
     * "1.2".
     */
    static @Nullable String getSectionStringValue(ElfSectionReader reader, String name) {
        String value = null;
        try {
            ElfSectionReader.SectionInfo section = reader.findSection(name);
            FileChannel channel = reader.getChannel();
            if (channel == null || section == null) {
                return value;
            }

            // Moves the channel to the section start so readFully fills the buffer from the first
            // byte of the section.
            channel.position(section.offset);
            ByteBuffer stringBuf = ByteBuffer.allocate(128);
            stringBuf.order(reader.byteOrder);
            ((Buffer) stringBuf).limit((int) Math.min(section.size, stringBuf.capacity()));
            ElfSectionReader.readFully(channel, stringBuf, "failed to read section " + name);

            byte[] buf = stringBuf.array();
            int begin = -1;
            int end = -1;
            // The scan covers the whole 128-byte backing array, not just the limit. Leading NULs
            // are skipped, and the first NUL after a non-NUL byte ends the value.
            for (int i = 0; i < buf.length; i++) {
                byte cur = buf[i];
                if (begin == -1 && cur != '\0') {
                    begin = i;
                } else if (begin != -1 && cur == '\0') {
                    end = i;
                    break;
                }
            }
            // If all 128 bytes are non-NUL, end stays -1 and the result is "" rather than a
            // truncated string.
            if (begin != -1 && end != -1) {
                value = new String(buf, begin, end - begin, Charset.forName("ASCII"));
            } else {
                value =  "";
            }
            value = value.trim();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns null when the player .so is absent from libPath, when its version section is empty
     * or missing, or when reading fails. childVer and buildSeq may come back null or "". The
     * finally block closes the reader and logs the elapsed milliseconds even on the early returns.
     */
    private static @Nullable VersionInfo2 loadVersionInfoFromSoFile(final String libPath) {
        final long start = System.currentTimeMillis();
        ElfSectionReader reader = null;
        String versionValue = null;
        String childVer = null;
        String buildSeq = null;
        try {
            File elfFile = new File(libPath, getPlayerSoFullName());
            if (!elfFile.exists()) {
                return null;
            }

            reader = new ElfSectionReader(elfFile);
            versionValue = getSectionStringValue(reader, ".dat.version");
            if (StringUtil.isEmpty(versionValue)) {
                return null;
            }

            childVer = getSectionStringValue(reader, ".dat.subver");
            buildSeq = getSectionStringValue(reader, ".dat.buildseq");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeSilently(reader);
            final long took = System.currentTimeMillis() - start;
            ApolloLog.v(TAG, "load so version cost:" + took);
        }
        return new VersionInfo2(versionValue, childVer, buildSeq);
    }

    /**
     * The first name in array order that exists is used, and only its first line is returned. The
     * result is null when no candidate exists, when the file is empty, or when reading throws.
     */
    private static @Nullable String loadFileContent(String parent, String[] names) {
        File file = null;
        for (String name : names) {
            File candidate = new File(parent, name);
            if (candidate.exists()) {
                file = candidate;
                break;
            }
        }
        if (file == null) {
            return null;
        }
        BufferedReader reader = null;
        String line = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            line = reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeSilently(reader);
        }
        return line;
    }

    @Nullable
    private static VersionInfo2 loadVersionInfoFromFile(String libPath) {
        String versionValue;
        String childVer;
        String buildSeq;
        final long start = System.currentTimeMillis();
        try {

            versionValue = loadFileContent(libPath, new String[]{ LIBS_LOCK, "libversion.so" });
            if (StringUtil.isEmpty(versionValue))
                return null;

            childVer = loadFileContent(libPath, new String[] { "childVer", "libchildVer.so" });
            buildSeq = loadFileContent(libPath, new String[] { "buildSeq", "libbuildSeq.so" });
            if (StringUtil.isEmpty(versionValue)) {
                return null;
            }

        } finally {
            final long took = System.currentTimeMillis() - start;
            ApolloLog.v(TAG, "load file version cost:" + took);
        }
        VersionInfo2 versionInfo = new VersionInfo2(versionValue, childVer, buildSeq);
        return versionInfo;
    }

    /**
     * The whole lookup and load runs under one lock, so concurrent callers for the same path load
     * only once. ELF sections take precedence over text files. A failed load is not cached, so the
     * next call tries again.
     */
    private static @Nullable VersionInfo2 loadVersionInfoIfNeeded(String libPath) {
        synchronized (VersionInfo2.class) {
            if (sVersionInfoMap == null) {
                sVersionInfoMap = new HashMap<String, VersionInfo2>();
            }
            VersionInfo2 versionInfo = sVersionInfoMap.get(libPath);
            if (versionInfo == null) {
                versionInfo = loadVersionInfoFromSoFile(libPath);
                if (versionInfo == null) {
                    versionInfo = loadVersionInfoFromFile(libPath);
                }
                if (versionInfo != null) {
                    sVersionInfoMap.put(libPath, versionInfo);
                }
            }
            return versionInfo;
        }
    }

    static String getLibraryPath() {
        return NativeSupport.getLibraryPath();
    }

    /**
     * @return so name
     * **/
    public static String getPlayerSoFullName() {
        // File name that loadVersionInfoFromSoFile looks for inside the library directory.
        return "libu3player.so";
    }

    /**
     * First candidate name for the version text file in loadVersionInfoFromFile.
     */
    private static final String LIBS_LOCK = ".lock";

    /**
     * apolloSO 路径
     *
     * @return
     */
    public static String getApolloSoPath() {
        // The path initialize loads libraries from when the app library path is not used or fails.
        return Global.gApolloSoPath;
    }

    /**
     * 设置播放器so加载的路径。
     * @param apolloSoPath 播放器so所在路径
     */
    public static void setApolloSoPath(String apolloSoPath) {
        // Only takes effect if set before a successful initialize, because initialize returns
        // early once sInitialized is true.
        Global.gApolloSoPath = apolloSoPath;
    }

    public static String getApolloDebugSoPath() {
        return Global.gApolloDebugSoPath;
    }

    @Keep
    public static void setApolloDebugSoPath(String apolloSoPath) {
        Global.gApolloDebugSoPath = apolloSoPath;
    }

    /**
     * ApolloSDK 初始化标志位
     *
     * @return
     */
    public static boolean isInitialized() {
        return sInitialized;
    }

    private static native void _nativeSetApolloSDKDelegate(Object delegate);

    private static void checkSDKAuth(Context context) {
    }

    /**
     * Starts true, and checkAuthorization simply returns it.
     */
    private static volatile boolean sIsAuthorized = true;

    public static boolean checkAuthorization() {
        return sIsAuthorized;
    }

    public static void initApplicationContext(@NonNull Context context) {
        // Stores the application context rather than the given one; context must not be null.
        sApplicationContext = context.getApplicationContext();
    }

    /**
     * Always logs an error and returns false, whatever the arguments.
     */
    public static boolean initUnet(Context context, String version, boolean initialized, boolean debugable, String token, int impl)  {
        ApolloLog.e(TAG, "Standalone UNET is not enabled");
        return false;
    }

    public static boolean initUnet(Context context, String version, boolean initialized, boolean debugable)  {
        ApolloLog.e(TAG, "Standalone UNET is not enabled");
        return false;
    }

    /**
     * Forwards only when a non-zero pointer is stored and initialization has completed.
     * setUnetNativeBindCallbackPointer calls it after storing a new pointer.
     */
    private static void initUnetPointer() {
        if (sUnetPointer != 0 && sInitialized) {
            MediaPlayer.setUnetPointer(sUnetPointer);
        }
    }

    /**
     * Hands the app's private files directory to native code twice: through the native setter and
     * as a global option. An UnsatisfiedLinkError is only logged, so libraries lacking that method
     * still initialize.
     */
    static void initWithContext(final Context context) {
        String privateDir = new ContextWrapper(context).getFilesDir().getPath();
        ApolloLog.d(TAG, "private path is " + privateDir);
        try {
            MediaPlayer._nativeSetContextAndFilesPath(context, privateDir);
            MediaPlayer.setGlobalOption("rw.global.private_files_dir", privateDir);
        } catch (UnsatisfiedLinkError error) {
            ApolloLog.w(TAG, "_nativeSetContextAndFilesPath method not found." + error);
        }
    }

    /**
     * 初始化。
     * 建议业务尽早调用此接口，该接口会加载一些播放器所需要的动态库。
     *
     * @param context
     * @return 初始化是否成功
     */
    public static boolean initialize(final Context context) {
        if (sInitialized) {
            return true;
        }
        synchronized (ApolloSDK.class) {
            if (sInitialized) {
                return true;
            }

            initApplicationContext(context);
            checkSDKAuth(context);

            boolean loadSuccess = false;
            if (Global.gLoadFromAppLibPath) {
                loadSuccess = NativeSupport.loadFromAppLib(context);
                if (!loadSuccess)  {
                    ApolloLog.e(TAG, "NativeSupport.loadU3playerNativeLibraries from app lib failed");
                    // Clears the flag so later attempts, and shouldLoadFromAppLibPath, go straight
                    // to the configured so path.
                    Global.gLoadFromAppLibPath = false;
                }
            }

            if (!loadSuccess) {
                loadSuccess = NativeSupport.loadU3playerNativeLibraries(Global.gApolloSoPath);
                if (!loadSuccess) {
                    ApolloLog.e(TAG, "NativeSupport.loadU3playerNativeLibraries failed");
                    // Keeps the native failure text for getInitializeFailDescription and counts
                    // the attempt before giving up.
                    sInitializeFailDescription = NativeSupport.getFailDescription();
                    sLoadLibFailedCount++;
                    return false;
                }
            }

            initWithContext(context);
            try {
                // Runs after the context and files path have been handed over. A missing native
                // symbol is recorded as a failed attempt, just like a library load failure.
                MediaPlayer._nativeInitialize();
            } catch (UnsatisfiedLinkError e) {
                ApolloLog.e(TAG,  "_nativeInitialize failed");
                sLoadLibFailedCount++;
                sInitializeFailDescription = e.getMessage() + ";" + e.getCause();
                return false;
            }

            // Pushes a delegate that was stored by setApolloSDKDelegate before initialization
            // finished.
            initApolloSDKDelegate();
            initUnetPointer();
            sInitialized = true;
            sInitializeFailDescription = null;
            // A success after earlier failed attempts logs a warning once and resets the counter.
            if (sLoadLibFailedCount != 0) {
                ApolloLog.e(TAG,  "maybe can not play here because of  not set SURFACE_TYPE_PUSH_BUFFERS");
                sLoadLibFailedCount = 0;
            }
            // Reached only on the single successful pass, so the receiver is registered at most
            // once by this method.
            monitorNetworkTypeChange();

            HdrDetector.prepare(0);
        }
        return true;
    }

    /**
     * Handles only connectivity change broadcasts and ignores null input. The work moves to the
     * shared executor, so onReceive returns quickly. When the broadcast reports no connectivity,
     * -1 is written directly; otherwise the active network is queried again.
     */
    private static class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null || !"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                return;
            }
            final boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            ApolloExecutors.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (noConnectivity) {
                        MediaPlayer.setGlobalOption("rw.global.connectivity_network_type", String.valueOf(NETWORK_NO_CONNECTION));
                    } else {
                        updateCurrentNetworkType();
                    }
                }
            });
        }
    }

    /**
     * Single receiver instance shared by every registration.
     */
    private static NetworkChangeReceiver sNetworkReceiver = new NetworkChangeReceiver();

    /**
     * Value written as the connectivity network type when there is no network.
     */
    private static final int NETWORK_NO_CONNECTION = -1;

    /**
     * On the executor it first publishes the current network type, then registers for changes.
     * Registration is skipped when no application context is stored, and a registration failure is
     * only logged.
     */
    private static void monitorNetworkTypeChange() {
        ApolloExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                updateCurrentNetworkType();
                if (sApplicationContext != null) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    try {
                        sApplicationContext.registerReceiver(sNetworkReceiver, filter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * notify apollo sdk delegate changed.
     */
    private static void notifyApolloSDKDelegateChange() {
        // Runs on the caller's thread and passes the stored wrapped delegate, which may be null,
        // to each non-null listener.
        for (ApolloSDKDelegateChangedListener e : sApolloSDKDelegateChangedListeners) {
            if (e != null) {
                e.onDelegateChanged(sApolloSDKDelegate);
            }
        }
    }

    /**
     * Read by initialize when choosing where to load libraries from. initialize clears it if
     * loading from the app library path fails.
     */
    public static void setLoadLibraryFromAppLibPath(boolean loadFromAppLibPath) {
        Global.gLoadFromAppLibPath = loadFromAppLibPath;
    }

    public static boolean shouldLoadFromAppLibPath() {
        return Global.gLoadFromAppLibPath;
    }

    private static boolean gEnableFFmpegSpecialSoName = false;

    @Keep
    public static void setEnableFFmpegSpecialSoName(boolean specialSoName) {
        gEnableFFmpegSpecialSoName = specialSoName;
    }

    /**
     * Returns the alternate ffmpeg library name only when setEnableFFmpegSpecialSoName(true) has
     * been called.
     */
    public static String getFFmpegSoFullName() {
        if (gEnableFFmpegSpecialSoName) {
            return "libapolloffmpeg.so";
        } else {
            return "libffmpeg.so";
        }
    }

    /**
     * 查询播放器是否支持某项功能
     * @param key 功能选项
     */
    public static boolean isFeatureSupported(String key) {
        // True only when the global option is exactly "1". Any other value, including null, gives
        // false.
        return "1".equals(MediaPlayer.getGlobalOption(key));
    }

    /**
     * 获取Apollo播放库库版本
     *
     * @return
     */
    public static @Nullable String getVersion() {
        // Each version getter shares the cached VersionInfo2 for the current library path and
        // returns null when neither the .so sections nor the text files yield a version.
        VersionInfo2 versionInfo = loadVersionInfoIfNeeded(getLibraryPath());
        if (versionInfo == null) {
            return null;
        } else {
            return versionInfo.version;
        }
    }

    public static @Nullable String getChildVer() {
        VersionInfo2 versionInfo = loadVersionInfoIfNeeded(getLibraryPath());
        if (versionInfo == null) {
            return null;
        } else {
            // May be null or "" even when a version was found, because only the version string is
            // required.
            return versionInfo.childVer;
        }
    }

    public static @Nullable String getBuildSeq() {
        VersionInfo2 versionInfo = loadVersionInfoIfNeeded(getLibraryPath());
        if (versionInfo == null) {
            return null;
        } else {
            return versionInfo.buildSeq;
        }
    }

    public static void setConfig(ApolloConfig config) {
    }

    @Nullable
    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static ApolloSDKDelegate getApolloSDKDelegate() {
        return sApolloSDKDelegate;
    }

    public static void setApolloSDKDelegate(ApolloSDKDelegate delegate) {
        // A non-null delegate is wrapped before storing. When the SDK is already initialized it is
        // pushed to native code at once; otherwise initialize pushes it later. Passing null stores
        // null without calling native code, since initApolloSDKDelegate returns early on null.
        // Listeners are notified in every case.
        sApolloSDKDelegate = (delegate != null) ? new ApolloSDKDelegateAdapter(delegate) : delegate;
        if (isInitialized()) {
            initApolloSDKDelegate();
        }
        notifyApolloSDKDelegateChange();
    }

    private static void initApolloSDKDelegate() {
        if (sApolloSDKDelegate == null) {
            return;
        }
        try {
            // A library lacking the native setter only logs a warning, so setting a delegate never
            // throws UnsatisfiedLinkError.
            _nativeSetApolloSDKDelegate(sApolloSDKDelegate);
        } catch (UnsatisfiedLinkError error) {
            ApolloLog.w(TAG, "_nativeSetApolloSDKDelegate method not found." + error);
        }
    }

    public static void setUnetNativeBindCallbackPointer(long pointer) {
        // Zero is ignored. A non-zero pointer is stored and forwarded immediately only when the
        // SDK is already initialized.
        if (pointer != 0) {
            sUnetPointer = pointer;
            if (sInitialized) {
                initUnetPointer();
            }
        }
    }

    /**
     * Immutable holder for the three version strings read together from one library directory; any
     * of them may be null.
     */
    private static class VersionInfo2 {

        final @Nullable String version;
        final @Nullable String childVer;
        final @Nullable String buildSeq;

        public VersionInfo2(@Nullable String versionValue, @Nullable String childVer,
                            @Nullable String buildSeq) {
            this.version = versionValue;
            this.childVer = childVer;
            this.buildSeq = buildSeq;
        }
    }



    /**
     * Streams the file in 1024-byte chunks into an MD5 digest and returns lowercase hex, or "" on
     * any exception. Adding 0x100 forces three hex digits before the first is dropped, so every
     * byte yields two digits. Example: 0x0A becomes 266, "10a", then "0a"; -1 becomes 255 + 256 =
     * 511, "1ff", then "ff".
     */
    private static String fileMd5Hex(String path) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] buf = new byte[1024];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            int read;
            do {
                read = in.read(buf);
                if (read > 0) {
                    md5.update(buf, 0, read);
                }
            } while (read != -1);
            byte[] digest = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeSilently(in);
        }
        return "";
    }

    /**
     * When NativeSupport lists library paths, it builds a report with one line per library: hash,
     * size and last-modified time. A missing file shows "" for the hash and 0 for the size and
     * time. The native failure text is appended at the end. With no paths it returns the stored
     * description, which is null after a successful initialize.
     */
    public static String getInitializeFailDescription() {
        StringBuilder description = new StringBuilder();
        List<String> libs = NativeSupport.getLibPaths();
        if (!libs.isEmpty()) {
            description.append("apollo lib hash:\n");
            for (String lib : libs) {
                String md5 = fileMd5Hex(lib);
                File file = new File(lib);
                description.append(lib);
                description.append(", hash:");
                description.append(md5);
                description.append(", fileSize:");
                description.append(file.length());
                description.append(", lastModified:");
                description.append(file.lastModified());
                description.append("\n");
            }
            description.append(NativeSupport.getFailDescription()).append("\n");
            return description.toString();
        } else {
            return sInitializeFailDescription;
        }
    }

    @SuppressLint("NewApi")
    public static HDRSupportStatus checkDolbyVisionDecoderSupport(Context context) {
        // A DETECTING result from the decoder probe is returned at once. Any other status falls
        // through, so the final answer depends only on whether the default display lists Dolby
        // Vision.
        HDRSupportStatus status = HdrDetector.detectDolbyVision();
        if (status == HDRSupportStatus.DETECTING) {
            return status;
        }
        // 查询Display支持的HDR类型
        int[] hdrTypes = loadHdrCapabilityTypes(context);
        if (hdrTypes != null) {
            for (int hdrType : hdrTypes) {
                if (hdrType == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION) {
                    ApolloLog.i(TAG, "Dolby Vision is supported!");
                    return HDRSupportStatus.SUPPORTED;
                }
            }
        }
        return HDRSupportStatus.NOT_SUPPORTED;
    }

    /**
     * 检查是否支持HLG HDR播放,
     * 该接口会进行硬解检测，还会确认屏幕支持HLG HDR显示
     * @return HLG HDR 支持状态
     */
    public static HDRSupportStatus checkHlgHdrSupport(Context context, String codecName, String profile) {
        // Like the Dolby Vision check: DETECTING is returned as is. Otherwise the result is
        // SUPPORTED only when the default display lists HLG.
        HDRSupportStatus status = HdrDetector.detectHlg(codecName, profile);
        if (status == HDRSupportStatus.DETECTING) {
            return status;
        }
        // 查询Display支持的HDR类型
        int[] hdrTypes = loadHdrCapabilityTypes(context);
        if (hdrTypes != null) {
            for (int hdrType : hdrTypes) {
                if (hdrType == Display.HdrCapabilities.HDR_TYPE_HLG) {
                    ApolloLog.i(TAG, "HLG HDR is supported! codecName:" + codecName + ", pixelFormat:" + profile);
                    return HDRSupportStatus.SUPPORTED;
                }
            }
        }
        return HDRSupportStatus.NOT_SUPPORTED;
    }

    /**
     * Treats the display as PQ-capable if it lists either HDR10 or HDR10+. A decoder status other
     * than DETECTING does not change the result.
     */
    public static HDRSupportStatus checkPqHdrSupported(Context context, String codecName, String profile) {
        HDRSupportStatus status = HdrDetector.detectPq(codecName, profile);
        if (status == HDRSupportStatus.DETECTING) {
            return status;
        }

        // 查询Display支持的HDR类型
        int[] hdrTypes = loadHdrCapabilityTypes(context);
        if (hdrTypes != null) {
            for (int hdrType : hdrTypes) {
                if (hdrType == Display.HdrCapabilities.HDR_TYPE_HDR10
                        || hdrType == Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS) {
                    ApolloLog.i(TAG, "PQ HDR is supported! codecName:" + codecName + ", pixelFormat:" + profile);
                    return HDRSupportStatus.SUPPORTED;
                }
            }
        }
        return HDRSupportStatus.NOT_SUPPORTED;
    }


    /**
     * Returns a default-constructed info when H.265 is not supported. Otherwise only hwSupport is
     * copied from the queried info.
     */
    public static H265HwSupportInfo getH265HwSupportInfo(Context context) {
        H265HwSupportInfo h265HwSupportInfo = new H265HwSupportInfo();
        if (!HdrDetector.isH265Supported()) {
            return h265HwSupportInfo;
        }

        h265HwSupportInfo.hwSupport = HdrDetector.queryH265Info(context).hwSupport;
        return h265HwSupportInfo;
    }

    public static Map<String, String> getFeatureOptions(Context ctx) {
        return MediaPlayer.getFeatureOptions(ctx);
    }

    /**
     * 获取APOLLO库支持的功能选项
     *
     * @return 返回apollo普通配置支持的功能选项。
     */
    public static Map<String, String> getFeatureOptions() {
        return MediaPlayer.getFeatureOptions();
    }

    /**
     * 获取APOLLO 全局库支持的功能选项
     *
     * @return 返回apollo全局配置支持的功能选项。
     */
    public static Map<String, String> getGlobalOptions(Context ctx) {
        return MediaPlayer.getGlobalOptions(ctx);
    }

    /**
     * 获取APOLLO 全局库支持的功能选项
     *
     * @return 返回apollo全局配置支持的功能选项。
     */
    public static Map<String, String> getGlobalOptions() {
        return MediaPlayer.getGlobalOptions();
    }

    public static interface ApolloSDKDelegateChangedListener {
        public void onDelegateChanged(ApolloSDKDelegate delegate);
    }

    /**
     * Removes, in place, every key that the native side reports as not reusable. Returns false for
     * a null map or a null or empty list, and true otherwise even if nothing was removed.
     */
    public static boolean removeUnReuseApolloSettings(HashMap<String, String> aoptions) {
        if (aoptions == null) return false;
        List<String> list = MediaPlayer.getApolloSettingsUnReuseList();
        if (list == null || list.size() <= 0) {
            return false;
        }
        for (String option : list) {
            if (aoptions.containsKey(option)) {
                aoptions.remove(option);
            }
        }
        return true;
    }

    public static List<String> getApolloSettingsUnReuseList() {
        return MediaPlayer.getApolloSettingsUnReuseList();
    }

    public static long getApolloTimeMs() {
        return MediaPlayer.getApolloTimeMs();
    }

    public static long getApolloTimeNs() {
        return MediaPlayer.getApolloTimeNs();
    }

    public static long getApolloTimeUs() {
        return MediaPlayer.getApolloTimeUs();
    }

    /**
     * Built once in the static block with two entries: an int-typed key defaulting to "0" and a
     * string-typed key defaulting to "". getCDKeys returns this same list object, so all callers
     * share it.
     */
    private static List<ExtElement> mCDKeys = new ArrayList<ExtElement>();
    public static final int EXT_TYPE_CD = 1;

    /**
     * Type codes stored in ExtElement.mType; zero is kept private.
     */
    private static final int ID_INVALID_TYPE = 0;
    public static final int ID_BOOL_VALUE_TYPE = 1;
    public static final int ID_INT_VALUE_TYPE = 2;

    public static final int ID_STRING_VALUE_TYPE = 3;
    public static final int ID_FLOAT_VALUE_TYPE = 4;
    public static final int ID_DOUBLE_VALUE_TYPE = 5;

    public static final String EXT_KEY_MOV_SEGMENT_DURATION = "mov_seg_dur";
    public static final String EXT_KEY_APOLLO_STR = "apollo_str";

    static {
        mCDKeys.add(new ExtElement(ID_INT_VALUE_TYPE, EXT_KEY_MOV_SEGMENT_DURATION, "0"));
        mCDKeys.add(new ExtElement(ID_STRING_VALUE_TYPE, EXT_KEY_APOLLO_STR, ""));
    }

    public static List<ExtElement> getCDKeys() {
        return mCDKeys;
    }

    @Keep
    public static class ExtElement {
        public int mType;
        public String mKey;
        public String mDefalutValue;

        public ExtElement(int type, String key, String defaultValue) {
            mType = type;
            mKey = key;
            mDefalutValue = defaultValue;
        }
    }

    /**
     * Only stored here. The native option is written just when the SDK is already initialized at
     * the time of the call.
     */
    private static boolean sEnabledLogListener = false;

    /**
     *设置是否打开播放器内核的日志回调
     * @param isEnabled
     */
    public static void setEnableApolloLogListener(boolean isEnabled) {
        sEnabledLogListener = isEnabled;
        if (sInitialized) {
            MediaPlayer.setGlobalOption("rw.global.enable_alog_listener", isEnabled ? "1" : "0");
            ApolloLog.i(TAG, "enable ApolloLogListener: " + isEnabled);
        } else {
            synchronized (ApolloSDK.class) {
                if (sInitialized) {
                    MediaPlayer.setGlobalOption("rw.global.enable_alog_listener", isEnabled ? "1" : "0");
                    ApolloLog.i(TAG, "enable ApolloLogListener: " + isEnabled);
                }
            }
        }
    }

    private static ApolloLogListener sLogListener;

    /**
     * 设置接收播放器内核的日志回调
     * @param listener
     */
    public static void setApolloLogListener(ApolloLogListener listener) {
        if (sInitialized) {
            setApolloLogListenerInternal(listener);
        } else {
            synchronized (ApolloSDK.class) {
                if (sInitialized) {
                    setApolloLogListenerInternal(listener);
                } else {
                    return;
                }
            }
        }
    }

    private static void setApolloLogListenerInternal(ApolloLogListener listener) {
        // Wraps the listener in a LogApolloAction and registers it globally under that action's
        // type.
        LogApolloAction apolloAction = new LogApolloAction(listener);
        MediaPlayer.setGlobalApolloAction(apolloAction.getType(), apolloAction);
        ApolloLog.i(TAG, "set ApolloLogListener");
    }

    private static int[] sHdrCapabilities;
    /**
     * Returns the cached array once a query has produced one. Null results are not cached, so a
     * later call with a usable context retries. Below Android O, or when the context, display
     * service or default display is missing, it returns null, and callers then report
     * NOT_SUPPORTED.
     */
    private static int[] loadHdrCapabilityTypes(Context context) {
        if (sHdrCapabilities != null) {
            return sHdrCapabilities;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context == null) {
            return null;
        }

        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (dm == null) {
            return null;
        }
        Display display = dm.getDisplay(Display.DEFAULT_DISPLAY);
        if (display == null) {
            return null;
        }

        sHdrCapabilities = display.getHdrCapabilities().getSupportedHdrTypes();
        if (sHdrCapabilities != null) {
            ApolloLog.i(TAG, "HDR capabilities: " + Arrays.toString(sHdrCapabilities));
        }
        return sHdrCapabilities;
    }

    public static void addApolloSDKDelegateChangedListener(ApolloSDKDelegateChangedListener listener) {
        // Duplicates are rejected by equals, and null is ignored. Each added listener is then
        // called on every delegate change.
        if (listener != null && !sApolloSDKDelegateChangedListeners.contains(listener)) {
            sApolloSDKDelegateChangedListeners.add(listener);
        }
    }

    @Deprecated
    @Keep
    public static class Option extends ApolloOptionKey {
        public static final String INSTANCE_RO_DECODER_TYPE = "ro.instance.decode_video_use_mediacodec";

        public static final String INSTANCE_RO_HARDWARE_DECODER_ERROR_CODE = "ro.instance.decode_video_error_message";
        public static final String INSTANCE_RO_VIDEO_CACHE_FILE_PATH = "ro.instance.cache_file_path";
        public static final String INSTANCE_RO_VIDEO_CODEC_NAME = "ro.instance.datasouce_video_codec_name";
        public static final String INSTANCE_RO_VIDEO_CODEC_PROFILE_NAME = "ro.instance.datasouce_video_codec_profile_name";
        public static final String InstanceSettingKey_HLSMaxReload = "rw.instance.hls_max_reload";

        /**
         * 设置是否缓存数据。
         */
        public static final String INSTANCE_RW_ENABLE_CACHE_PROTOCOL = "rw.instance.ap_cache3";

        /**
         * 设置数据源是否后台播放
         */
        public static final String INSTANCE_RW_BACKGROUND_PLAYING = "rw.instance.enable_bg_playing";

        /**
         * 设置cdn IP重定向
         */
        public static final String INSTANCE_RW_PREFER_REDIRECT_URL = "rw.instance.config_dest_url";

        /**
         * 设置post2get, post body信息
         */
        public static final String INSTANCE_RW_POST_BODY = "rw.instance.url_post_body";

        public static final String INSTANCE_RW_SWITCH_VIDEO_FINISHED = "rw.instance.switchvideo_finished";

        public static final String INSTANCE_RW_AUDIO_MODE = "rw.instance.enable_audio_mode";

        /**
         * 下载缓冲的最大时长（微秒）
         */
        public static final String INSTANCE_RW_DLBUFFER_MAX_TIME_US = "rw.instance.dl_buffer_max_time_us";

        /**
         * 下载缓冲的最小时长（微秒）
         */
        public static final String INSTANCE_RW_DLBUFFER_MIN_TIME_US = "rw.instance.dl_buffer_min_time_us";

        public static final String INSTANCE_RW_DLBUFFER_LIMIT_OPEN = "rw.instance.dl_buffer_limit_open";

        /**
         * 播放速度
         */
        public static final String INSTANCE_RW_PLAYBACK_SPEED = "rw.instance.set_playback_speed";

        /**
         * 清晰度切换 对比信息
         */
        public static final String INSTANCE_SET_SWITCH_VIDEO_COMPARISON_INFO = "rw.instance.set_switch_video_comp_info";

        /**
         * 清晰度切换 对比
         */
        public static final String INSTANCE_SET_SWITCH_VIDEO_COMPARISON = "rw.instance.set_switch_video_comp";

        /**
         * 播放前是否开启并发连接
         */
        public static final String INSTANCE_RW_ENABLE_CONCURRENT_CONNECTION  = "rw.instance.start_multi_segment_at_the_beginning";

        /**
         * 并发连接的最大连接数
         */
        public static final String INSTANCE_RW_MAX_CONCURRENT_CONNECTION_COUNT = "rw.instance.playdl_multi_segment_strategy";

        /**
         * 是否在移动网络下缓存
         */
        public static final String INSTANCE_RW_ENABLE_CACHE_IN_CELLULAR = "rw.instance.cache_in_cellular";

        /**
         * 设置移动网络cache大小。
         */
        public static final String INSTANCE_RW_CACHE_MBIN_MOBILE = "rw.instance.cellular_cache_size";

        /**
         * 设置播放器下载缓存根路径。
         */
        public static final String GLOBAL_RW_CACHE_DIRECTORY = "rw.global.cache_dir";

        public static final String INSTANCE_AEM_EFFECT = "rw.instance.aem_effects";
        public static final String GLOBAL_RO_FEATURE_M3U8DISCONTINUITY = "ro.global.feature.m3u8_discontinuity";

        public static final String GLOBAL_RO_FEATURE_RENDERING_FEATURE = "ro.global.feature.rendering_filter";

        public static final String INSTANCE_SET_IGNORED_EVENT_IDS = "rw.instance.ignored_event_ids";
        public static final String GlobalSettingKey_HLSMaxReload = "rw.global.hls_max_reload";

        public static final String INSTANCE_CACHE_KEY = "rw.instance.cache_key";
        public static final String INSTANCE_DETECT_NOISE = "rw.instance.detect_noise";

        public static final String INSTANCE_PREFER_INTERNAL_RENDER_FOR_TEXT_SUBTITLE = "rw.instance.prefer_internal_render_for_text_subtitle";
        public static final String INSTANCE_PREFER_INTERNAL_RENDER_FOR_GRAPHIC_SUBTITLE = "rw.instance.prefer_internal_render_for_graphic_subtitle";
        public static final String INSTANCE_SMOOTH_SWITCH_MAX_DURATION_MS = "rw.instance.smooth_switch_max_dur_ms";

        public static final String INSTANCE_SOUND_EFFECT = "rw.instance.audio_filters";

        public static final String INSTANCE_DOLBY_VISION_PROFILE = "rw.instance.dovi_profile";
        public static final String INSTANCE_AUTO_DETECT_DOLBY_VISION_PROFILE = "rw.instance.auto_detect_dovi_profile";
        public static final String INSTANCE_ENABLE_HDR = "rw.instance.enable_hdr";
        public static final String INSTANCE_ENABLE_HDR_TONE_MAPPING = "rw.instance.enable_hdr_tone_mapping";

        public static final String INSTANCE_ENABLE_LIVE_CATCH_UP_FRAME = "rw.instance.enable_live_catch_up_frame";
        public static final String INSTANCE_SUBTITLE_TIME_DIFF_MS = "rw.instance.subtitle_time_diff_ms";

        public static final String INSTANCE_DROP_VIDEO_FIRST_FRAME = "rw.instance.drop_video_first_frame";

        public static final String INSTANCE_SMOOTH_SWITCH_VIDEO = "rw.instance.smooth_switch_video";
        public static final String INSTANCE_NATIVE_RENDER = "rw.instance.native_render";

        public static final String INSTANCE_VIDEO_BUFFER_DURATION_MS = "ro.instance.video_buf_duration";
        public static final String INSTANCE_AUDIO_BUFFER_DURATION_MS = "ro.instance.audio_buf_duration";
        public static final String INSTANCE_MEDIA_BUFFER_DURATION_MS = "ro.instance.media_buf_duration";
        public static final String INSTANCE_GENERATE_PREVIEW_IMAGE = "rw.instance.generate_preview_image";

        public static final String INSTANCE_THUMBNAILS_BASE_DIR = "rw.instance.thumbs_base_dir";
        public static final String INSTANCE_THUMBNAILS_CLEAR_ON_STOP = "rw.instance.thumbs_clear_on_stop";

        public static final String INSTANCE_SET_VIDEO_CORNER_RADIUS_RATIO = "rw.instance.set_video_corner_radius_ratio";
    }

    /**
     * Each constant carries a fixed numeric code. asInt returns that code and asString returns it
     * in decimal; for example, UNET2 gives 4 and "4".
     */
    @Keep
    public enum NetworkModuleType {
        /**
         * 使用fossa来实现http网络数据请求
         */
        FOSSA(1),
        /**
         * 使用unet来实现http网络数据请求
         */
        UNET(2),
        /**
         * 使用ffmpeg来实现http网络请求
         */
        FFMPEG(3),

        /**
         * 使用unet2来实现http网络数据请求
         */
        UNET2(4);

        private int type;
        NetworkModuleType(int type) {
            this.type = type;
        }

        public int asInt() {
            return this.type;
        }

        public String asString() {
            return String.valueOf(this.type);
        }
    }

    /**
     * Does nothing until an application context is stored. With an active network, it writes the
     * type to the type key, then reuses key and value so the final write sends the subtype to the
     * subtype key. Example: a network of type 1 writes "1" to the type key, then its subtype to
     * the subtype key. With no active network, only the type key is written, with -1.
     */
    private static void updateCurrentNetworkType() {
        Context context = sApplicationContext;
        if (context == null) {
            return;
        }
        String  key = "rw.global.connectivity_network_type";
        String value = String.valueOf(NETWORK_NO_CONNECTION);
        NetworkInfo network = MediaPlayer.getActiveNetworkInfo(context);
        if (network != null) {
            MediaPlayer.setGlobalOption(key, String.valueOf(network.getType()));
            key = "rw.global.connectivity_network_subtype";
            value = String.valueOf(network.getSubtype());
        }

        MediaPlayer.setGlobalOption(key, value);
    }
}
