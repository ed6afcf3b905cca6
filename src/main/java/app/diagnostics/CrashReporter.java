/*
 * Configures the crash SDK once through init, which builds the CustomInfo limits and VersionInfo,
 * creates the shared CrashApi, loads the native library, and registers info categories and a
 * cached user-action category. The other methods reuse the static crashApi field to add header
 * fields, toggle stat reporting and start uploads, and most of them dereference it directly, so
 * init must run first. CrashClient receives per-process event counts from the SDK. It maps event
 * codes to short names and gathers them into one pending map, which is sent to analytics when the
 * process changes or when flushPendingStats is called.
 */
package app.diagnostics;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.bririlin.clouddrive.watch.utils.SystemUtil;
import com.uc.base.net.unet.impl.UnetManager;
import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.export.VersionInfo;
import com.uc.platform.privacy.api.asm.android_os_Build;

import app.log.AppContextHolder;
import app.logging.Logger2;
import app.stat.AnalyticsBridge;
import app.utdid.UtdidProvider;
import appenv.StorageHelper;
import cache.ConfigCache;
import appenv.ChannelInfo;
import sharedapi.DeviceInfoService;
import install.InstallFlags;
import osinfo.SystemVersionInfo;
import perf.PerfLevelProvider;
import app.storage.WlScopeSwitch;
import service.ServiceLocator;
import startup.StartupTaskRunner;

import java.io.File;
import java.util.HashMap;

/**
 * 崩溃上报
 */
public class CrashReporter {
    private static CustomInfo customInfo;
    /**
     * Shared SDK handle that stays null until init reaches createInstance. addHeader and
     * updateStatReport check it for null, setNetType and addDeviceHeaders catch exceptions, and
     * the remaining callers expect init to have run.
     */
    private static CrashApi crashApi;
    /**
     * Read once in init from the cached config, and left false when that read throws.
     */
    private static boolean debugEnabled;
    /**
     * -1 marks the value as not yet computed. A computed value is always 0 to 3, so it cannot be
     * mistaken for the sentinel.
     */
    private static int cachedFlags = -1;
    private static String crashDir;

    /**
     * Built lazily with a trailing slash so that marker file names can be appended directly,
     * giving for example <dataDir>/crash/interactive.
     */
    private static String getCrashDir() {
        if (crashDir == null) {
            crashDir = AppContextHolder.getContext().getApplicationInfo().dataDir + "/crash/";
        }
        return crashDir;
    }

    // Bit 2: "interactive" marker file exists, bit 1: "non_interactive" marker file exists.
    public static int getProcessFlags() {
        // Computed once per process and then cached, so marker files created or removed later are
        // not seen. Both files present gives 3, only interactive gives 2, only non_interactive
        // gives 1, and neither gives 0.
        if (cachedFlags == -1) {
            int flags = 0;
            if (new File(getCrashDir() + "interactive").exists()) {
                flags |= 2;
            }
            if (new File(getCrashDir() + "non_interactive").exists()) {
                flags |= 1;
            }
            cachedFlags = flags;
        }
        return cachedFlags;
    }

    /**
     * Must run before the other members. Calling it again replaces customInfo and crashApi, and
     * also wraps the current default handler, which is then the previous wrapper, once more.
     */
    public static void init(Context context, boolean statsEnabled) {
        customInfo = new CustomInfo();
        customInfo.mProductHardcode = 1;
        customInfo.mAppId = "example-app";
        customInfo.mUnexpDelayMillSeconds = 10000;

        // If the config read fails, debugEnabled keeps its value, false on a first call, and the
        // release limits apply.
        try {
            debugEnabled = ConfigCache.getBoolean(context, "CRASH_SDK_CONFIG", "devolper_enable_debug", false);
        } catch (Throwable ignored) {
        }

        // This must come after debugEnabled is read, because the mask depends on it.
        customInfo.mUnexpSubTypes = debugEnabled ? 267386624 : 267386112;
        customInfo.mEnableStatReport = statsEnabled;
        // Release defaults. The debug block below overrides all seven of these limits.
        customInfo.mMaxBuiltinLogFilesCount = 40;
        customInfo.mMaxCustomLogFilesCount = 20;
        customInfo.mMaxUploadBytesPerDay = 4194304;
        customInfo.mMaxUploadBuiltinLogCountPerDay = 50;
        customInfo.mMaxUploadCustomLogCountPerDay = 40;
        customInfo.mLogMaxUploadBytesLimit = 1572864;
        customInfo.mMaxCustomLogCountPerTypePerDay = 12;

        // These overrides must come after the release values so that they take effect. They write
        // -1 into every limit and move the crash log folder under the debug storage root.
        if (debugEnabled) {
            customInfo.mDebug = true;
            customInfo.mBackupLogs = true;
            customInfo.mCrashLogsFolderName = StorageHelper.getDebugRoot() + File.separator + "crash";
            customInfo.mMaxBuiltinLogFilesCount = 1000;
            customInfo.mMaxCustomLogFilesCount = 1000;
            customInfo.mPrintStackInfos = true;
            customInfo.mLogMaxBytesLimit = -1;
            customInfo.mLogMaxUploadBytesLimit = -1;
            customInfo.mMaxUploadBytesPerDay = -1;
            customInfo.mMaxUploadBuiltinLogCountPerDay = -1;
            customInfo.mMaxUploadCustomLogCountPerDay = -1;
            customInfo.mMaxCustomLogCountPerTypePerDay = -1;
            customInfo.mDumpHprofDataForJavaOOM = true;
        }

        // The version, sub-version and build id here are the same literals that
        // LogUploader.configureUploader passes to the log uploader.
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.mVersion = "1.1.0.5";
        versionInfo.mSubVersion = "release";
        versionInfo.mBuildId = "251230193057";

        // The CrashClient instance passed here is the ICrashClient that receives the SDK's
        // callbacks, including onAddCrashStats.
        crashApi = CrashApi.createInstance(context, customInfo, versionInfo, new CrashClient(), true, true, true);

        StartupTaskRunner.getInstance().getClass();
        try {
            // Without the native library (UnsatisfiedLinkError) the Java part still reports.
            System.loadLibrary("crashsdk");
            // This is reached only when loadLibrary succeeds, because a throw skips straight to
            // the empty catch.
            crashApi.crashSoLoaded();
        } catch (Throwable ignored) {
        }

        // These registrations run whether or not the native library loaded.
        crashApi.registerInfoCallback("All Thread list:", 16);
        crashApi.registerInfoCallback("camera_trace", 16);
        crashApi.registerInfoCallback("apollo_info:", 1);
        crashApi.registerInfoCallback("qigsaw_status:", 16);
        crashApi.registerInfoCallback("unet_call_by_native_exception:", 16);
        crashApi.registerInfoCallback("anr-sync-barrier-leak:", 1048576);
        crashApi.registerInfoCallback("anr-timeline:", 1048576);

        if (debugEnabled) {
            Log.e("crash_sdk", String.format("createCachedInfo, category: %s, capacity: %d, logType: %d", "user_action:", 500, 1048593));
        }
        if (crashApi != null) {
            // Creates the user_action: category with the capacity of 500 shown in the debug log
            // above.
            crashApi.createCachedInfo("user_action:", 500, 1048593);
        }

        // Chain to the handler that was installed before this one.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable throwable) {
                // previous is captured when init runs, so the call is forwarded only if a handler
                // existed at that moment.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /**
     * Adds device and install fields to the crash report header. Any exception, including one
     * caused by crashApi being null before init, silently skips every header after the failing
     * line, so the order of these lines decides which fields are still sent after a failure.
     */
    public static void addDeviceHeaders() {
        try {
            DeviceInfoService deviceInfo = ServiceLocator.get(DeviceInfoService.class);
            crashApi.addHeaderInfo("utdid", UtdidProvider.getUtdid());
            crashApi.addHeaderInfo("sn", android_os_Build.getSerial());

            StartupTaskRunner.getInstance().getClass();
            // first launch, cover install and new install are always sent as the literal "0".
            crashApi.addHeaderInfo("first launch", "0");
            StartupTaskRunner.getInstance().getClass();
            crashApi.addHeaderInfo("cover install", "0");
            InstallFlags.init();
            crashApi.addHeaderInfo("new install", "0");

            int abi = SystemUtil.archType;
            crashApi.addHeaderInfo("wk_arch_64", "false");

            crashApi.addHeaderInfo("wk_app_arch_changed", "false");
            crashApi.addHeaderInfo("channel", ChannelInfo.getChannel());
            crashApi.addHeaderInfo("channel_bw", ChannelInfo.getChannelBw());
            crashApi.addHeaderInfo("brandid", ChannelInfo.getBrandId());
            crashApi.addHeaderInfo("brandid_bw", ChannelInfo.getBrandIdBw());
            // Sets the initial network type. setNetType later overwrites this same key.
            crashApi.addHeaderInfo("u_net", UnetManager.getInstance().getConnectionType());
            crashApi.addHeaderInfo("wk_ohos_ver", SystemVersionInfo.getVersion());
            // Flags are encoded as 1 or 0 here, unlike the true and false strings above.
            crashApi.addHeaderInfo("wl_scope_s", WlScopeSwitch.isEnabled() ? "1" : "0");
            crashApi.addHeaderInfo("wl_perf_level", String.valueOf(PerfLevelProvider.getLevel()));
        } catch (Exception ignored) {
        }
    }

    /**
     * Updates only the u_net header. Exceptions, including the one from a call made before init,
     * are ignored.
     */
    public static void setNetType(String netType) {
        try {
            crashApi.addHeaderInfo("u_net", netType);
        } catch (Exception ignored) {
        }
    }

    /**
     * Package-level accessor used by CrashClient.reportStats. It returns null before init.
     */
    static CrashApi requireCrashApi() {
        return crashApi;
    }

    /**
     * Skipped when crashApi is null, so headers added before init are lost rather than queued.
     */
    public static void addHeader(String key, String value) {
        if (crashApi != null) {
            crashApi.addHeaderInfo(key, value);
        }
    }

    public static CrashApi getCrashApi() {
        return crashApi;
    }

    /**
     * Precondition: init has already run, because this method has no null check.
     */
    public static void reportCrashStats(boolean enabled) {
        crashApi.reportCrashStats(enabled);
    }

    /**
     * The Bundle key is the CustomInfo field name mEnableStatReport, the field that init set from
     * statsEnabled.
     */
    public static void updateStatReport(boolean enabled) {
        if (crashApi == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("mEnableStatReport", enabled);
        crashApi.updateCustomInfo(bundle);
    }

    /**
     * Precondition: init has already run, because this method has no null check.
     */
    public static void uploadCrashLogs() {
        crashApi.uploadCrashLogs();
    }

    /**
     * Keeps its batch state in static fields, so every instance shares one pending batch.
     * onAddCrashStats fills that batch and flushPendingStats empties it.
     */
    public static class CrashClient implements ICrashClient {
        /**
         * Maps SDK event codes to short stat keys. onAddCrashStats drops any code that is not in
         * this map.
         */
        private static final SparseArray<String> eventNames = new SparseArray();
        /**
         * null means no batch is open. Otherwise it holds hardware, process and one entry per
         * event name.
         */
        private static HashMap<String, String> pendingStats = null;
        /**
         * The process that owns the open batch. flushPendingStats does not reset it, so it is only
         * reassigned when the next batch opens.
         */
        private static String pendingProcess = null;

        public CrashClient() {
            // Each construction puts the same keys again, which leaves the shared map unchanged.
            synchronized (eventNames) {
                eventNames.put(1, "e_total");
                eventNames.put(2, "e_fgcrash");
                eventNames.put(3, "e_fgjava");
                eventNames.put(4, "e_bgjava");
                eventNames.put(7, "e_fgnative");
                eventNames.put(27, "e_fgnativeanr");
                eventNames.put(28, "e_bgnativeanr");
                eventNames.put(10, "s_anr");
                eventNames.put(11, "e_fgunexp");
                eventNames.put(12, "e_bgunexp");
                eventNames.put(29, "e_unexplowm");
                eventNames.put(30, "e_unexpkill");
                eventNames.put(31, "e_unexpexit");
                eventNames.put(13, "e_uploads");
                eventNames.put(14, "e_uploadf");
                eventNames.put(15, "e_eclf");
                eventNames.put(17, "e_lclf");
                eventNames.put(16, "e_clfa");
                eventNames.put(22, "e_clfacr");
                eventNames.put(23, "e_clfacu");
                eventNames.put(18, "e_uploadl");
                eventNames.put(19, "e_upldbts");
                eventNames.put(20, "e_upldcrl");
                eventNames.put(21, "e_upldcul");
                eventNames.put(101, "e_bgcrash");
                eventNames.put(9, "e_handleok");
                eventNames.put(40, "e_fganr");
                eventNames.put(41, "e_bganr");
                eventNames.put(42, "e_fgcranr");
                eventNames.put(43, "e_bgcranr");
                eventNames.put(24, "e_upldzip");
                eventNames.put(25, "e_upldrenm");
                eventNames.put(26, "e_upldskip");
                eventNames.put(100, "e_stpv");
            }
        }

        /**
         * Sends one crash_sdk page event holding the cached process flags and the SDK's last exit
         * type. requireCrashApi is dereferenced outside the try, so init must have run first.
         */
        public static void reportStats() {
            HashMap<String, String> stats = new HashMap<>();
            // For example, if both marker files exist this stores "3".
            stats.put("crash_interact_st", String.valueOf(CrashReporter.getProcessFlags()));
            stats.put("crash_type", String.valueOf(CrashReporter.requireCrashApi().getLastExitType()));
            StartupTaskRunner.getInstance().getClass();
            stats.put("fstrun_ins", "0");
            InstallFlags.init();
            stats.put("fstrun_ins_new", "0");
            StartupTaskRunner.getInstance().getClass();
            stats.put("fstrun_ins_up", "0");
            StartupTaskRunner.getInstance().getClass();
            stats.put("fstrun_ins_down", "0");
            StartupTaskRunner.getInstance().getClass();
            stats.put("fstrun_ins_rep", "0");
            // Only the analytics call is guarded. If it fails, a warning is logged and these stats
            // are discarded.
            try {
                AnalyticsBridge.trackPage("crash_sdk", stats);
            } catch (Exception e) {
                Logger2.warn("wa has not been initialized");
            }
        }

        /**
         * Sends the open batch as one custom event with id 19999 and clears it even when the send
         * fails, so a batch is never retried.
         */
        public static void flushPendingStats() {
            if (pendingStats != null) {
                try {
                    AnalyticsBridge.trackCustomEvent("", 19999, "crash_sdk_invoke", "", "", "", pendingStats);
                } catch (Exception e) {
                    Logger2.warn("wa has not been initialized");
                }
                pendingStats = null;
            }
        }

        @Override
        public void onAddCrashStats(String process, int eventType, int count) {
            // A count of zero neither opens a batch nor overwrites an earlier value.
            if (count == 0) {
                return;
            }
            String name = eventNames.get(eventType);
            if (name == null) {
                return;
            }
            // A count from a different process flushes the current batch first, so one batch never
            // mixes processes.
            if (pendingProcess != null && !pendingProcess.equals(process)) {
                flushPendingStats();
            }
            // For example, a first call ("main", 3, 2) opens the batch {hardware, process=main,
            // e_fgjava=2}.
            if (pendingStats == null) {
                pendingProcess = process;
                pendingStats = new HashMap<>();
                pendingStats.put("hardware", Build.HARDWARE);
                pendingStats.put("process", process);
            }
            // A later call ("main", 3, 5) replaces e_fgjava with "5" instead of adding to it.
            pendingStats.put(name, String.valueOf(count));
        }

        @Override
        public void onClientProcessLogGenerated(String type, File file, String tag) {
        }

        @Override
        public void onCrashRestarting(boolean fast) {
        }

        @Override
        public String onGetCallbackInfo(String category, boolean fromCrash) {
            // Returns empty text for every category.
            return "";
        }

        @Override
        public void onLogGenerated(File file, String type) {
        }

        @Override
        public File onBeforeUploadLog(File file) {
            // Hands back the same File unchanged.
            return file;
        }
    }
}
