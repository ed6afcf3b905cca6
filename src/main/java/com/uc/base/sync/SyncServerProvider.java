/*
 * Declares no methods and only nests EnvType, which names three server environments.
 */
package com.uc.base.sync;

/**
 * 
 * ****************************************************************
 * 描述：获取同步服务器 <br>
 * ****************************************************************
 */
public interface SyncServerProvider {
    enum EnvType {
        RELEASE, PRE_RELEASE, TEST
    }
}
