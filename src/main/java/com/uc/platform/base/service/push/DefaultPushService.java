package com.uc.platform.base.service.push;

public class DefaultPushService implements IPushService {

    /**
     * Does nothing: the handler is not kept, so it never receives a PushMsg.
     */
    @Override
    public void registerPushHandler(String appId, IPushHandler handler) {
    }

}
