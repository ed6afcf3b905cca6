package com.uc.base.sync;

/**
 * 
 * ****************************************************************
 * 描述：用于同步的数据对象 <br>
 * ****************************************************************
 */
public interface SyncDataItem {

    /**
     * 获取本地数据ID
     * 
     * @return 本地ID
     */
    Long   getId();

    /**
     * 获取指纹
     * 
     * @return 指纹
     */
    String getFingerprint();

    /**
     * 获取数据内容
     * 
     * @return 内容
     */
    byte[] getContent();
}
