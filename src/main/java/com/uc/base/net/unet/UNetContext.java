/*
 * Creates one UnetManager when the class loads and returns that same instance to every
 * getUNetManager caller.
 */
package com.uc.base.net.unet;

import com.alibaba.mbg.unet.UnetManager;

/**
 * 移动端网络引擎UNet的入口类， 旧接口, 已经废弃
 */
@Deprecated
public class UNetContext {
    @Deprecated
    private static UnetManager mUnetManager = new UnetManager();

    /**
     * 获取网络引擎管理对象 UnetManager
     * 
     * @return 返回当前网络引擎实例对象
     */
    @Deprecated
    public static UnetManager getUNetManager() {
        return mUnetManager;
    }
}
