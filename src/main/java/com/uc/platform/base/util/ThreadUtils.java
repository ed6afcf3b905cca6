/*
 * Runs work on a shared fixed-size thread pool and posts work to the main thread through a handler
 * bound to the main looper, both created once when the class loads. The two-argument execute
 * chains them: background work first, then a main-thread follow-up.
 */
package com.uc.platform.base.util;

import android.os.Looper;

import threading.NamedHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final String TAG = ThreadUtils.class.getName();
    /**
     * Twice the processor count with a floor of 4: one core gives 4 threads, eight cores give 16.
     */
    private static final int THREAD_POOl_SIZE = Math.max(Runtime.getRuntime().availableProcessors() * 2, 4);
    private static ExecutorService sThreadPool;
    private static NamedHandler mainHandler;


    static {
        sThreadPool = Executors.newFixedThreadPool(THREAD_POOl_SIZE);
        mainHandler = new NamedHandler(TAG, Looper.getMainLooper());
    }

    /**
     * 在线程池中执行耗时的操作
     * @param r    需要执行的操作
     */
    public static void execute(Runnable r) {
        sThreadPool.execute(r);
    }

    /**
     * 在线程池中执行耗时的操作，完成之后，在主线程中处理数据
     *
     * @param threadTask    需要在线程池中执行的操作
     * @param mainTask      在主线程执行的操作
     */
    public static void execute(Runnable threadTask, Runnable mainTask) {
        sThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // If threadTask throws, the main-thread task is never posted.
                threadTask.run();
                runOnUiThread(mainTask);
            }
        });
    }

    /**
     * 在主线程立即执行
     * @param r 需要执行的操作
     */
    public static void runOnUiThread(Runnable r) {
        // Always posts, even when called from the main thread, so r runs on a later turn of the
        // loop rather than inline.
        mainHandler.post(r);
    }

    /**
     * 在主线程延迟执行
     * @param r 需要执行的操作
     * @param delayMillis 延迟执行操作，单位毫秒
     */
    public static void runOnUiThread(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

}
