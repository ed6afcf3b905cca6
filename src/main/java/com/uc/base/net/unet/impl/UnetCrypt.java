/*
 * Wraps a native crypt object to sign strings and to encrypt or decrypt bytes. Callers block for
 * up to three seconds until notifyCryptInitialized hands over the crypt and a default number. Each
 * operation goes to a registered delegate if there is one, and otherwise to the native crypt.
 * Methods without a number argument use that default number. mLock guards the handover and wakes
 * any waiting callers.
 */
package com.uc.base.net.unet.impl;

import com.alibaba.mbg.unet.internal.UNetCryptJni;

/**
 * 数据签名/解密包装
 */
public class UnetCrypt {
    private static final String TAG = "UNetCrypt";
    private static final long INIT_WAIT_MS = 3000;

    private UNetCryptJni mCrypt;
    private UNetCryptJni.UNetCryptDelegate mCryptDelegate;
    private final Object mLock = new Object();
    /**
     * Default number parsed in notifyCryptInitialized, or -1 when parsing fails; it is zero until
     * then, but no caller reaches it before initialization.
     */
    private short mNumber;

    /**
     * Blocks until notifyCryptInitialized has run, at most INIT_WAIT_MS. If the crypt is still
     * unset then, it throws IllegalArgumentException.
     */
    private void ensureInitialized() {
        synchronized (mLock) {
            // Fast path: once the crypt is set, no wait happens and later calls return at once.
            if(mCrypt!=null)
                return;
            try {
                // wait releases mLock so notifyCryptInitialized can take it. After a timeout, a
                // notify, a spurious wakeup or a logged interruption, the null check below decides
                // the outcome.
                mLock.wait(INIT_WAIT_MS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if(mCrypt ==null) {
            throw new IllegalArgumentException("crypt is null");
        }
    }

    /**
     * 解密
     */
    public byte[] decrypt(byte[] data) {
        ensureInitialized();
        // decryptWithNumber calls ensureInitialized again, which returns immediately because the
        // crypt is already set.
        return decryptWithNumber(mNumber, data);
    }

    /**
     * 指定编号decrypt
     * @throws IllegalArgumentException 当unet未初始化完成时抛出
     */
    public byte[] decryptWithNumber(short number, byte[] data) {
        ensureInitialized();
        // The delegate wins over the native crypt, but it is only reached after the native crypt
        // has been handed over, because ensureInitialized throws otherwise.
        if(mCryptDelegate !=null)
            return mCryptDelegate.decrypt(number, data);
        else
            return mCrypt.decryptBytes(number, data);
    }

    /**
     * 加密
     */
    public byte[] encrypt(byte[] data) {
        ensureInitialized();
        return encryptWithNumber(mNumber, data);
    }

    /**
     * 指定编号encrypt
     * @throws IllegalArgumentException 当unet未初始化完成时抛出
     */
    public byte[] encryptWithNumber(short number, byte[] data) {
        ensureInitialized();
        if(mCryptDelegate !=null)
            return mCryptDelegate.encrypt(number, data);
        else
            return mCrypt.encryptBytes(number, data);
    }

    /**
     * 签名
     */
    public String sign(String data) {
        ensureInitialized();
        return signWithNumber(mNumber, data);
    }

    /**
     * 指定签名
     * @throws IllegalArgumentException 当unet未初始化完成时抛出
     */
    public String signWithNumber(short number, String data) {
        ensureInitialized();
        if(mCryptDelegate !=null)
            return mCryptDelegate.sign(number, data);
        else
            return mCrypt.signString(number, data);
    }

    void notifyCryptInitialized(String number, UNetCryptJni crypt) {
        synchronized (mLock) {
            // Only the first handover counts; later calls change neither the number nor the crypt.
            if(mCrypt !=null)
                return;
            try {
                // Example: "12" gives 12. "abc", null or "70000" (outside the short range) throw,
                // which leaves -1.
                mNumber = Short.parseShort(number);
            } catch (Throwable e) {
                e.printStackTrace();
                mNumber = -1;
            }
            mCrypt = crypt;
            // Wakes every thread blocked in ensureInitialized, not just one.
            mLock.notifyAll();
        }
    }

    void notifyCryptDelegateInitialized(UNetCryptJni.UNetCryptDelegate mCryptDelegate) {
        // Not guarded by mLock. It may be set before or after the crypt, replaces any earlier
        // delegate, and null restores the native path.
        this.mCryptDelegate = mCryptDelegate;
    }
}
