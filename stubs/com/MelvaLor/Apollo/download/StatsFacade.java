package com.MelvaLor.Apollo.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import aidl.IDownloaderCallback;
import aidl.IDownloaderService;

/**
 * Stand-in for the player's downloader service (the engine's "MediaPlayerService"), which can't be
 * had here: it keeps the callbacks of the playing downloaders that register with it.
 */
public class StatsFacade extends Service {
    private final RemoteCallbackList<IDownloaderCallback> mCallbacks = new RemoteCallbackList<>();

    private final IDownloaderService.Stub mBinder = new IDownloaderService.Stub() {
        @Override
        public void registerCallback(IDownloaderCallback callback) {
            mCallbacks.register(callback);
        }

        @Override
        public void unregisterCallback(IDownloaderCallback callback) {
            mCallbacks.unregister(callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** How many playing downloaders are registered. */
    public int getRegisteredCount() {
        return mCallbacks.getRegisteredCallbackCount();
    }
}
