/*
 * Singleton that bridges native engine callbacks and app-facing calls. Before the engine reports
 * INITIALIZED, most requests are queued as Runnables under mLock. onEngineStateChange then sets
 * mIsInit, swaps out the queue and runs the backlog on its own thread. After that, callAfterInit
 * posts work to the builder's init thread instead. Native callbacks for request stats, DNS, logs
 * and tracking go to a snapshot of the listener set through the same gate. start() requires an
 * initialized factory; it registers for application state and starts the native engine, whose
 * completion is reported back to the factory on the init thread.
 */
package com.uc.base.net.unet.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.mbg.unet.internal.GetCookieCallback;
import com.alibaba.mbg.unet.internal.UNetCryptJni;
import com.alibaba.mbg.unet.internal.UNetJni;
import com.alibaba.mbg.unet.internal.UNetRequestStatJni;
import com.alibaba.mbg.unet.internal.UNetSettingsJni;
import com.uc.base.net.rmbsdk.RmbManager;
import com.uc.base.net.unet.NetLog;
import com.uc.base.net.unet.NetworkQualityEstimatorInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unet.org.chromium.base.ApplicationStatus;
import unet.org.chromium.net.NetworkChangeNotifier;

/**
 * 提供网络库相关信息
 * 
 */
public class UnetManager implements UNetJni.Delegate, NetworkChangeNotifier.ConnectionTypeObserver, ApplicationStatus.ApplicationStateListener, UnetEngineFactory.EngineStateListener {
    private static final String TAG = "UnetManager";
    public static final int ULOG_ERROR = 2;
    public static final int ULOG_FATAL = 3;
    public static final int ULOG_INFO = 0;
    public static final int ULOG_VERBOSE = -1;
    public static final int ULOG_WARNING = 1;
    /**
     * Assigned from the factory when INITIALIZED arrives and null before that. Queued runnables
     * that dereference it rely on running after that point.
     */
    private UnetEngine         mEngine;
    /**
     * Assigned once by start(). Being non-null makes later start() calls return early.
     */
    private UnetEngineFactory.Builder             mBuilder;
    private NetworkQualityEstimatorInfo mNqeInfo;
    /**
     * Raw code from NetworkChangeNotifier, turned into a name by getConnectionType.
     */
    private int                 mConnectionType;
    private int                 mApplicationState;
    /**
     * Last message delivered to onJavaExceptionOccured, or null if none has arrived.
     */
    private String              mCallByNativeJavaExceptionMessage;
    /**
     * Backed by a ConcurrentHashMap, so listeners may be added or removed from any thread.
     * Notification loops still iterate over a copy.
     */
    private Set<UnetListener>    mListeners;
    /**
     * Work submitted before init. At init it is replaced rather than cleared, so the old list can
     * be drained outside the lock.
     */
    private List<Runnable>      mCallAfterInitList;
    /**
     * Guards mIsInit and mCallAfterInitList. It is also the monitor that onNqeInfo notifies and
     * getNetworkQualityEstimatorInfo waits on.
     */
    private Object              mLock;
    private String              mVid;
    private boolean             mIsInit;
    
    private UnetManager() {
        mConnectionType     = 0;
        mApplicationState   = 0;
        mListeners          = Collections.newSetFromMap(new ConcurrentHashMap());
        mCallAfterInitList  = new LinkedList();
        mLock               = new Object();
    }
    
    @Deprecated
    public static UnetManager get() {
        return getInstance();
    }
    
    public static UnetManager getInstance() {
        return HOLDER.INSTANCE;
    }
    
    /**
     * Turns null or empty into an empty string, so the two CA getters of RequestStat never return
     * null.
     */
    private static String safeString(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }
    
    public void addListener(UnetListener listener) {
        mListeners.add(listener);
    }
    
    /**
     * Queued until init, then run on the init thread against the factory's current engine pointer.
     */
    public void addPreResolveDns(final String host, final String url) {
        callAfterInit(new Runnable() {
            
            @Override
            public void run() {
                UNetJni.nativeAddPreResolveDns(UnetEngineFactory.getInstance().getEngine().getNativePointer(), host, url);
            }
        });
    }
    
    public void addPreconnection(String host, int port) {
        addPreconnection(host, port, false);
    }
    
    public void addPreconnection(final String host, final int port, final boolean isHTTPS) {
        callAfterInit(new Runnable() {
            
            @Override
            public void run() {
                UNetJni.nativeAddPreconnection(UnetEngineFactory.getInstance().getEngine().getNativePointer(), host, port, isHTTPS);
            }
        });
    }
    
    /**
     * The check and the enqueue happen under the lock, so a runnable lands either in the backlog
     * or in the post, never in neither. Before init, it runs later on whichever thread delivers
     * INITIALIZED, in submission order. After init, it is posted to the builder's init thread.
     */
    void callAfterInit(Runnable runnable) {
        synchronized (mLock) {
            if (!mIsInit) {
                mCallAfterInitList.add(runnable);
                return;
            }
        }
        UnetEngineFactory.getInstance().getEngine().getBuilder().postToInitThread(runnable);
    }
    
    /**
     * Same gate as callAfterInit, except that after init the runnable runs synchronously on the
     * caller's thread.
     */
    void callAfterInitImmediately(Runnable runnable) {
        synchronized (mLock) {
            if (!mIsInit) {
                mCallAfterInitList.add(runnable);
                return;
            }
        }
        runnable.run();
    }
    
    /**
     * Uses mEngine, which is non-null by the time any queued runnable runs.
     */
    public void destroyMissileChannel(final String missileName) {
        callAfterInit(new Runnable() {
            
            @Override
            public void run() {
                UNetJni.nativeDestroyMissileChannel(mEngine.getNativePointer(), missileName);
            }
        });
    }
    
    public void disableNetworkGlobal(final boolean disable) {
        callAfterInit(new Runnable() {
            
            @Override
            public void run() {
                UNetSettingsJni.native_set_network_disable_global(disable);
            }
        });
    }
    
    public void flushStatLogsSamplingMissed(final String logKey) {
        callAfterInit(new Runnable() {
            
            @Override
            public void run() {
                UNetJni.nativeFlushStatLogsSamplingMissed(mEngine.getNativePointer(), logKey);
            }
        });
    }
    
    public int getApplicationState() {
        return mApplicationState;
    }
    
    public String getCallByNativeJavaExceptionMessage() {
        return mCallByNativeJavaExceptionMessage;
    }
    
    /**
     * Maps the raw code to a name. For example, 2 gives wifi and 5 gives 4g, while 0 or any
     * unlisted code gives unknown.
     */
    public String getConnectionType() {
        switch (mConnectionType) {
        case 7:
            return "bluetooth";
        case 1:
            return "ethernet";
        case 3:
            return "2g";
        case 4:
            return "3g";
        case 5:
            return "4g";
        case 6:
            return "none";
        case 2:
            return "wifi";
        case 8:
            return "5g";
        }
        return "unknown";
    }
    
    /**
     * Makes no engine query: once init has happened, the callback receives the URL and an empty
     * list.
     */
    public void getCookieList(final String url, final GetCookieCallback callback) {
        callAfterInit(new Runnable() {
            
            @Override
            public void run() {
                callback.onCookieQuired(url, new ArrayList());
            }
        });
    }
    
    public UNetCryptJni.UNetCryptDelegate getCryptDelegate() {
        UnetEngineFactory.Builder builder = mBuilder;
        return builder != null ? builder.getCryptDelegate() : null;
    }
    
    /**
     * Passes through callAfterInit twice. This outer runnable runs on the init thread after init,
     * and the Impl call then posts once more before the native query starts.
     */
    public void getHostCacheFromHttpDns(final String host, final GetHostCacheCallback callback) {
        callAfterInit(new Runnable() {
            
            @Override
            public void run() {
                getHostCacheFromHttpDnsImpl(host, callback);
            }
        });
    }
    
    public void getHostCacheFromHttpDnsImpl(final String host, final GetHostCacheCallback callback) {
        callAfterInit(new Runnable() {
            
            @Override
            public void run() {
                // The native lookup answers through the lambda. Addresses arrive as one
                // comma-separated string, so "a,b" becomes {"a","b"}. A null or empty string gives
                // the callback null.
                UNetJni.nativeQueryHostAddresses(UnetEngineFactory.getInstance().getEngine().getNativePointer(), (queriedHost, addresses, flags) -> {
                    if (addresses == null || addresses.length() < 1) {
                        callback.onHostCacheQueried(null);
                    } else {
                        callback.onHostCacheQueried(addresses.split(","));
                    }
                }, host);
            }
        });
    }
    
    /**
     * Before the factory is initialized, it returns 3 (the ULOG_FATAL value) without calling
     * native code.
     */
    public int getLogLevel() {
        if (UnetEngineFactory.getInstance().isInit()) {
            return UNetJni.nativeGetLogLevel(mEngine.getNativePointer());
        }
        return 3;
    }
    
    /**
     * Returns 0 while the engine is not initialized, so callers must treat 0 as having no pointer.
     */
    @Deprecated
    public long getNetworkHostingServiceNativePointer(final String strategy) {
        if (!UnetEngineFactory.getInstance().isInit()) {
            NetLog.e(TAG, "get getNetworkHostingServiceNativePointer unet not inited");
            return 0;
        } else {
            return UnetEngineFactory.getInstance().getEngine().getNetworkHostingServiceNativePointer(strategy);
        }
    }
    
    @Nullable
    public NetworkQualityEstimatorInfo getNetworkQualityEstimatorInfo() {
        return getNetworkQualityEstimatorInfo(false);
    }
    
    /**
     * Asks native code to refresh the estimate, which arrives later through onNqeInfo. Without
     * onBlock, it returns whatever mNqeInfo holds, which is null until the first callback. With
     * onBlock and no value yet, it waits on mLock for up to 500 ms; wait releases the lock so
     * onNqeInfo can assign and notify. The result can still be null on timeout or interruption.
     */
    @Nullable
    public NetworkQualityEstimatorInfo getNetworkQualityEstimatorInfo(boolean onBlock) {
        if (!UnetEngineFactory.getInstance().isInit()) {
            NetLog.d("new_unet", "unet not init");
            return null;
        } else if (!UNetSettingsJni.native_network_quality_estimator_enable()) {
            NetLog.d("new_unet", "getNqeInfo nqe not enable");
            return null;
        } else {
            UNetJni.nativeUpdateNqeInfo(mEngine.getNativePointer());
            if (mNqeInfo == null && onBlock) {
                synchronized (mLock) {
                    SystemClock.uptimeMillis();
                    // Rechecked under the lock, so a result stored between the outer check and
                    // here is not waited for.
                    if (mNqeInfo == null) {
                        // wait up to 500ms for onNqeInfo to deliver a result
                        try {
                            mLock.wait(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    SystemClock.uptimeMillis();
                    Objects.toString(mNqeInfo);
                }
            }
            return mNqeInfo;
        }
    }
    
    public String getVid() {
        return mVid;
    }
    
    @Override
    public void onApplicationStateChange(int applicationState) {
        mApplicationState = applicationState;
    }
    
    /**
     * Stores the code, then queues one notification per listener. Each runnable calls
     * getConnectionType when it runs, so it reports the type current at that moment.
     */
    @Override
    public void onConnectionTypeChanged(int type) {
        mConnectionType = type;
        // Iterates over a copy, so listeners added or removed meanwhile don't affect this pass.
        for (UnetListener listener : new ArrayList<UnetListener>(mListeners)) {
            callAfterInit(new Runnable() {
                
                @Override
                public void run() {
                    listener.onConnectionTypeChanged(getConnectionType());
                }
            });
        }
    }
    
    /**
     * Only INITIALIZED is handled. It registers for connection changes and pushes the current
     * type. Those notifications are queued because mIsInit is still false at that point. It then
     * sets mIsInit and drains the backlog in insertion order on this thread.
     */
    @Override
    public void onEngineStateChange(UnetEngineFactory.EngineState state) {
        if (state != UnetEngineFactory.EngineState.INITIALIZED) {
            return;
        }
        mEngine = UnetEngineFactory.getInstance().getEngine();
        NetworkChangeNotifier.addConnectionTypeObserver(this);
        onConnectionTypeChanged(NetworkChangeNotifier.getInstance().getCurrentConnectionType());
        List<Runnable> list = null;
        // Swapping under the lock means each concurrent callAfterInit either joins the list being
        // drained or, once mIsInit is true, is posted.
        synchronized (mLock) {
            mIsInit = true;
            list = mCallAfterInitList;
            mCallAfterInitList = new LinkedList();
        }
        // Runs outside the lock, so other threads can enqueue or post while the backlog executes.
        for (Runnable runnable : list) {
            runnable.run();
        }
    }
    
    /**
     * Unlike the other callbacks, this calls listeners directly on the calling thread and does not
     * wait for init.
     */
    @Override
    public void onJavaExceptionOccured(String message) {
        mCallByNativeJavaExceptionMessage = message;
        Iterator iterator = (new ArrayList(mListeners)).iterator();
        while (iterator.hasNext()) {
            UnetListener listener = (UnetListener)iterator.next();
            listener.onJavaExceptionOccured(message);
        }
    }
    
    @Override
    public void onNqeInfo(final String ect, final int hrt, final int trt, final int dt) {
        NetLog.d("new_unet", "onNqeInfo ect:" + ect + " hrt:" + hrt + " trt:" + trt + " dt:" + dt);
        synchronized (mLock) {
            mNqeInfo = new NetworkQualityEstimatorInfo(ect, hrt, trt, dt);
            mLock.notifyAll();
        }
    }
    
    @Override
    public void onRequestStat(final UNetRequestStatJni requestStat) {
        // Copies every field into a Java object first, because the native stat is released right
        // after the loop while queued runnables may run later.
        RequestStat  stat = new RequestStat(requestStat);
        for (Iterator iterator = (new ArrayList(mListeners)).iterator(); iterator.hasNext();) {
            final UnetListener  listener = (UnetListener)iterator.next();
            callAfterInit(new Runnable() {
                
                @Override
                public void run() {
                    listener.onRequestStat(stat);
                }
            });
        }
        // Released whether or not listeners have run yet; they only use the copied stat.
        requestStat.release();
    }
    
    @Override
    public void onUnetHttpDnsResolved(final String host, List<String> endpoints, final int useTime_ms) {
        for (Iterator iterator = (new ArrayList(mListeners)).iterator(); iterator.hasNext();) {
            final UnetListener listener = (UnetListener)iterator.next();
            callAfterInit(new Runnable() {
                
                @Override
                public void run() {
                    listener.onHttpDnsResolved(host, endpoints, useTime_ms);
                }
            });
        }
    }
    
    @Override
    public void onUnetLogMessage(final String name, final String message) {
        for (Iterator iterator = (new ArrayList(mListeners)).iterator(); iterator.hasNext();) {
            final UnetListener listener = (UnetListener)iterator.next();
            callAfterInit(new Runnable() {
                
                @Override
                public void run() {
                    listener.onLogMessage(name, message);
                }
            });
        }
    }
    
    @Override
    public void onUnetUserLog(final int priority, final String module, final String log) {
        for (Iterator iterator = (new ArrayList(mListeners)).iterator(); iterator.hasNext();) {
            final UnetListener listener = (UnetListener)iterator.next();
            callAfterInit(new Runnable() {
                
                @Override
                public void run() {
                    listener.onUserLog(priority, module, log);
                }
            });
        }
    }
    
    @Override
    public void onUnetUserTrack(final String page, final int eventId, final String value1, final String value2, final String value3, final Map<String, String> properties) {
        for (Iterator iterator = (new ArrayList(mListeners)).iterator(); iterator.hasNext();) {
            final UnetListener listener = (UnetListener)iterator.next();
            callAfterInit(new Runnable() {
                
                @Override
                public void run() {
                    listener.onUnetUserTrack(page, eventId, value1, value2, value3, properties);
                }
            });
        }
    }
    
    /**
     * Notifications already queued for this listener are not withdrawn.
     */
    public void removeListener(UnetListener listener) {
        mListeners.remove(listener);
    }
    
    /**
     * Queued like the other calls, so getLogLevel may report the old level until this runnable has
     * run.
     */
    public void setLogLevel(@UnetEngine.LogLevel final int level) {
        callAfterInit(new Runnable() {
            
            @Override
            public void run() {
                UNetJni.nativeSetLogLevel(mEngine.getNativePointer(), level);
            }
        });
    }
    
    /**
     * Throws unless the factory is initialized; the first call captures the builder, and later
     * calls return at once. It refreshes settings, then registers for application state on the
     * main thread and pushes the current state via the init thread. In non-main processes it turns
     * off two features, then starts the native engine on the init thread. The engine's completion
     * callback posts onEngineStartComplete back to the init thread.
     */
    void start() {
        if (!UnetEngineFactory.getInstance().isInit()) {
            throw new IllegalArgumentException("unet has not been initialized");
        } else if (mBuilder != null) {
            return;
        } else {
            UnetSettingManager.getInstance().update();
            mBuilder = UnetEngineFactory.getInstance().getEngine().getBuilder();
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                
                @Override
                public void run() {
                    ApplicationStatus.registerApplicationStateListener(UnetManager.this);
                    mBuilder.postToInitThread(new Runnable() {
                        @Override
                        public void run() {
                            onApplicationStateChange(ApplicationStatus.getStateForApplication());
                        }
                    });
                }
            });
            // Applied synchronously here, before the start runnable is posted.
            if (!UnetSettingManager.getInstance().isMainProcess()) {
                UNetSettingsJni.native_set_upaas_enable(false);
                UNetSettingsJni.native_set_missile_enable(false);
            }
            mBuilder.postToInitThread(new Runnable() {
                @Override
                public void run() {
                    Objects.toString(UnetSettingManager.getInstance());
                    RmbManager.getInstance().onBeforeStart();
                    UNetJni.nativeStartUNet(UnetEngineFactory.getInstance().getEngine().getNativePointer(), () -> {
                        mBuilder.postToInitThread(new Runnable() {
                            @Override
                            public void run() {
                                UnetEngineFactory.getInstance().onEngineStartComplete();
                            }
                        });
                    });
                }
            });
        }
    }
    
    public static interface GetHostCacheCallback {
        /**
         * Receives null when the engine reports no addresses for the host.
         */
        void onHostCacheQueried(String hosts[]);
    }
    
    /**
     * Holder idiom: the JVM creates INSTANCE when HOLDER is first used, that is on the first
     * getInstance call, and class initialization makes this thread-safe.
     */
    static class HOLDER {
        static UnetManager INSTANCE = new UnetManager();
    }
    
    /**
     * Snapshot of one native stat object taken in the constructor. Its getters return the copied
     * values, so it stays usable after the native object is released.
     */
    private static class RequestStat implements UnetListener.IRequestStat {
        private long                mContentLength;
        private int                 mHttpResponseCode;
        private int                 mNetError;
        private long                mPreStartTimeMS;
        private long                mQueueTimeMS;
        private long                mRecvBytes;
        private String              mRemoteIp;
        private int                 mRemotePort;
        private long                mRequestId;
        private String              mRootCAIssuer;
        private String              mRootCASubject;
        private int                 mSSLResult;
        private long                mSendBytes;
        private int                 mSibkr;
        private int                 mStaticRoute;
        private long                mTotalTimeMS;
        private String              mUrl;
        private int                 mVsibkr;
        
        RequestStat(UNetRequestStatJni jni) {
            mUrl            = jni.getUrl();
            mRemoteIp       = jni.getRemoteIp();
            mRemotePort     = jni.getRemotePort();
            mStaticRoute    = jni.getStaticRoute();
            mNetError       = jni.getNetError();
            mHttpResponseCode = jni.getHttpResponseCode();
            mRequestId      = jni.getRequestId();
            mContentLength  = jni.getContentLength();
            mSendBytes      = jni.getSendBytes();
            mRecvBytes      = jni.getRecvBytes();
            mSSLResult      = jni.getSSLResult();
            mSibkr          = jni.getSibkr();
            mVsibkr         = jni.getVsibkr();
            // Only the two CA strings are normalized; the URL and remote IP are kept exactly as
            // returned.
            mRootCAIssuer   = UnetManager.safeString(jni.getRootCAIssuer());
            mRootCASubject  = UnetManager.safeString(jni.getRootCASubject());
            mPreStartTimeMS = jni.getPreStartTimeMS();
            mTotalTimeMS    = jni.getTotalTimeMS();
            mQueueTimeMS    = jni.getQueueTimeMS();
        }
        
        @Override
        public long getContentLength() {
            return mContentLength;
        }
        
        @Override
        public int getHttpResponseCode() {
            return mHttpResponseCode;
        }
        
        @Override
        public int getNetError() {
            return mNetError;
        }
        
        @Override
        public long getPreStartTimeMS() {
            return mPreStartTimeMS;
        }
        
        @Override
        public long getQueueTimeMS() {
            return mQueueTimeMS;
        }
        
        @Override
        public long getRecvBytes() {
            return mRecvBytes;
        }
        
        @Override
        public String getRemoteIp() {
            return mRemoteIp;
        }
        
        @Override
        public int getRemotePort() {
            return mRemotePort;
        }
        
        @Override
        public long getRequestId() {
            return mRequestId;
        }
        
        @Override
        public String getRootCAIssuer() {
            return mRootCAIssuer;
        }
        
        @Override
        public String getRootCASubject() {
            return mRootCASubject;
        }
        
        @Override
        public int getSSLResult() {
            return mSSLResult;
        }
        
        @Override
        public long getSendBytes() {
            return mSendBytes;
        }
        
        @Override
        public int getSibkr() {
            return mSibkr;
        }
        
        @Override
        public int getStaticRoute() {
            return mStaticRoute;
        }
        
        @Override
        public long getTotalTimeMS() {
            return mTotalTimeMS;
        }
        
        @Override
        public String getUrl() {
            return mUrl;
        }
        
        @Override
        public int getVsibkr() {
            return mVsibkr;
        }
    }
}
