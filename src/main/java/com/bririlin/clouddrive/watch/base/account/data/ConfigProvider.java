/*
 * Answers the SDK's config lookups from ConfigStore, returning "1" when a key has no value.
 */
package com.bririlin.clouddrive.watch.base.account.data;

import app.services.StringTransformer;
import config.ConfigStore;

class ConfigProvider implements StringTransformer {
    @Override
    public String transform(String key) {
        return ConfigStore.getString(key, "1");
    }

    ConfigProvider(AccountManager manager) {
    }
}
