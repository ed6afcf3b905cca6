/*
 * Static bridge between native sync code and Java. Native code calls the @CalledByNative methods
 * to hand list and sync results to a SyncHandler, wrapped as SyncListResultImpl or
 * SyncCompleteResultImpl, and to read a SyncServer's URL and query parameters. The native methods
 * take a long handle and drive list, sync, flush and key-value requests.
 */
package com.uc.base.sync;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

/**
 * 
 * ****************************************************************
 * 描述：USyncClient 成员函数 JNI 调用
 * ****************************************************************
 */
class USyncClientJni {
    
    /**
     * 查询完成的回调
     * @param handler 回调对象
     * @param code 结果码
     * @param message 描述信息
     * @param items 数据对象数组
     */
    @CalledByNative
    private static void onListComplete(
            final SyncHandler handler,
            int code,
            String message,
            Object[] items) {
        // A null array gives a null list, and an empty array gives an empty list. The raw
        // ArrayList adds elements without a type check, so native code must pass SyncDataItem
        // objects, such as those from DataItemImpl.createDataItem.
        ArrayList itemList = null;
        if (items != null) {
            itemList = new ArrayList();
            for (Object item : items) {
                itemList.add(item);
            }
        }
        
        // The handler runs synchronously on the thread that made this native call.
        handler.onListComplete(new SyncListResultImpl(
                code,
                message,
                itemList));
    }
    
    /**
     * 同步完成的回调
     * @param handler 回调对象
     * @param code 结果
     * @param message 描述信息
     * @param items SyncItem数组
     */
    @CalledByNative
    private static void onSyncComplete(
            final SyncHandler handler,
            int code,
            int all,
            String message,
            Object[] items) {
        // Same conversion as in onListComplete, but here the elements must be SyncItem objects,
        // such as those from SyncItemImpl.createSyncItem.
        ArrayList itemList = null;
        if (items != null) {
            itemList = new ArrayList();
            for (Object item : items) {
                itemList.add(item);
            }
        }
        
        handler.onSyncComplete(new SyncCompleteResultImpl(
                code,
                all,
                message,
                itemList));
    }
    
    /**
     * 返回服务器的URL
     * @param server 服务器对象
     * @return URL
     */
    @CalledByNative
    private static String getServerUrl(final SyncServer server) {
        return server.getUrl();
    }
    
    /**
     * 返回服务器URL的参数列表
     * @param server 服务器对象
     * @return 参数的数组，键值交替排列，空键跳过，空值记为空串
     */
    @CalledByNative
    private static String[] getServerQuery(final SyncServer server) {
        // getParams must not return null, because size() is called on the result.
        Map<String, String> params = server.getParams();
        
        ArrayList<String> list = new ArrayList<String>(params.size() * 2);
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for(Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            // TextUtils.isEmpty is true for both null and "", so either kind of key is dropped
            // together with its value.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (value == null) {
                value = "";
            }
            
            list.add(key);
            list.add(value);
        }
        
        // Keys and values alternate, so the array always has even length. For example, {"a"="1",
        // ""="x", "b"=null} iterated in that order yields ["a", "1", "b", ""].
        return list.toArray(new String[0]);
    }
    

    @NativeClassQualifiedName
    static native USyncKeyValueRequestJni nativeCreateKeyValueRequest(long ptr);

    @NativeClassQualifiedName
    static native int nativeGetItemDataContentSize(long ptr);
    @NativeClassQualifiedName
    static native int nativeGetSyncItemSize(long ptr);
    @NativeClassQualifiedName
    static native void nativeFlushDB(long ptr);
    @NativeClassQualifiedName
    static native boolean nativeList(long ptr);
    @NativeClassQualifiedName
    static native boolean nativeSync(long ptr, SyncItem[] items);
}
