package com.uc.platform.base.service.push;

import com.alibaba.fastjson.JSON;
import com.uc.base.net.rmbsdk.RmbManager;

public class DefaultPushService implements IPushService {

    /**
     * The handler receives each message pushed to the appId's channel on the push long link, its
     * JSON fields read into a PushMsg by name; an empty message or one that is not such JSON is
     * dropped.
     */
    @Override
    public void registerPushHandler(String appId, IPushHandler handler) {
        RmbManager.getInstance().registerChannelByUtdid(appId, message -> {
            try {
                PushMsg msg = JSON.parseObject(message.getData(), PushMsg.class);
                if (msg != null) {
                    handler.onPushMessage(msg);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

}
