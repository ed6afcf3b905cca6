/*
 * Supplies the CMSConfig that CMSConfigManager.getConfig asks for on every call; returning null
 * makes the manager fall back to its last kept or default config.
 */
package com.uc.sdk.cms.config;

public interface CMSConfigurator {

    CMSConfig getConfig();
}
