package com.uc.base.sync;

import java.util.Map;

/**
 * 
 * ****************************************************************
 * 描述：获取服务器 <br>
 * ****************************************************************
 */
public interface SyncServer {
    /**
     * 获取服务器同步地址
     * @return 地址
     */
    String getUrl();
    /**
     * 同步参数
     * @return 参数 map
     */
    Map<String, String> getParams();
}
