package com.uc.base.sync;

/**
 * 
 * ****************************************************************
 * 描述：同步的数据项 <br>
 * ****************************************************************
 */
public interface SyncItem {
    /**
     * 获取同步数据对象的类型
     * @return int 类型
     */
    int getType();
    /**
     * 获取数据对象
     * @return SyncDataItem
     */
    SyncDataItem getData();
}
