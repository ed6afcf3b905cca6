package com.uc.platform.base.service.push;

/**
 * serverTime is an int, so it cannot exceed 2147483647.
 */
public class PushMsgStatData {

    /**
     * serverTime 服务端时间
     */
    public int serverTime;

    /**
     * isRealTime 是否实时到达
     */
    public int isRealTime;

}
