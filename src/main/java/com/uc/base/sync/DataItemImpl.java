package com.uc.base.sync;

import unet.org.chromium.base.annotations.CalledByNative;

/**
 * 
 * ****************************************************************
 * 描述：数据对象实现类<br>
 * ****************************************************************
 */
public class DataItemImpl implements SyncDataItem {
    /**
     * Boxed Long so getId can return null through the interface; this constructor always stores a
     * non-null value.
     */
    private Long    id;
    private String  fingerprint;
    private byte[]  content;

    DataItemImpl(long id, final String fingerprint, final byte[] content) {
        this.id          = id;
        this.fingerprint = fingerprint;
        this.content     = content;
    }
    
    /**
     * 本地对象创建
     * @param id 本地数字属性ID
     * @param fingerprint 指纹属性
     * @param content 内容
     * @return SyncDataItem 对象(需要强制转换)
     */
    @CalledByNative
    static Object createDataItem(long id, String fingerprint, byte[] content) {
        // Returned as Object so native code can hold it without naming the type; Java callers cast
        // it back to SyncDataItem.
        return new DataItemImpl(id, fingerprint, content);
    }
    
    /**
     * 获取内容
     * @param dataItem SyncDataItem对象
     * @return 内容
     */
    @CalledByNative
    static byte[] getDataItemContent(Object dataItem) {
        // Accepts any SyncDataItem, not only DataItemImpl; any other type throws
        // ClassCastException.
        SyncDataItem item = (SyncDataItem) dataItem;
        return item.getContent();
    }
    
    /**
     * 获取指纹
     * @param dataItem SyncDataItem对象
     * @return String 指纹
     */
    @CalledByNative
    static String getDataItemFp(Object dataItem) {
        SyncDataItem item = (SyncDataItem) dataItem;
        return item.getFingerprint();
    }
    
    /**
     * 获取本地ID
     * @param dataItem SyncDataItem对象
     * @return long ID，为空时返回 0
     */
    @CalledByNative
    static long getDataItemId(Object dataItem) {
        SyncDataItem item = (SyncDataItem) dataItem;
        // Null id is mapped to 0 because a primitive long cannot carry null across to native code.
        return (item.getId() == null) ? 0L : item.getId().longValue();
    }
    
    /**
     * @see SyncDataItem#getContent()
     */
    @Override
    public byte[] getContent() {
        return content;
    }
    
    /**
     * @see SyncDataItem#getFingerprint()
     */
    @Override
    public String getFingerprint() {
        return fingerprint;
    }

    /**
     * @see SyncDataItem#getId()
     */
    @Override
    public Long getId() {
        return id;
    }
}
