/*
 * Key/value configuration lookup with change listeners. When the host registers none,
 * PlatformInnerAPI.get falls back to DefaultServiceFactory's implementation.
 */
package com.uc.platform.base.service.cms;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.uc.platform.base.service.IService;

/**
 * content management service
 */
public interface ICmsService extends IService {

    @Nullable
    String getParamConfig(final @NonNull String key, final @Nullable String defaultValue);


    void addParamConfigListener(final @NonNull String key, final @NonNull ParamConfigListener listener);
}
