/*
 * Keeps one shared client that binds to the StatsFacade service and hands downloader callbacks to
 * its IDownloaderService interface. Registering stores the storage/callback pair and binds when
 * the state is uninitialised or disconnected. The callback is sent at once only if the remote
 * interface is already present; otherwise ServiceConnectionHandler registers every stored pair
 * when the connection arrives. Unregistering drops the pair and, once none remain, posts an unbind
 * 30 seconds later, which any new registration cancels. The pair map, state, remote interface and
 * connection are shared between the caller's methods and the connection callbacks.
 */
package com.MelvaLor.Apollo.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import aidl.IDownloaderCallback;
import aidl.IDownloaderService;
import com.MelvaLor.Apollo.util.ApolloLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 访问下载服务的客户端。
 */
public class DownloaderServiceClient {
    private static final boolean logEnabled = BaseDownloader.LOGCAT;
    private static final String LOG_TAG = "DLServiceClient";
    public static DownloaderServiceClient sInstance = null;
    private IDownloaderService downloaderService = null;
    private ServiceConnection serviceConnection;
    private Context context;
    /**
     * new Handler() takes the Looper of the thread that first calls getInstance, so that thread
     * needs one; the delayed unbind runs on it.
     */
    private Handler handler = new Handler();
    /**
     * Kept as one instance so removeCallbacks in registerPlayingDownloader2 can cancel a pending
     * unbind.
     */
    private Runnable unbindRunnable = new Runnable() {
        public void run() {
            unbindService2(DownloaderServiceClient.this);
        }
    };
    /** 服务绑定状态：未初始化；绑定中；已绑定；
     *  绑定失败；连接断开。
     */
    private enum ServiceState {
        SVC_STATE_BINDFAILURE, SVC_STATE_UNINIT, SVC_STATE_BINDING, SVC_STATE_CONNECTED, SVC_STATE_DISCONNECTED
    };
    /**
     * Binding is started only from UNINIT or DISCONNECTED; in BINDING, CONNECTED or BINDFAILURE a
     * registration does not call bindService.
     */
    private ServiceState serviceState = ServiceState.SVC_STATE_UNINIT;
    /**
     * Every registered pair, guarded by this object's monitor; onServiceConnected re-registers all
     * of them, and a put with an equal key replaces the earlier callback.
     */
    private HashMap<CmsStorage, IDownloaderCallback.Stub> playingDownloaders = new HashMap<CmsStorage, IDownloaderCallback.Stub>();

    public static DownloaderServiceClient getInstance() {
        if (sInstance == null) {
            sInstance = new DownloaderServiceClient();
        }

        return sInstance;
    }

    private DownloaderServiceClient() {
    }

    /**
     * Runs only if the instance is collected; it unbinds while a remote interface is held and
     * ignores any error.
     */
    @Override
    public void finalize() throws Throwable {
        if (context != null) {
            if (downloaderService != null) {
                try {
                    if (logEnabled) {
                        ApolloLog.d(LOG_TAG, hashCode() + "finalize() will try to unbind MediaPlayerService");
                    }
                    context.unbindService(serviceConnection);
                } catch (Throwable e) {
                }
            }
        }
        super.finalize();
    }

    /**
     * Stores the pair first so it is not lost if the connection arrives while binding is still in
     * progress.
     */
    public void registerPlayingDownloader2(final Context ctx, final CmsStorage c, final IDownloaderCallback.Stub callback) {
        if (logEnabled) {
            ApolloLog.d(LOG_TAG, "registerPlayingDownloader() url:" + BaseDownloader.getTruncateUrl(c.getUrl()));
        }
        synchronized (this) {
            playingDownloaders.put(c, callback);
        }
        // Cancel the unbind process in case of others to bind
        handler.removeCallbacks(unbindRunnable);

        if (serviceState == ServiceState.SVC_STATE_UNINIT || serviceState == ServiceState.SVC_STATE_DISCONNECTED) {
            boolean bound = false;
            if (ctx != null) {
                context = ctx.getApplicationContext();
                String serviceName = StatsFacade.class.getName();
                try {
                    ServiceConnectionHandler conn = new ServiceConnectionHandler();
                    if (logEnabled) {
                        ApolloLog.d(LOG_TAG, "bindService() to bind " + serviceName + " service...");
                    }
                    Intent intent = new Intent(ctx, StatsFacade.class);
                    // True only means the request was accepted; the interface arrives later in
                    // onServiceConnected, so the state stays BINDING until then.
                    if (ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                        serviceConnection = conn;
                        serviceState = ServiceState.SVC_STATE_BINDING;
                        bound = true;
                        if (logEnabled) {
                            ApolloLog.d(LOG_TAG, "bindService() for " + serviceName + " done.");
                        }
                    } else {
                        ApolloLog.e(LOG_TAG, "bindService() try to bind " + serviceName + " failure.");
                    }
                } catch (Throwable t) {
                    ApolloLog.e(LOG_TAG, "bindService() try to bind " + serviceName + " failure: " + t);
                }
            }

            // Reached when ctx is null, or bindService returns false or throws.
            if (!bound) {
                ApolloLog.e(LOG_TAG, "bindService() can't bind Service");
                serviceState = ServiceState.SVC_STATE_BINDFAILURE;
            }
        }

        // Non-null only after onServiceConnected; while BINDING it is null and the stored pair is
        // registered from the connection callback instead.
        if (downloaderService != null) {
            try {
                downloaderService.registerCallback(callback);
            } catch (RemoteException ex) {
                ApolloLog.e(LOG_TAG, "registerPlayingDownloader() catch RemoteException!");
            }
        }
    }

    /**
     * Unregisters remotely, then drops the pair; a RemoteException or a missing interface is only
     * logged, so the pair is still removed.
     */
    public void unregisterPlayingDownloader2(CmsStorage c, IDownloaderCallback.Stub callback) {
        if (logEnabled) {
            ApolloLog.d(LOG_TAG, "unregisterPlayingDownloader() " + BaseDownloader.getTruncateUrl(c.getUrl()));
        }
        try {
            if (downloaderService != null) {
                downloaderService.unregisterCallback(callback);
            } else {
                ApolloLog.e(LOG_TAG, "unregisterPlayingDownloader() _iDownloaderService == null!");
            }
        } catch (RemoteException ex) {
            ApolloLog.e(LOG_TAG, "unregisterPlayingDownloader() catch RemoteException!");
        }
        synchronized (this) {
            playingDownloaders.remove(c);
        }
        if (playingDownloaders.size() == 0) {
            if (logEnabled) {
                ApolloLog.d(LOG_TAG, "unbindServiceLater()");
            }
            // 30000 ms is 30 seconds; a registration within that time removes this runnable and
            // keeps the binding.
            handler.postDelayed(unbindRunnable, 30000L);
        }
    }

    /**
     * Acts only after a successful bind with context set; it resets everything to UNINIT so the
     * next registration binds again, and leaves the pair map as it is.
     */
    private static void unbindService2(DownloaderServiceClient instance) {
        if ((instance.serviceConnection != null) && (instance.context != null)) {
            if (logEnabled) {
                ApolloLog.d(LOG_TAG, "unbindService()");
            }

            try {
                instance.context.unbindService(instance.serviceConnection);
            } catch (Throwable t) {
                ApolloLog.e(LOG_TAG, "unbindService() failed!");
            }
            instance.context = null;
            instance.serviceConnection = null;
            instance.downloaderService = null;
            instance.serviceState = ServiceState.SVC_STATE_UNINIT;
        }
    }

    /** 负责与下载服务的绑定，连接后得到IDownloaderService实例，
     *  并为已登记的下载器注册回调。
     */
    private class ServiceConnectionHandler implements ServiceConnection {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (logEnabled) {
                ApolloLog.d(LOG_TAG, "onServiceConnected() " + "name/binder: " + name + "/" + binder);
            }
            // asInterface wraps the binder as an IDownloaderService for the calls below.
            downloaderService = IDownloaderService.Stub.asInterface(binder);
            serviceState = ServiceState.SVC_STATE_CONNECTED;
            // Registers every stored callback, including ones sent before a disconnect; an error
            // on one entry is ignored so the rest still register.
            synchronized (DownloaderServiceClient.this) {
                Iterator<Map.Entry<CmsStorage, IDownloaderCallback.Stub>> itr = playingDownloaders.entrySet().iterator();
                while (itr.hasNext()) {
                    Map.Entry<CmsStorage, IDownloaderCallback.Stub> entry = itr.next();
                    try {
                        downloaderService.registerCallback(entry.getValue());
                        // registerCallback() may cause a remote call exception!
                    } catch (Throwable e) {
                    }
                }
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            if (logEnabled) {
                ApolloLog.d(LOG_TAG, "onServiceDisconnected() " + "name " + name);
            }
            // With the state set to DISCONNECTED, the next registration calls bindService again.
            serviceState = ServiceState.SVC_STATE_DISCONNECTED;
            downloaderService = null;
        }
    }
}
