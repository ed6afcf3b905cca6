/*
 * Configures, starts and listens to the network engine as one process-wide instance. initOnce runs
 * a three-state machine under the instance lock: its first call runs doInit, which registers this
 * object as engine and RMB listener, configures the engine builder, locates the native library
 * directory and builds a starter; once the license check passes it refreshes the UBIUtdId setting
 * and posts a WsgInitTask to the main thread. start uses the starter built by doInit, so it must
 * follow initOnce, and it proceeds only once. Callbacks forward tracking events to analytics,
 * connection type to crash reports, user logs to the log facade, and keep channel ids per biz id
 * from rmb_bm stats.
 */
package com.bririlin.clouddrive.watch.base.unet;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mbg.unet.internal.UNetCryptJni;
import com.uc.base.net.rmbsdk.RmbListener;
import com.uc.base.net.rmbsdk.RmbManager;
import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.UnetEngineFactory;
import com.uc.base.net.unet.impl.UnetLibraryInfo;
import com.uc.base.net.unet.impl.UnetListener;
import com.uc.base.net.unet.impl.UnetManager;
import com.uc.base.net.unet.impl.UnetSecurityGuardCryptDelegate;
import com.uc.base.net.unet.impl.UnetSettingManager;
import com.uc.base.net.unet.impl.UnetSettingValue;

import buildinfo.BuildConfig;
import config.ConfigStore;
import sharedapi.DeviceInfoService;
import service.ServiceLocator;
import app.diagnostics.CrashReporter;
import app.diagnostics.LogUploader;
import envconfig.EnvConfig;
import app.gate.ContextChecker;
import install.InstallFlags;
import app.lib.NativeLibHolder;
import app.log.AppContextHolder;
import app.logging.Logger2;
import app.stat.AnalyticsBridge;
import dispatch.MainThreadDispatcher;
import app.utdid.UtdidProvider;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnetInitializer implements UnetListener, RmbListener {
    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization guarantees it is created once.
     */
    private static final class InstanceHolder {
        static UnetInitializer INSTANCE = new UnetInitializer(null);
    }

    /**
     * Filled in by initOnce with an environment-dependent default only while empty; read by
     * setupSecurityGuard.
     */
    private String securityGuardId;
    /**
     * Stays null until setupSecurityGuard runs; doInit passes whatever it holds at that moment to
     * builder.securityGuard.
     */
    private UNetCryptJni.UNetCryptDelegate cryptDelegate;
    private UnetLibraryInfo libraryInfo;
    private UnetEngineFactory.Builder builder;
    private UnetEngineFactory.Starter starter;
    private boolean started;
    /**
     * 0 means nothing done, 1 means initialized without license agreement, 2 means fully
     * initialized.
     */
    private volatile int initState = 0;
    /**
     * Set by start from the CMS UPAAS server URL; stays null when that value fails to parse.
     */
    private URL serverUrl;
    /**
     * Maps biz_id to its latest channel_ids, written by onStat in a plain HashMap.
     */
    private Map<String, String> bizChannelIds = new HashMap<>();


    /**
     * Creates a security guard delegate from the app context and securityGuardId, keeps it and
     * enables it on the builder; builder is set only by doInit, so calling this earlier throws
     * NullPointerException.
     */
    public static void setupSecurityGuard(UnetInitializer initializer, UnetEngine engine) {
        Logger2.e(initializer.securityGuardId);
        Logger2.e(initializer.builder);
        UnetSecurityGuardCryptDelegate delegate = new UnetSecurityGuardCryptDelegate(AppContextHolder.getContext(),
                "", initializer.securityGuardId);
        initializer.cryptDelegate = delegate;
        initializer.builder.enableSecurityGuard(delegate);
    }

    /**
     * Does nothing; all state is filled in later by initOnce, doInit and start.
     */
    UnetInitializer(InitializerToken token) {

    }

    public static UnetInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Starts from a fixed prefix; before doInit has set libraryInfo it appends " <uninitialized>",
     * otherwise the hosting version (only when an engine exists) and then the library info text.
     */
    public String getVersionInfo() {
        StringBuilder sb = new StringBuilder("7.6.9.9-qk-6eddf6ec-5d60df2-20250814204851");

        UnetEngine engine = UnetEngineFactory.getInstance().getEngine();
        if (libraryInfo == null) {
            sb.append(" <uninitialized>");
        } else {
            if (engine != null) {
                sb.append(" hosting:").append(engine.getNetworkHostingServiceNativeVersion());
            }
            sb.append(" ").append(libraryInfo.toString());
        }
        return sb.toString();
    }

    @Override
    public void onUnetUserTrack(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        // Forwards the event unchanged, with null in the slot between arg3 and args.
        AnalyticsBridge.trackCustomEvent(page, eventId, arg1, arg2, arg3, null, args);
    }

    @Override
    public void onConnectionTypeChanged(String connectionType) {
        // Tags later crash reports with the current connection type.
        CrashReporter.setNetType(connectionType);
    }

    @Override
    public void onHttpDnsResolved(String host, List<String> ips, int ttl) {
        if (serverUrl != null && serverUrl.getHost().equals(host)) {
        }
    }

    @Override
    public void onChannelInfo(boolean isDisconnected, String nqeJsonInfo) {

    }

    @Override
    public void onLogMessage(String tag, String message) {

    }

    @Override
    public void onUserLog(int level, String service, String message) {
        try {
            // Catching Throwable keeps a failure in the log facade, even an Error, from being
            // thrown back into the caller.
            com.uc.sdk.ulog.LogFacade.info(service, message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStat(String scene, HashMap<String, String> args) {
        // Only the rmb_bm scene is recorded.
        if (!scene.equals("rmb_bm")) {
            return;
        }
        String bizId = args.get("biz_id");
        // Events with a null or empty biz_id are dropped; a repeated biz_id overwrites the earlier
        // channel_ids, which may itself be null.
        if (TextUtils.isEmpty(bizId)) {
            return;
        }
        bizChannelIds.put(bizId, args.get("channel_ids"));
    }

    @Override
    public void onChannelStateChange(int queueSize) {

    }

    @Override
    public void onPingRtt(int rtt) {

    }

    @Override
    public void onJavaExceptionOccured(String message) {

    }

    @Override
    public void onRequestStat(IRequestStat iRequestStat) {
        if (UNetSettings.getInstance().hasConfig()) {
            iRequestStat.getUrl();
            iRequestStat.getRequestId();
            iRequestStat.getRemoteIp();
            iRequestStat.getRemotePort();
            iRequestStat.getStaticRoute();
            iRequestStat.getNetError();
            iRequestStat.getHttpResponseCode();
            iRequestStat.getContentLength();
            iRequestStat.getSendBytes();
            iRequestStat.getRecvBytes();
        }
    }

    private void doInit(Context context) {
        // Settings are initialized first because the builder below reads the log level from them.
        UNetSettings.getInstance().init(context);
        UnetManager.getInstance().addListener(this);
        RmbManager.getInstance().addListener(this);
        Log.e("UNet.init", "doInit，RuntimeSettings.sProcessName = " + BuildConfig.processName + "，RuntimeSettings.sIsMainProcess = " + BuildConfig.isMainProcess);

        // An empty or one-character utdid is passed as an empty string; for example "x" becomes
        // "".
        String utdid = UtdidProvider.getUtdid();
        builder = UnetEngineFactory.getInstance()
                .createBuilder(AppContextHolder.getApplication(), ProxyResolverProvider.getProxyResolver())
                .setEnvType(EnvConfig.getInstance().getEnvType())
                .setMainProcess(BuildConfig.isMainProcess)
                .processName(BuildConfig.processName)
                .logLevel(UNetSettings.getInstance().getLogLevel())
                .vLogInfo(EnvConfig.getInstance().getVLogInfo().replace("\n", ","))
                .appName("quark_xtc")
                .platform("android")
                .operationSystem(android.os.Build.VERSION.RELEASE)
                .utdid(TextUtils.isEmpty(utdid) || utdid.length() == 1 ? "" : utdid)
                .version("1.1.0.5")
                .subVersion("release")
                .securityGuard(EnvConfig.getInstance().getEnvType() == UnetSettingValue.EnvType.TEST ? "12000" : "12001", cryptDelegate)
                .enableHostCachePersist(true)
                .enableCookiePersist(true)
                .enableHttpCache(true)
                .enableHttpServerPropertiesPersist(false)
                .enableTransportSecurityPersist(true)
                .enablePredictorPersist(BuildConfig.isMainProcess)
                .setQuarkHost(ConfigStore.getBoolean("cms_switch_to_quark_host", true))
                .enableNqe(true)
                .enableUcdc(true)
                .enableStat(true)
                .enableUpaas(BuildConfig.isMainProcess)
                .enableMissile(BuildConfig.isMainProcess)
                .enableAsyncStart(true);
        // The cache clear is one-shot: the flag is reset right after it is handed to the builder,
        // so a later read no longer requests it.
        if (EnvConfig.getInstance().isClearCache()) {
            builder.clearCache(EnvConfig.getInstance().isClearCache());
            EnvConfig.getInstance().setClearCache(false);
        }

        // Install flags are set up only when the device info service reports a release build.
        if (ServiceLocator.get(DeviceInfoService.class).isRelease()) {
            InstallFlags.init();
        }
        libraryInfo = builder.getLibraryInfo();
        // Resolve the directory that holds the native library so the engine can load it from there
        String libraryName = libraryInfo.getName();
        ClassLoader classLoader = NativeLibHolder.class.getClassLoader();
        String libraryDir = null;
        String libraryPath;
        // Only BaseDexClassLoader exposes findLibrary; any other loader logs and leaves the path
        // null.
        if (classLoader instanceof BaseDexClassLoader) {
            libraryPath = ((BaseDexClassLoader) classLoader).findLibrary(libraryName);
        } else {
            Log.e("UCLibLoader", "Cannot find Lib:" + libraryName);
            libraryPath = null;
        }
        // libraryDir is set only when the path is non-empty and names an existing regular file,
        // e.g. /a/b/libx.so gives /a/b; otherwise null is passed on as is.
        if (!TextUtils.isEmpty(libraryPath)) {
            File file = new File(libraryPath);
            if (file.exists() && file.isFile()) {
                libraryDir = file.getParent();
            }
        }
        builder.addLibrarySearchPath(libraryDir);
        // The starter built here is what start later runs; EngineInitCallback is queued to run
        // after engine initialization.
        starter = builder.build();
        UnetEngineFactory.getInstance().callAfterInit(new EngineInitCallback(this));
    }

    /**
     * Synchronized so concurrent callers see one state transition at a time; each call logs the
     * state before and after.
     */
    public synchronized void initOnce(Context context) {
        LogUploader.runWhenReady(new InitLogTask("initOnce: curState=" + initState));
        switch (initState){
            case 0: //INIT_STATE_NONE
                // An id already set is kept; otherwise TEST uses "20021" and any other environment
                // "20020".
                if (TextUtils.isEmpty(securityGuardId)) {
                    boolean isEnvTest =  EnvConfig.getInstance().getEnvType() == UnetSettingValue.EnvType.TEST;
                    securityGuardId = isEnvTest ? "20021" : "20020";
                }

                // Both branches run doInit; they differ only in whether the UBIUtdId refresh and
                // WsgInitTask happen now or wait for a later call in state 1.
                boolean isAgreedLicense = ServiceLocator.get(ContextChecker.class).test(AppContextHolder.getContext());
                LogUploader.runWhenReady(new InitLogTaskAlt("initOnce: INIT_STATE_NONE, isAgreedLicense=" + isAgreedLicense));
                if (!isAgreedLicense) {
                    doInit(context);
                    initState = 1; //INIT_STATE_LICENCE_NOT_AGREE
                } else {
                    doInit(context);
                    UnetSettingManager.getInstance().getValues().UBIUtdId.update();
                    MainThreadDispatcher.post(new WsgInitTask(this));
                    initState = 2; //INIT_STATE_INITIALIZED
                }
                break;
            case 1: //INIT_STATE_LICENCE_NOT_AGREE
                // doInit is not repeated here; only the license is checked again, and the state
                // stays 1 until it passes.
                isAgreedLicense = ServiceLocator.get(ContextChecker.class).test(AppContextHolder.getContext());
                LogUploader.runWhenReady(new InitLogTaskSecond("initOnce: INIT_STATE_LICENCE_NOT_AGREE, isAgreedLicense=" + isAgreedLicense));
                if (isAgreedLicense) {
                    UnetSettingManager.getInstance().getValues().UBIUtdId.update();
                    MainThreadDispatcher.post(new WsgInitTask(this));
                    initState = 2; //INIT_STATE_INITIALIZED
                }
                break;
            case 2: //INIT_STATE_INITIALIZED
                // Once initialized, each further call only queues a settings refresh to run after
                // engine init.
                UnetEngineFactory.getInstance().callAfterInit(new SettingsUpdateCallback());
                break;
        }
        LogUploader.runWhenReady(new InitLogTaskThird("initOnce: newState=" + initState));
    }

    /**
     * The started flag is checked and set under the lock, so only the first caller goes on; later
     * calls log and return. starter is null until initOnce has run doInit, so calling start
     * earlier throws NullPointerException.
     */
    public void start() {
        synchronized (this) {
            if (started) {
                Log.e("UNet.init", "Start more than once.");
                return;
            }
            started = true;
        }
        try {
            // A missing or malformed URL is printed and ignored, leaving serverUrl null, and the
            // engine still starts.
            serverUrl = new URL(UnetSettingManager.getInstance().getCmsValues().UPAAS_SERVER_URL.getValue());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        starter.start();
    }
}
