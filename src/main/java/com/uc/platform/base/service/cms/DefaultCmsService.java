package com.uc.platform.base.service.cms;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * No-op default. It never stores anything and never notifies listeners.
 */
public class DefaultCmsService implements ICmsService {

    @Nullable
    @Override
    public String getParamConfig(final @NonNull String key, final @Nullable String defaultValue) {
        // Returns defaultValue, so callers always see their own fallback for every key.
        return defaultValue;
    }

    @Override
    public void addParamConfigListener(final @NonNull String key, final @NonNull ParamConfigListener listener) {

    }
}
