package com.uc.platform.base.service.push;

import com.uc.platform.base.service.IService;

public interface IPushService extends IService {
    /**
     * Binds a handler to appId: the messages pushed for it are handed to the handler.
     */
    void registerPushHandler(String appId, IPushHandler handler);
}
