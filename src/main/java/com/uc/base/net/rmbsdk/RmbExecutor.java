/*
 * Runs SDK work on one background HandlerThread, which is created and started once, when the
 * Holder class first builds the singleton. It also relays tasks to the Android main thread through
 * a Handler on the main Looper. Posted tasks run one at a time, in queue order, on that background
 * thread. remove only cancels pending posts of the same Runnable instance.
 */
package com.uc.base.net.rmbsdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class RmbExecutor {

    private static class Holder {
        public static RmbExecutor sInstance = new RmbExecutor();
    }

    private Handler mUiHandler = new Handler(Looper.getMainLooper());     // UI线程消息队列
    private HandlerThread mRmbThread;
    private Handler mRmbHandler;

    private RmbExecutor() {
        mRmbThread = new HandlerThread("RmbExecutor");
        mRmbThread.start();
        mRmbHandler = new Handler(mRmbThread.getLooper());
    }

    public static RmbExecutor get() {
        return Holder.sInstance;
    }

    public Handler getHandler() {
        return mRmbHandler;
    }

    public void post(Runnable task) {
        getHandler().post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        getHandler().postDelayed(task, delayMillis);
    }

    public void postToUIThread(Runnable task) {
        mUiHandler.post(task);
    }

    public void remove(Runnable task) {
        getHandler().removeCallbacks(task);
    }

}
