/*
 * Builds fallback services for interfaces the host did not register. ICmsService and IPushService
 * are matched by exact class identity, and any other class throws. Each call returns a new object,
 * and PlatformInnerAPI.get caches it.
 */
package com.uc.platform.base.service;

import com.uc.platform.base.service.cms.DefaultCmsService;
import com.uc.platform.base.service.cms.ICmsService;
import com.uc.platform.base.service.push.DefaultPushService;
import com.uc.platform.base.service.push.IPushService;

public class DefaultServiceFactory {
    public static <T extends IService> T newInstance(Class<T> clazz) {
        if (clazz == ICmsService.class) {
            //noinspection unchecked
            return (T) new DefaultCmsService();

        } else if (clazz == IPushService.class) {

            //noinspection unchecked
            return (T) new DefaultPushService();
        } else {
            throw new RuntimeException("no such Service: " + clazz.getName());
        }
    }
}
