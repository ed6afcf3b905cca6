package com.uc.platform.base.service.push;

import com.uc.platform.base.service.IService;

public interface IPushService extends IService {
    /**
     * Binds a handler to appId; DefaultPushService ignores both arguments.
     */
    void registerPushHandler(String appId, IPushHandler handler);
}
