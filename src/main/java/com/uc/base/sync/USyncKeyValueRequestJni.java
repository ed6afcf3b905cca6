/*
 * Java peer of a native key-value request. Native code builds it through create and calls
 * onRequestComplete and onRequestDestroy on the instance. The static native methods take the
 * native pointer to put or get with a string array, or to cancel the request.
 */
package com.uc.base.sync;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

public class USyncKeyValueRequestJni {
    private Object lock = new Object();
    
    USyncKeyValueRequestJni(long ptr) {
        
    }
    
    @CalledByNative
    public static USyncKeyValueRequestJni create(long ptr) {
        return new USyncKeyValueRequestJni(ptr);
    }
    
    @CalledByNative
    private void onRequestComplete(
            int error,
            int responseCode,
            String message,
            Object[] items) {
        
    }
    
    @CalledByNative
    private void onRequestDestroy() {
        synchronized (lock) {
            return;
        }
    }
    
    @NativeClassQualifiedName
    static native void nativeMultiPut(long ptr, String[] kv);
    @NativeClassQualifiedName
    static native void nativeMultiGet(long ptr, String[] kv);
    @NativeClassQualifiedName
    static native void nativeCancel(long ptr);
}
