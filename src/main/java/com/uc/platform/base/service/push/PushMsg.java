package com.uc.platform.base.service.push;

/**
 * PushMsg 消息实体
 */
public class PushMsg {

    /**
     * 消息ID
     */
    public String msgId;

    /**
     * 推送类型(广播|单播)
     */
    public String channel;

    /**
     * 消息类型
     */
    public String bus;

    /**
     * 过期时长
     */
    public String expiredStr;

    /**
     * 消息样式 【通知栏 | 富文本】
     */
    public int style;

    /**
     * 标题
     */
    public String title;

    /**
     * 内容
     */
    public String content;

    /**
     * 点击跳转链接
     */
    public String openUrl;

    /**
     * iconUrl
     */
    public String iconUrl;

    /**
     * ticker
     */
    public String ticker;

    /**
     * light LED灯闪烁
     */
    public int light;

    /**
     * vibrate 震动
     */
    public int vibrate;

    /**
     * sound 声音
     */
    public int sound;

    /**
     * forceShow 强制通知栏展示. 0 不强制, 1 强制
     */
    public int forceShow;

    /**
     * showWhenLocked 锁屏展示. 0 不显示, 1 显示
     */
    public int showWhenLocked;

    /**
     * cmd 命令类型
     */
    public String cmd;

    /**
     * 推送中的其他扩展字段
     */
    public String extraDataStr;


    /**
     * strategy 推送展示策略
     */
    public PushShowStrategy strategy;

    /**
     * statData 统计信息
     */
    public PushMsgStatData statData;

}
