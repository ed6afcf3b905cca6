/*
 * Static JNI entry points for the sync library. The native methods set the library up, get or
 * create a client for a handler, server provider and account, and log out. The @CalledByNative
 * hooks let native code ask Java for settings and for a SyncServer.
 */
package com.uc.base.sync;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

/**
 * 
 * ****************************************************************
 * 描述：USync静态函数JNI调用 <br>
 * ****************************************************************
 */
@JNINamespace
class USyncJni {
    @NativeClassQualifiedName
    private static native long nativeInit();
    
    /**
     * 获取或创建同步客户端
     * @param handler 同步结果回调
     * @param server 同步服务器提供者
     * @param account 账号
     * @return SyncClient的jni对象
     */
    @NativeClassQualifiedName
    static native long nativeGetOrCreateClient(
            long ptr,
            final SyncHandler handler,
            final SyncServerProvider server,
            final String account);
    
    /**
     * Works like nativeGetOrCreateClient but also passes a prototype name and a content string.
     */
    @NativeClassQualifiedName
    static native long nativeGetOrCreatePrototypeClient(
            long ptr,
            final SyncHandler handler,
            final SyncServerProvider server,
            final String account,
            final String protoName,
            final String protoContent);
    
    /**
     * 登出该用户
     * 
     * @param ptr USync jni对象
     */
    @NativeClassQualifiedName
    static native void nativeLogout(long ptr);
    
    /**
     * Java层获取USync的持久化目录
     */
    @CalledByNative
    private static String getPersistentDirname() {
        throw null;
    }
    
    /**
     * Java层获取是否是debug模式
     */
    @CalledByNative
    private static boolean isDebugEnable() {
        throw null;
    }
    

    @CalledByNative
    private static long getUid() {
        throw null;
    }
    
    /**
     * Returns a SyncServer, the type whose URL and query USyncClientJni.getServerUrl and
     * getServerQuery read for native code.
     */
    @CalledByNative
    private static SyncServer getServer(SyncServerProvider provider) {
        throw null;
    }
}
