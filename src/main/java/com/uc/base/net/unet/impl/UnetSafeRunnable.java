/*
 * Runs safeRun and catches any Throwable it throws: the stack trace is printed, the error goes to
 * the callback given at construction, and then the callback reference is cleared.
 */
package com.uc.base.net.unet.impl;

public abstract class UnetSafeRunnable implements Runnable {

    private ExceptionCallback mCallback;

    public UnetSafeRunnable(ExceptionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            e.printStackTrace();
            mCallback.onRunnableException(e);
            mCallback = null;
        }
    }

    public abstract void safeRun();

    public interface ExceptionCallback {

        void onRunnableException(Throwable e);
    }
}
