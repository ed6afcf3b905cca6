package com.uc.base.sync;

/**
 * 
 * ****************************************************************
 * 描述：同步过程回调 <br>
 * ****************************************************************
 */
public interface SyncHandler {
    /**
     * List 结束回调
     * @param result 结果
     */
    void onListComplete(SyncListResult result);
    /**
     * 同步 结束回调
     * @param result 结果
     */
    void onSyncComplete(SyncCompleteResult result);
}
