package com.uc.base.net.rmbsdk;

import java.util.HashMap;

/**
 * 消息服务回调接口
 */
public interface RmbListener {

    /**
     * 链接状态回调
     *
     * @param code 当前连接状态
     */
    void onChannelStateChange(int code);

    /**
     * 消息队列信息回调
     *
     * @param isRegisterSuccess 消息队列注册是否成功
     * @param channelId         指定channelId
     */
    void onChannelInfo(boolean isRegisterSuccess, String channelId);

    /**
     * ping 包的回调
     *
     * @param time 长链ping的延迟时长
     */
    void onPingRtt(int time);

    /**
     * 监控数据上报回调
     *
     * @param inEvent 监控类型
     * @param data    监控数据
     */
    void onStat(String inEvent, HashMap<String, String> data);
}
