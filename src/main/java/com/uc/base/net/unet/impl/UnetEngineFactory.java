/*
 * Keeps one process-wide holder for a native networking engine, its state and its listeners, plus
 * an inner Builder that collects settings and then initializes the engine on a dedicated
 * HandlerThread. createBuilder must be called once with the Application. Then build() starts the
 * thread and posts doInit, which loads the native library, registers network listeners, pushes
 * settings and paths to native code and constructs the UnetEngine. The native init callback posts
 * doPostInit back to that thread; doPostInit records the engine, moves the state to INITIALIZED
 * and wakes threads blocked in waitUntilInitComplete, while a failure in doInit moves it to
 * FAILED. State changes reach registered EngineStateListeners after mLock is released, and the
 * engine is started either right after init or through the Starter when async start is enabled.
 */
package com.uc.base.net.unet.impl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.system.Os;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mbg.unet.internal.UNetCryptJni;
import com.alibaba.mbg.unet.internal.UNetJni;
import com.alibaba.mbg.unet.internal.UNetLibraryLoader;
import com.alibaba.mbg.unet.internal.UNetNativeLibrary;
import com.alibaba.mbg.unet.internal.UNetProxyResolverJni;
import com.alibaba.mbg.unet.internal.UNetSettingsJni;
import com.uc.base.net.rmbsdk.RmbManager;
import com.uc.base.net.unet.NetEngine;
import com.uc.base.net.unet.ProxyResolver;
import com.uc.base.net.unet.fallback.FallbackHttpEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unet.org.chromium.base.ApplicationStatus;
import unet.org.chromium.base.ContextUtils;
import unet.org.chromium.net.NetworkChangeNotifier;

/**
 * A class for creating {@link UnetEngine} instance.
 *
 */
public class UnetEngineFactory {

    private static final String TAG = "UnetEngineFactory";
    private Application mApp;
    private UnetCrypt mCrypt;
    /**
     * Written under mLock by onEngineInitComplete. It is volatile so the callbacks built in
     * callAfterInit and the check in onEngineStartComplete can read it without taking the lock.
     */
    private volatile UnetEngine mEngine;
    /**
     * Returned by getFallbackEngine until setFallbackEngine replaces it. It is a separate field
     * from Builder.mFallbackEngine, so the builder's fallbackEngine setter does not change it.
     */
    private NetEngine mFallbackEngine = new FallbackHttpEngine();
    /**
     * Moves from UNINITIALIZED to INITIALIZING, then to INITIALIZED or FAILED, and later to
     * STARTED. It is read and written only under mLock.
     */
    private EngineState mEngineState = EngineState.UNINITIALIZED;
    /**
     * Backed by a ConcurrentHashMap key set, so listeners may be added or removed from any thread,
     * even during a notification, and a listener added twice is held once.
     */
    private Set<EngineStateListener> mListeners;
    /**
     * Guards mEngine and mEngineState, and is the monitor that waitUntilInitComplete waits on and
     * onEngineInitComplete notifies.
     */
    private Object mLock;
    private ProxyResolver mProxyResolver;

    /**
     * Runs once, through HOLDER. The two managers are registered here, before any builder exists,
     * so they receive every state change starting with INITIALIZING.
     */
    private UnetEngineFactory() {
        mListeners = Collections.newSetFromMap(new ConcurrentHashMap<EngineStateListener, Boolean>());
        mLock = new Object();
        mCrypt = new UnetCrypt();
        addListener(UnetManager.getInstance());
        addListener(RmbManager.getInstance());
    }

    public static UnetEngineFactory getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Copies the set before iterating, so a callback that adds or removes listeners does not
     * disturb this round. Every caller invokes it after leaving mLock, so listener code never runs
     * while the lock is held.
     */
    private void notifyEngineStateChange(EngineState newState) {
        List<EngineStateListener> listeners = new ArrayList<>(mListeners);
        for (EngineStateListener listener : listeners) {
            listener.onEngineStateChange(newState);
        }
    }

    /**
     * Called with null when doInit throws and with the built engine from doPostInit. The state is
     * captured inside the lock, so listeners get the value set here. notifyAll releases every
     * thread blocked in waitUntilInitComplete.
     */
    private void onEngineInitComplete(UnetEngine engine) {
        EngineState newState;
        synchronized (mLock) {
            if (engine == null) {
                mEngineState = EngineState.FAILED;
            } else {
                mEngineState = EngineState.INITIALIZED;
                mEngine = engine;
            }
            newState = mEngineState;
            mLock.notifyAll();
        }
        notifyEngineStateChange(newState);
    }

    /**
     * Called first from doPreInit, and the guard lets the transition happen only once. Because
     * doPreInit runs inside doInit's try block, the AssertionError is caught there and ends in
     * onEngineInitComplete(null), which sets FAILED.
     */
    private void onEngineInitStart() {
        EngineState newState;
        synchronized (mLock) {
            if (mEngineState != EngineState.UNINITIALIZED) {
                throw new AssertionError("UnetEngine has been built already");
            }
            mEngineState = EngineState.INITIALIZING;
            newState = mEngineState;
        }
        // Same snapshot-then-notify pattern as notifyEngineStateChange, run outside mLock.
        List<EngineStateListener> listeners = new ArrayList<>(mListeners);
        for (EngineStateListener listener : listeners) {
            listener.onEngineStateChange(newState);
        }
    }

    /**
     * Add state listener. For example, RMB may listen it.
     * @param listener
     */
    public void addListener(EngineStateListener listener) {
        // A listener added after a change does not receive that change later; it only sees later
        // transitions.
        mListeners.add(listener);
    }

    /**
     * Call the callback when engine initialized
     * @param callback
     */
    public void callAfterInit(final CallAfterInit callback) {
        // UnetManager does the waiting. mEngine is read when the callback runs rather than when it
        // is registered, so the callback sees the engine that onEngineInitComplete stored.
        UnetManager.getInstance().callAfterInit(() -> callback.run(mEngine));
    }

    /**
     * Call the callback when engine initialized.
     * If engine has been initialized, the callback will be executed in current thread.
     * @param callback
     */
    public void callAfterInitImmediately(final CallAfterInit callback) {
        UnetManager.getInstance().callAfterInitImmediately(() -> callback.run(mEngine));
    }

    /**
     * @deprecated use {@link #callAfterInit(CallAfterInit)} instead.
     * @param runnable
     */
    @Deprecated
    public void callAfterInited(final Runnable runnable) {
        // Adapter that ignores the engine argument and just runs the Runnable after init.
        callAfterInit((engine) -> runnable.run());
    }

    /**
     * Create the builder. May only be called once.
     */
    public Builder createBuilder(Application app) {
        return createBuilder(app, null);
    }

    /**
     * Create the builder. May only be called once.
     */
    public Builder createBuilder(Application app, ProxyResolver proxyResolver) {
        // mApp doubles as the created-once flag. If app is null, mApp stays null and the Builder
        // constructor throws, so a later call can still try again.
        if (mApp != null) {
            throw new IllegalArgumentException("builder cannot be created more than once");
        }
        mApp = app;
        mProxyResolver = proxyResolver;

        return new Builder();
    }

    public Application getApplication() {
        return mApp;
    }

    /**
     * Get ApplicationContext
     * @return
     */
    public Context getContext() {
        // Null until createBuilder has stored the Application.
        return mApp != null ? mApp.getApplicationContext(): null;
    }

    public UnetCrypt getCrypt() {
        return mCrypt;
    }

    /**
     * Get engine instance
     * @return
     */
    public UnetEngine getEngine() {
        synchronized (mLock) {
            return mEngine;
        }
    }

    /**
     * @see #waitUntilInitComplete(long)
     * @return
     */
    public EngineState getEngineState() {
        synchronized (mLock) {
            return mEngineState;
        }
    }

    /**
     * Get fallback engine. The engine is responsible for handling the request when engine is unavailable.
     * @return
     */
    public NetEngine getFallbackEngine() {
        return mFallbackEngine;
    }

    public ProxyResolver getProxyResolver() {
        return mProxyResolver;
    }

    /**
     * Check if engine has been initialized.
     * @return
     */
    public boolean isInit() {
        // True once onEngineInitComplete has stored a non-null engine, which covers both
        // INITIALIZED and STARTED. FAILED leaves it false.
        synchronized (mLock) {
            return mEngine != null;
        }
    }

    /**
     * Requires a stored engine. It sets STARTED without checking the previous state and notifies
     * listeners outside the lock.
     */
    void onEngineStartComplete() {
        if (mEngine == null) {
            throw new IllegalArgumentException("unet engine is null");
        }

        EngineState newState;
        synchronized (mLock) {
            mEngineState = EngineState.STARTED;
            newState = mEngineState;
        }
        notifyEngineStateChange(newState);
    }

    /**
     * Remove the listener has been added.
     * @param listener
     */
    public void removeListener(EngineStateListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Set fallback engine.
     * @param fallbackEngine
     * @see #getFallbackEngine()
     */
    public void setFallbackEngine(NetEngine fallbackEngine) {
        mFallbackEngine = fallbackEngine;
    }

    /**
     * Wait until engine initialized. This method may block current thread.
     * @param maxWaitTimeMs waiting time
     */
    public void waitUntilInitComplete(final long maxWaitTimeMs) {
        // INITIALIZED, STARTED and FAILED return at once. In any other state the thread blocks
        // until notifyAll in onEngineInitComplete or until the timeout. Nothing is returned either
        // way, so callers must check getEngineState afterwards.
        EngineState engineState = getEngineState();
        if (engineState == EngineState.INITIALIZED || engineState == EngineState.STARTED
                || engineState == EngineState.FAILED) {
            return;
        }

        synchronized (mLock) {
            try {
                // Object.wait with 0 waits with no time limit. An InterruptedException ends the
                // wait and is swallowed here.
                mLock.wait(maxWaitTimeMs);
            } catch (InterruptedException ignored) {}
        }
    }

    /**
     * Lazy holder idiom: the JVM creates INSTANCE the first time HOLDER is accessed, and class
     * initialization guarantees a single instance even when threads race.
     */
    private final static class HOLDER {
        private final static UnetEngineFactory INSTANCE = new UnetEngineFactory();
    }

    /**
     * Callback when engine initialized
     */
    public interface CallAfterInit {
        void run(UnetEngine engine);
    }

    /**
     * Callback when library loaded
     */
    public interface CallAfterLoad {
        void run(UnetLibraryInfo info);
    }

    /**
     * Listener to the engine state changing
     */
    public interface EngineStateListener {
        /**
         * Called on whichever thread changed the state, never while mLock is held.
         */
        void onEngineStateChange(EngineState newState);
    }

    /**
     * State of engine
     */
    public enum EngineState {
        /**
         * INITIALIZING is set by doPreInit, INITIALIZED or FAILED by onEngineInitComplete, and
         * STARTED by onEngineStartComplete.
         */
        UNINITIALIZED,
        INITIALIZING,
        INITIALIZED,
        STARTED,
        FAILED
    }

    /**
     * A class to initialize and create the {@link UnetEngine}.
     */
    public class Builder {
        /**
         * These defaults and the caps in nativeInitTcpSocketPool bound the per-process socket pool
         * limits.
         */
        private final static int DEFAULT_MAX_SOCKET = 256;
        private final static int DEFAULT_MAX_SOCKET_PER_HOST = 6;
        private final static String DEFAULT_UNET_DIRNAME = "unet_ng";
        private final static String DEFAULT_U4_DIRNAME = "u4_webview";

        /**
         * Name of the SharedPreferences file through which the main process passes socket pool
         * limits to other processes. Its keys are a process key followed by one of the two
         * suffixes below.
         */
        private final static String SHARED_PREFS_UNET_TCP_SOCKET_POOL_CONFIG = "e3312fc7e67ec4cf030adbe3b4eccfc7d29e4e39";
        private final static String SUFFIX_MAX_SOCKET = ":max";
        private final static String SUFFIX_MAX_SOCKET_PER_HOST = ":max_per_host";

        private String mAppName;
        private long mBootOptimizeDuration;
        /**
         * Filled by nativeInitPath with the DNS cache, cookie and HTTP cache paths.
         * getClearablePaths returns this same list.
         */
        private List<String> mClearablePaths;
        private boolean mClearCache;
        private boolean mDisableUccAndLsm;
        private boolean mEnableAsyncStart;
        private boolean mEnableCookiePersist;
        private boolean mEnableHostCachePersist;
        private boolean mEnableHttpCache;
        private boolean mEnableHttpServerPropertiesPersist;
        private boolean mEnableMissile;
        private boolean mEnableNqe;
        private boolean mEnablePredictorPersist;
        private boolean mEnableStat;
        private boolean mEnableTransportSecurityPersist;
        /**
         * Created at the end of doInit and handed to onEngineInitComplete by doPostInit.
         */
        private UnetEngine mEngine;
        private NetEngine mFallbackEngine;
        private List<UnetEngineInterceptor> mInterceptors;
        /**
         * doInit, doPostInit, the crypt setup and all postToInitThread work run on this single
         * thread in posting order. The handler stays null until build().
         */
        private HandlerThread mInitThread;
        private Handler mInitThreadHandler;
        private UnetLibraryLoader mLibraryLoader;

        private List<String> mLibrarySearchPaths;
        private UnetLibraryInfo mLibraryInfo;
        @UnetEngine.LogLevel
        private int mLogLevel = 3;
        private String mOperationSystem;
        private UNetProxyResolverJni mProxyResolverJni;
        private String mPersistentDirname;
        private String mPlatform;
        private String mProcessName;
        private String mSecurityGuardNumber;
        private String mSubVersion;
        private String mVersion;
        private String mVLogInfo;

        /**
         * Set either by securityGuard before build() or, only once, by enableSecurityGuard after
         * it.
         */
        private UNetCryptJni.UNetCryptDelegate mCryptDelegate;
        private UNetCryptJni mCryptJni;
        /**
         * Handle returned by nativeCreateUNet and passed to the later native calls for this
         * engine.
         */
        private long mNativePointer;
        private String mPackageName;
        private String mCpuArch;

        /**
         * Runs inside createBuilder after mApp is set. The main native library description for
         * this device's CPU ABI is parsed here, so it is ready before build().
         */
        private Builder() {
            mClearablePaths = new ArrayList<>();
            mLibrarySearchPaths = new ArrayList<>();
            mInterceptors = new ArrayList<>();
            mProxyResolverJni = new UNetProxyResolverJni();
            if (mApp == null) {
                throw new IllegalArgumentException("application is null");
            }

            mPackageName = mApp.getPackageName();
            mCpuArch = UnetUtils.getCpuAbi(getContext());
            mLibraryInfo = UnetLibraryInfo.parseNativeLibrary(mCpuArch, UNetNativeLibrary.class);
        }

        /**
         * Depth-first: children are removed before their directory. If listFiles returns null, the
         * child loop is skipped and only the entry itself is deleted.
         */
        private void deleteAll(File file) {
            if (file.isDirectory()) {//if it's a folder
                File[] files = file.listFiles();//get all child files
                if (files != null) {
                    for (File child : files) {
                        deleteAll(child);//recursive delete
                    }
                }
            }
            file.delete();
        }

        /**
         * Runs on the init thread. A Throwable from pre-init, library loading, listener
         * registration, native setup or engine construction is logged and reported as FAILED, so
         * waiters and listeners still get a final state.
         */
        private void doInit() {
            try {
                doPreInit();

                long loadStart = UnetUtils.timingStart();
                // Kept in a field so loadLibrary can reuse the same loader for extra libraries
                // after init.
                this.mLibraryLoader = new UnetLibraryLoader(this);
                this.mLibraryLoader.loadLibrary(mLibraryInfo);

                UnetUtils.timingEnd("loadLibrary", loadStart);
                long registerNetworkStart = UnetUtils.timingStart();
                this.registerListener();
                UnetUtils.timingEnd("registerNetwork", registerNetworkStart);
                long nativeInitStart = UnetUtils.timingStart();
                // The native callback only posts doPostInit to this same thread. doInit occupies
                // that thread, so doPostInit cannot run until doInit returns, and by then mEngine
                // below has been assigned.
                this.nativeInit(() -> UnetEngineFactory.Builder.this.postToInitThread(() -> UnetEngineFactory.Builder.this.doPostInit(nativeInitStart)));
                long engineStart = UnetUtils.timingStart();
                // Constructed from this builder after native setup has filled mNativePointer and
                // mCryptJni.
                this.mEngine = new UnetEngine(this);
                UnetUtils.timingEnd("new UnetEngine", engineStart);
            } catch (Throwable e) {
                Log.e("UnetEngineFactory", "doInit exception:" + e);
                e.printStackTrace();
                UnetEngineFactory.this.onEngineInitComplete(null);
            }

        }

        /**
         * Runs on the init thread once native init is done. Without async start the engine is
         * started immediately; with it, the Starter returned by build() triggers the start.
         */
        private void doPostInit(long nativeInitStart) {
            UnetUtils.timingEnd("nativeInit", nativeInitStart);
            UnetEngineFactory.this.onEngineInitComplete(this.mEngine);
            if (!this.mEnableAsyncStart) {
                UnetManager.getInstance().start();
            }

        }

        /**
         * Enters INITIALIZING before anything is loaded. It then calls update on the three values
         * whose defaults the builder's utdid, userAgent and acceptLanguage setters change.
         */
        private void doPreInit() {
            UnetEngineFactory.this.onEngineInitStart();
            UnetSettingManager.Values values = UnetSettingManager.getInstance().getValues();
            values.UBIUtdId.update();
            values.UserAgent.update();
            values.AcceptLanguage.update();
        }

        private String getAbsolutePath(File path, String filename) {
            return new File(path, filename).getAbsolutePath();
        }

        /**
         * Records the path in mClearablePaths when isClearable is true, so getClearablePaths
         * reports only paths flagged here.
         */
        private String getAbsolutePath(File path, String filename, boolean isClearable) {
            String absolutePath = getAbsolutePath(path, filename);
            if (isClearable) {
                this.mClearablePaths.add(absolutePath);
            }

            return absolutePath;
        }

        /**
         * Context.getDir stores directories under an app_ prefix, so a legacy name such as cache
         * maps to app_cache beside the unet root. Names that already carry the prefix are kept as
         * they are.
         */
        private File getAppDir(File path, String dirname) {
            String dirnameWithPrefix = dirname.startsWith("app_") ? dirname : "app_" + dirname;
            return new File(path, dirnameWithPrefix);
        }

        /**
         * Builds the subdirectory for this process and environment. For package com.example.app
         * and process com.example.app:push, the package prefix is already there, the ':' becomes
         * '_', and the env type name is appended, giving com.example.app_push_ followed by that
         * name. With no process name in the main process, "main" becomes com.example.app_main plus
         * the env suffix. The result always starts with the package name.
         */
        private File getProcessPath(File path) {
            String processName = "";
            if (!TextUtils.isEmpty(this.mProcessName)) {
                processName = this.mProcessName;
            } else {
                boolean isMainProcess = UnetSettingManager.getInstance().isMainProcess();
                processName = isMainProcess ? "main" : "child";
            }

            if (!processName.startsWith(this.mPackageName)) {
                processName = this.mPackageName + "_" + processName;
            }

            processName = processName.replace(":", "_");
            processName = processName.replace(File.separator, "_");
            String envKey = UnetSettingManager.getInstance().getEnvType().toString();
            processName = processName + "_" + envKey;
            return new File(path, processName);
        }

        /**
         * Order matters here. The native object must exist before its crypt interface is fetched,
         * and the delegate from securityGuard is attached right after. Paths and settings are
         * pushed before nativeInitUNet, which takes the callback that finishes init. An error in
         * the socket pool setup is printed and does not stop init.
         */
        private void nativeInit(Runnable callback) {
            ContextUtils.initApplicationContext(this.getContext());
            UNetLibraryLoader.nativeUNetInitOnInitThread();
            this.mNativePointer = UNetJni.nativeCreateUNet(this.mLogLevel);
            UNetSettingsJni.native_set_wsg_number(this.mSecurityGuardNumber);
            this.mCryptJni = UNetJni.nativeGetCryptJni(this.mNativePointer);
            UnetEngineFactory.this.mCrypt.notifyCryptInitialized(this.mSecurityGuardNumber, this.mCryptJni);
            if (this.mCryptDelegate != null) {
                this.mCryptJni.setDelegate(this.mCryptDelegate);
            }

            try {
                this.nativeInitTcpSocketPool();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            UNetJni.nativeGetVersion(this.mNativePointer);
            UNetJni.setDelegate(UnetManager.getInstance());
            // nativeInitPath may fill mProcessName, so the process-name setting below sees the
            // resolved name.
            this.nativeInitPath();
            if (!TextUtils.isEmpty(this.mAppName)) {
                UNetSettingsJni.native_set_appid(this.mAppName);
            }

            if (!TextUtils.isEmpty(this.mPlatform)) {
                UNetSettingsJni.native_set_platform(this.mPlatform);
            }

            if (!TextUtils.isEmpty(this.mOperationSystem)) {
                UNetSettingsJni.native_set_os(this.mOperationSystem);
            }

            if (!TextUtils.isEmpty(this.mProcessName)) {
                UNetSettingsJni.native_set_process_name(this.mProcessName);
            }

            if (!TextUtils.isEmpty(this.mVersion)) {
                UNetSettingsJni.native_set_ve(this.mVersion);
            }

            if (!TextUtils.isEmpty(this.mSubVersion)) {
                UNetSettingsJni.native_set_sve(this.mSubVersion);
            }

            if (!TextUtils.isEmpty(this.mVLogInfo)) {
                UNetSettingsJni.native_set_vlog(this.mVLogInfo);
            }

            // The boolean flags are sent every time, so their false defaults reach native code
            // even when never set. The string settings above are sent only when non-empty.
            UNetSettingsJni.native_set_stat_enable(this.mEnableStat);
            UNetSettingsJni.native_set_network_quality_estimator_enable(this.mEnableNqe);
            UNetSettingsJni.native_set_missile_enable(this.mEnableMissile);
            UNetSettingsJni.native_set_dns_cache_enable_persistence(this.mEnableHostCachePersist);
            UNetSettingsJni.native_set_http_cache_enable_persistence(this.mEnableHttpCache);
            UNetSettingsJni.native_set_cookie_enable_persistence(this.mEnableCookiePersist);
            UNetSettingsJni.native_set_http_server_properties_enable_persistence(this.mEnableHttpServerPropertiesPersist);
            UNetSettingsJni.native_set_transport_security_enable_persistence(this.mEnableTransportSecurityPersist);
            UNetSettingsJni.native_set_predictor_enable_persistence(this.mEnablePredictorPersist);
            UNetSettingsJni.native_set_boot_optimize_duration(this.mBootOptimizeDuration);
            UnetSettingManager.getInstance().update();
            UNetSettingsJni.nativeDebugString(true);
            UNetJni.nativeInitUNet(this.mNativePointer, this.mProxyResolverJni, callback);
        }

        /**
         * Runs on the init thread after enableSecurityGuard. It is queued behind doInit, so
         * mCryptJni is set unless nativeInit failed before fetching it; in that case this throws
         * the "init unet first" exception.
         */
        private void nativeInitCrypt() {
            if (this.mCryptDelegate == null) {
                throw new IllegalArgumentException("init wsg first");
            } else if (this.mCryptJni == null) {
                throw new IllegalArgumentException("init unet first");
            } else {
                this.mCryptJni.setDelegate(this.mCryptDelegate);
            }
        }

        /**
         * Lays out storage under the unet root: it resolves the process name, repairs and locks
         * down the root, migrates legacy data, prunes stale entries, optionally clears this
         * process's data, and then points each native store at its file.
         */
        private void nativeInitPath() {
            if (TextUtils.isEmpty(this.mProcessName)) {
                this.mProcessName = UnetUtils.getProcessName();
            }

            Context context = this.getContext();
            // getDir creates the directory with an app_ prefix inside the app data directory. Its
            // parent is the root used below for the legacy and u4_webview directories.
            File unetRootPath = context.getDir("unet_ng", Context.MODE_PRIVATE);
            File appRootPath = unetRootPath.getParentFile();
            // If a plain file has the root's name, it is removed so mkdirs can create the
            // directory.
            if (unetRootPath.exists() && !unetRootPath.isDirectory()) {
                this.deleteAll(unetRootPath);
            }

            if (!unetRootPath.exists()) {
                unetRootPath.mkdirs();
            }

            try {
                // Changes the directory's mode bits. A failure is printed and path setup
                // continues.
                Os.chmod(unetRootPath.getPath(), 448);
            } catch (Exception e) {
                e.printStackTrace();
            }

            File processPath = this.getProcessPath(unetRootPath);
            String legacyDir;
            // Migrates data from the deprecated persistentDirname location. The legacy per-process
            // directory replaces any current one, and then the whole legacy directory is deleted.
            if (!TextUtils.isEmpty(this.mPersistentDirname)) {
                legacyDir = mPersistentDirname;
                File legacyDirFile = this.getAppDir(appRootPath, legacyDir);
                File legacyProcessPath = this.getProcessPath(legacyDirFile);
                if (legacyProcessPath.exists()) {
                    if (processPath.exists()) {
                        this.deleteAll(processPath);
                    }

                    legacyProcessPath.renameTo(processPath);
                }

                if (legacyDirFile.exists()) {
                    this.deleteAll(legacyDirFile);
                }
            }

            // Only the main process prunes the root. An entry named exactly the package name, or
            // not starting with it, is deleted. With package com.example.app,
            // com.example.app_main_X stays, while com.example.app and unrelated names are removed.
            // Directories built by getProcessPath always keep the prefix, so they survive.
            if (UnetSettingManager.getInstance().isMainProcess()) {
                File[] files = unetRootPath.listFiles();
                File[] paramName = files;
                int length = files.length;

                for(int param = 0; param < length; ++param) {
                    File file = paramName[param];
                    String child = file.getName();
                    if (child.equals(this.mPackageName) || !child.startsWith(this.mPackageName)) {
                        this.deleteAll(file);
                    }
                }
            }

            // Clearing deletes only this process's directory. The native stores are then pointed
            // at paths inside it.
            if (this.mClearCache) {
                this.deleteAll(processPath);
            }

            if (!TextUtils.isEmpty(this.mSecurityGuardNumber)) {
                UNetSettingsJni.native_set_wsg_number(this.mSecurityGuardNumber);
            }

            // Each store gets a fixed name inside the process directory, and only hc, ck/db and hp
            // are marked clearable. The missile migrate path points into the app_u4_webview
            // directory next to the unet root.
            legacyDir = this.getAbsolutePath(processPath, "ldb");
            UNetSettingsJni.native_set_leveldb_path(legacyDir);
            legacyDir = this.getAbsolutePath(processPath, "stat_ldb");
            UNetSettingsJni.native_set_stat_leveldb_path(legacyDir);
            legacyDir = this.getAbsolutePath(processPath, "hc", true);
            UNetSettingsJni.native_set_dns_cache_file(legacyDir);
            legacyDir = this.getAbsolutePath(processPath, "ck/db", true);
            UNetSettingsJni.native_set_cookie_file(legacyDir);
            legacyDir = this.getAbsolutePath(processPath, "hp", true);
            UNetSettingsJni.native_set_http_cache_path(legacyDir);
            legacyDir = this.getAbsolutePath(processPath, "svrprop");
            UNetSettingsJni.native_set_http_server_properties_persistence_file(legacyDir);
            legacyDir = this.getAbsolutePath(processPath, "tps");
            UNetSettingsJni.native_set_transport_security_persistence_file(legacyDir);
            legacyDir = this.getAbsolutePath(processPath, "pdt");
            UNetSettingsJni.native_set_predictor_file(legacyDir);
            legacyDir = this.getAbsolutePath(processPath, "msl");
            UNetSettingsJni.native_set_missile_path(legacyDir);
            File u4Dir = this.getAppDir(appRootPath, "u4_webview");
            legacyDir = this.getAbsolutePath(u4Dir, "missile");
            UNetSettingsJni.native_set_missile_migrate_path(legacyDir);
        }

        /**
         * The main process validates the limits and stores them per key. Other processes whose
         * name starts with the package read their own key and apply it natively. This runs before
         * nativeInitPath, so in a non-main process mProcessName is set here only if processName()
         * was called.
         */
        private void nativeInitTcpSocketPool() throws JSONException {
            Context context = this.getContext();
            SharedPreferences sp = context.getSharedPreferences("e3312fc7e67ec4cf030adbe3b4eccfc7d29e4e39", 0);
            if (UnetSettingManager.getInstance().isMainProcess()) {
                JSONObject config = UnetSettingManager.getInstance().getTcpSocketPoolConfig();
                if (config == null) {
                    return;
                }

                Iterator<String> iter = config.keys();

                while(iter.hasNext()) {
                    String key = iter.next();
                    if (!TextUtils.isEmpty(key)) {
                        // getJSONObject throws JSONException for a value that is not an object.
                        // That ends the loop, keeps the keys already written, and nativeInit
                        // prints the exception.
                        JSONObject value = config.getJSONObject(key);
                        int maxGlobal = value.optInt("max_global", DEFAULT_MAX_SOCKET);
                        int maxPerHost = value.optInt("max_per_host", DEFAULT_MAX_SOCKET_PER_HOST);
                        // max_global outside 1..512 becomes 256. max_per_host at or below 0
                        // becomes 6, and above 12 becomes 12. For {push: {max_global: 600,
                        // max_per_host: 20}}, the stored values are push:max=256 and
                        // push:max_per_host=12.
                        if (maxGlobal <= 0 || maxGlobal > 512) {
                            maxGlobal = DEFAULT_MAX_SOCKET;
                        }

                        if (maxPerHost <= 0) {
                            maxPerHost = DEFAULT_MAX_SOCKET_PER_HOST;
                        } else if (maxPerHost > 12) {
                            maxPerHost = 12;
                        }

                        // apply commits the edit asynchronously.
                        sp.edit().putInt(key + ":max", maxGlobal).putInt(key + ":max_per_host", maxPerHost).apply();
                    }
                }
            } else if (!TextUtils.isEmpty(this.mProcessName) && this.mProcessName.startsWith(this.mPackageName)) {
                // The name needs at least one character after the package and the separator.
                // com.example.app:push yields the key push, while com.example.app: returns early.
                if (this.mProcessName.length() <= this.mPackageName.length() + 1) {
                    return;
                }

                String key = this.mProcessName.substring(this.mPackageName.length() + 1);
                int maxGlobal = sp.getInt(key + ":max", DEFAULT_MAX_SOCKET);
                int maxPerHost = sp.getInt(key + ":max_per_host", DEFAULT_MAX_SOCKET_PER_HOST);
                // Limits are applied only when the global cap exceeds the per-host cap. A missing
                // key falls back to 256 and 6, which passes this check, so the defaults are then
                // applied.
                if (maxGlobal > maxPerHost) {
                    UNetJni.nativeSetMaxSocketCount(this.mNativePointer, maxGlobal, maxPerHost);
                }
            }
        }

        /**
         * ApplicationStatus is initialized only in the main process, while network change
         * notifications are registered in every process.
         */
        private void registerListener() {
            if(UnetSettingManager.getInstance().isMainProcess()){
                ApplicationStatus.initialize(mApp);
            }
            ContextUtils.initApplicationContext(getContext());
            NetworkChangeNotifier.init();
            NetworkChangeNotifier.registerToReceiveNotificationsAlways();
        }

        /**
         * Sets the default that doPreInit's update call on AcceptLanguage then acts on. userAgent
         * and utdid below follow the same pattern.
         */
        public Builder acceptLanguage(String acceptLanguage) {
            UnetSettingManager.getInstance().getValues().AcceptLanguage.setDefaultValue(acceptLanguage);
            return this;
        }

        public Builder addInterceptor(UnetEngineInterceptor interceptor) {
            mInterceptors.add(interceptor);
            return this;
        }

        /**
         * Add a search path for load library.
         * @param path
         * @return
         */
        public Builder addLibrarySearchPath(String path) {
            mLibrarySearchPaths.add(path);
            return this;
        }

        public Builder appName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder bootOptimizeDuration(long millis) {
            mBootOptimizeDuration = millis;
            return this;
        }

        /**
         * Starts the init thread and queues doInit right away. doInit reads the builder fields on
         * that thread, so settings belong before build(). The async Starter posts to the same
         * thread, so its work queues behind doInit and then waits through callAfterInit. Without
         * async start, doPostInit starts the engine and the returned Starter only throws.
         */
        public Starter build() {
            // create thread
            mInitThread = new HandlerThread("UnetInitThread");
            mInitThread.start();
            mInitThreadHandler = new Handler(mInitThread.getLooper());
            mInitThreadHandler.post(() -> {
                Builder.this.doInit();
            });

            if (mEnableAsyncStart) {
                return () -> {
                    Builder.this.postToInitThread(() -> {
                        UnetManager.getInstance().callAfterInit(UnetManager.getInstance()::start);
                    });
                };
            }

            return () -> {throw new AssertionError("SyncStarter cannot be start asynchronously");};
        }

        /**
         * Makes nativeInitPath delete this process's directory before native paths are set.
         */
        public Builder clearCache(boolean clearCache) {
            mClearCache = clearCache;
            return this;
        }

        public Builder disableUccAndLsm(boolean disable) {
            mDisableUccAndLsm = disable;
            return this;
        }

        /**
         * Read by build(), which picks the Starter form from it, and by doPostInit, which skips
         * the immediate start.
         */
        public Builder enableAsyncStart(boolean enable) {
            mEnableAsyncStart = enable;
            return this;
        }

        public Builder enableCookiePersist(boolean enableCookiePersist) {
            this.mEnableCookiePersist = enableCookiePersist;
            return this;
        }

        public Builder enableHostCachePersist(boolean enableHostCachePersist) {
            this.mEnableHostCachePersist = enableHostCachePersist;
            return this;
        }

        public Builder enableHttpCache(boolean enableHttpCache) {
            this.mEnableHttpCache = enableHttpCache;
            return this;
        }

        public Builder enableHttpServerPropertiesPersist(boolean enableHttpServerPropertiesPersist) {
            this.mEnableHttpServerPropertiesPersist = enableHttpServerPropertiesPersist;
            return this;
        }

        public Builder enableMissile(boolean enableMissile) {
            this.mEnableMissile = enableMissile;
            return this;
        }

        public Builder enableNqe(boolean enableNqe) {
            this.mEnableNqe = enableNqe;
            return this;
        }

        public Builder enablePredictorPersist(boolean enablePredictorPersist) {
            this.mEnablePredictorPersist = enablePredictorPersist;
            return this;
        }

        /**
         * Requires build() to have created the handler. Only the first delegate, whether from here
         * or from securityGuard, is kept, and later calls return. UnetCrypt is notified on the
         * caller's thread, and the delegate is attached to native code on the init thread.
         */
        public void enableSecurityGuard(UNetCryptJni.UNetCryptDelegate delegate) {
            synchronized(this) {
                if (this.mInitThreadHandler == null) {
                    throw new IllegalArgumentException("build first");
                }

                if (this.mCryptDelegate != null) {
                    return;
                }

                this.mCryptDelegate = delegate;
            }

            UnetEngineFactory.this.mCrypt.notifyCryptDelegateInitialized(this.mCryptDelegate);
            this.mInitThreadHandler.post(() -> {
                Builder.this.nativeInitCrypt();
            });
        }

        public Builder enableStat(boolean enableStat) {
            this.mEnableStat = enableStat;
            return this;
        }

        public Builder enableTransportSecurityPersist(boolean enableTransportSecurityPersist) {
            this.mEnableTransportSecurityPersist = enableTransportSecurityPersist;
            return this;
        }

        public Builder enableUcdc(boolean enableUcdc) {
            UnetSettingManager.getInstance().getCmsValues().UCDC_ENABLE.setDefaultValue(enableUcdc);
            return this;
        }

        public Builder enableUpaas(boolean enableUpaas) {
            UnetSettingManager.getInstance().getCmsValues().UPAAS_ENABLE.setDefaultValue(enableUpaas);
            return this;
        }

        /**
         * Stored on the builder only; it does not replace the factory's getFallbackEngine value.
         */
        public Builder fallbackEngine(NetEngine fallbackEngine) {
            mFallbackEngine = fallbackEngine;
            return this;
        }

        public String getAppName() {
            return mAppName;
        }

        /**
         * Get application
         * @return
         */
        public Application getApplication() {
            return UnetEngineFactory.this.getApplication();
        }

        public long getBootOptimizeDuration() {
            return mBootOptimizeDuration;
        }

        /**
         * Get unet paths that can be cleared.
         * @return
         */
        public List<String> getClearablePaths() {
            return mClearablePaths;
        }

        /**
         * Get ApplicationContext
         * @return
         */
        public Context getContext() {
            return UnetEngineFactory.this.getContext();
        }

        public UNetCryptJni getCrypt() {
            return mCryptJni;
        }

        public UNetCryptJni.UNetCryptDelegate getCryptDelegate() {
            return mCryptDelegate;
        }

        public boolean getDisableUccAndLsm() {
            return mDisableUccAndLsm;
        }

        public NetEngine getFallbackEngine() {
            return mFallbackEngine;
        }

        /**
         * Get engine interceptors
         * @return
         */
        public List<UnetEngineInterceptor> getInterceptors() {
            // Returns a copy, so callers cannot change the builder's list. By contrast,
            // getClearablePaths and getLibrarySearchPaths return the live lists.
            return new ArrayList<>(mInterceptors);
        }

        public UnetLibraryInfo getLibraryInfo() {
            return mLibraryInfo;
        }

        /**
         * Get library search paths
         * @return
         */
        public List<String> getLibrarySearchPaths() {
            return mLibrarySearchPaths;
        }

        /**
         * Get default log level
         * @return
         */
        @UnetEngine.LogLevel
        public int getLogLevel() {
            return mLogLevel;
        }

        public long getNativePointer() {
            return mNativePointer;
        }

        public String getOperationSystem() {
            return mOperationSystem;
        }

        /**
         * Get the legacy persistent dirname.
         * @return
         */
        public String getPersistentDataPath() {
            return mPersistentDirname;
        }

        public String getPlatform() {
            return mPlatform;
        }

        public String getProcessName() {
            return mProcessName;
        }

        UNetProxyResolverJni getProxyResolverJni() {
            return mProxyResolverJni;
        }

        public String getSubVersion() {
            return mSubVersion;
        }

        /**
         * Get VLog information
         * @return
         */
        public String getVLogInfo() {
            return mVLogInfo;
        }

        public String getVersion() {
            return mVersion;
        }

        public boolean isClearCache() {
            return mClearCache;
        }

        public boolean isEnableCookiePersist() {
            return mEnableCookiePersist;
        }

        public boolean isEnableHostCachePersist() {
            return mEnableHostCachePersist;
        }

        public boolean isEnableHttpCache() {
            return mEnableHttpCache;
        }

        public boolean isEnableHttpServerPropertiesPersist() {
            return mEnableHttpServerPropertiesPersist;
        }

        public boolean isEnableMissile() {
            return mEnableMissile;
        }

        public boolean isEnableNqe() {
            return mEnableNqe;
        }

        public boolean isEnablePredictorPersist() {
            return mEnablePredictorPersist;
        }

        public boolean isEnableTransportSecurityPersist() {
            return mEnableTransportSecurityPersist;
        }

        /**
         * Load an additional native library once the engine is initialized.
         * @param clazz
         * @param afterLoad
         */
        public void loadLibrary(Class<?> clazz, CallAfterLoad afterLoad) {
            // Deferred until init, when doInit has already set mLibraryLoader. If the class yields
            // no library info, nothing is loaded and afterLoad receives null.
            UnetEngineFactory.this.callAfterInit((engine) -> {
                UnetLibraryInfo info = UnetLibraryInfo.parseNativeLibrary(mCpuArch, clazz);
                if (info != null) {
                    mLibraryLoader.loadLibrary(info);
                }

                if (afterLoad != null) {
                    afterLoad.run(info);
                }
            });
        }

        public Builder logLevel(@UnetEngine.LogLevel int logLevel) {
            mLogLevel = logLevel;
            return this;
        }

        public Builder operationSystem(String operationSystem) {
            mOperationSystem = operationSystem;
            return this;
        }

        /**
         * @deprecated Use default storage strategy instead.
         * @param persistentDirname
         * @return
         */
        @Deprecated
        public Builder persistentDirname(String persistentDirname) {
            // Names a legacy directory whose per-process data nativeInitPath moves into the
            // current layout and then deletes.
            mPersistentDirname = persistentDirname;
            return this;
        }

        public Builder platform(String platform) {
            mPlatform = platform;
            return this;
        }

        /**
         * Valid only after build(); mInitThreadHandler is null before that.
         */
        public void postToInitThread(Runnable runnable) {
            mInitThreadHandler.post(runnable);
        }

        public void postToInitThreadDelayed(Runnable runnable, long delayMillis) {
            this.mInitThreadHandler.postDelayed(runnable, delayMillis);
        }

        /**
         * Used for the process directory name, the socket pool key in non-main processes and the
         * native process-name setting. When it is unset, nativeInitPath fills it from
         * UnetUtils.getProcessName.
         */
        public Builder processName(String processName) {
            mProcessName = processName;
            return this;
        }

        /**
         * Sets the number that nativeInit sends to native code. A non-null delegate is handed to
         * UnetCrypt now and attached during nativeInit. Passing null clears any delegate set
         * earlier.
         */
        public Builder securityGuard(String securityGuardNumber, @Nullable UNetCryptJni.UNetCryptDelegate delegate) {
            mSecurityGuardNumber = securityGuardNumber;
            mCryptDelegate = delegate;
            if (mCryptDelegate != null) {
                UnetEngineFactory.this.mCrypt.notifyCryptDelegateInitialized(mCryptDelegate);
            }

            return this;
        }

        /**
         * Stored in the shared UnetSettingManager rather than on the builder. The env type becomes
         * the suffix of the per-process directory name.
         */
        public Builder setEnvType(UnetSettingValue.EnvType envType) {
            UnetSettingManager.getInstance().setEnvType(envType);
            return this;
        }

        /**
         * Stored in UnetSettingManager. It decides directory pruning, who publishes socket limits,
         * ApplicationStatus setup, and the main/child fallback name.
         */
        public Builder setMainProcess(boolean mainProcess) {
            UnetSettingManager.getInstance().setMainProcess(mainProcess);
            return this;
        }

        public Builder setQuarkHost(boolean isQuarkHost) {
            UnetSettingManager.getInstance().setQuarkHost(isQuarkHost);
            return this;
        }

        public Builder subVersion(String subVersion) {
            mSubVersion = subVersion;
            return this;
        }

        public Builder userAgent(String userAgent) {
            UnetSettingManager.getInstance().getValues().UserAgent.setDefaultValue(userAgent);
            return this;
        }

        public Builder utdid(String utdid) {
            UnetSettingManager.getInstance().getValues().UBIUtdId.setDefaultValue(utdid);
            return this;
        }

        public Builder vLogInfo(String vLogInfo) {
            mVLogInfo = vLogInfo;
            return this;
        }

        public Builder version(String version) {
            mVersion = version;
            return this;
        }

    }

    /**
     * UNet启动器
     *
     * @see Builder#build()
     */
    public interface Starter {
        /**
         * Only the async Starter from build() starts anything; the sync one throws.
         */
        void start();
    }
}
