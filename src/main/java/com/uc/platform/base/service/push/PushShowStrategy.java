/*
 * Plain holder for three int display flags, filled from push JSON as PushMsg.strategy.
 */
package com.uc.platform.base.service.push;

public class PushShowStrategy {

    /**
     * 前台展示
     */
    public int showInFg;

    /**
     * 后台展示
     */
    public int showInBg;

    /**
     * 用户停止使用APP，通知是否展示
     */
    public int showInUnActive;

}
