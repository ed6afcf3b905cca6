package com.uc.base.sync;

import unet.org.chromium.base.annotations.CalledByNative;

/**
 * 
 * ****************************************************************
 * 描述：同步数据对象的获取和创建 <br>
 * ****************************************************************
 */
public class SyncItemImpl implements SyncItem {
    private int type;
    private SyncDataItem data;
    
    /**
     * The unused argument is accepted only to match the native call shape and is never stored.
     */
    SyncItemImpl(int type, int unused, SyncDataItem data) {
        this.type = type;
        this.data = data;
    }
    
    /**
     * 创建一个 SyncItem 对象
     * @param type 类型
     * @param unused 占位
     * @param data 数据对象
     * @return SyncItem 对象(需要类型转换）
     */
    @CalledByNative
    static Object createSyncItem(int type, int unused, Object data) {
        // A null data passes the cast and gives an item with null data; a wrong type throws
        // ClassCastException.
        SyncDataItem dataItem = (SyncDataItem) data;
        
        return new SyncItemImpl(type, unused, dataItem);
    }

    /**
     * 获取 SyncItem 对象包含的数据对象
     * @param syncItem SyncItem 对象
     * @return Object 数据对象（需要类型转换）
     */
    @CalledByNative
    static Object getSyncItemData(Object syncItem) {
        SyncItem item = (SyncItem) syncItem;
        
        return item.getData();
    }
    
    /**
     * 获取 SyncItem 的类型
     * @param syncItem SyncItem 对象
     * @return int 类型
     */
    @CalledByNative
    static int getSyncItemType(Object syncItem) {
        SyncItem item = (SyncItem) syncItem;
        
        return item.getType();
    }
    
    /**
     * @see SyncItem#getType()
     */
    @Override
    public int getType() {
        return type;
    }
    
    /**
     * @see SyncItem#getData()
     */
    @Override
    public SyncDataItem getData() {
        return data;
    }
}
