/*
 * Wraps one-time setup of the CMS SDK singleton: setting its environment, and initialising it with
 * a CMSConfigProvider before exposing its parameter lookup and change listeners through
 * PlatformInnerAPI as ICmsService. Both setup methods are synchronized and guarded by flags, so
 * repeated calls do nothing.
 */
package com.bririlin.clouddrive.watch.base.cms;

import android.app.Application;

import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.base.service.cms.ICmsService;
import com.uc.platform.base.service.cms.ParamConfigListener;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.config.CMSConfig;

public class CMSServiceWrapper {

    private volatile boolean initialized;
    private boolean envInitialized;

    /**
     * Written by CMSConfigProvider.getConfig each time the SDK asks for config.
     */
    CMSConfig.Builder configBuilder;

    synchronized void initEnv(Application application, int env){
        if (envInitialized) {
            return;
        }
        com.uc.sdk.cms.CMSService.getInstance().setEvn(env);
        envInitialized = true;
    }

    synchronized void initService(Application application, int env) {
        if (initialized) {
            return;
        }

        CMSService.getInstance().setDebug(false);
        CMSService.getInstance().init(application, new CMSConfigProvider(this, env));

        // 注册CmsService 接口依赖
        PlatformInnerAPI.register(ICmsService.class, new ICmsService() {
            @Override
            public void addParamConfigListener(String key, final ParamConfigListener listener) {
                // Each call wraps the platform listener in a new SDK listener that forwards every
                // change.
                com.uc.sdk.cms.CMSService.getInstance().addParamConfigListener(key, new com.uc.sdk.cms.listener.ParamConfigListener() {
                    @Override
                    public void onParamChanged(String resCode, String value, boolean removed) {
                        listener.onParamChanged(resCode, value, removed);
                    }
                });
            }

            @Override
            public String getParamConfig(String key, String defaultValue) {
                return com.uc.sdk.cms.CMSService.getInstance().getParamConfig(key, defaultValue);
            }
        });

        // Set last, so if SDK init throws, the flag stays false and a later call tries again.
        initialized = true;
    }
}
