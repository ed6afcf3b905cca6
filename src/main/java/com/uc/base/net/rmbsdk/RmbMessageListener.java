/*
 * Implemented by callers registering with RmbManager, which invokes it on the RmbExecutor thread.
 */
package com.uc.base.net.rmbsdk;

public interface RmbMessageListener {

    /**
     * 消息回调接口
     */
    void onReceivedData(RmbMessageData message);
}
