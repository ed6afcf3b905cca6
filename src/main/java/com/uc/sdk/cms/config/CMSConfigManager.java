/*
 * Process-wide singleton that holds the active CMSConfig and keeps env, versions, prd and pfid
 * copied from it. getConfig returns the override config if one is set; otherwise it asks the
 * configurator and keeps any non-null answer, falls back to the last config kept, and as a last
 * resort builds a default through the Builder. init stores the configurator and copies fields from
 * getConfig. Before init, prd and pfid are "", both versions are null and env is RELEASE.
 */
package com.uc.sdk.cms.config;

import com.uc.sdk.cms.utils.Logger;

public class CMSConfigManager {

    private final static CMSConfigManager INSTANCE = new CMSConfigManager();

    private CMSConfigurator configurator;

    private CMSConfig config = null;

    private boolean debug = false;

    private CMSConfig overrideConfig = null;

    /**
     * CMSConfig.Builder reads this value, so a default config built in getConfig carries the env
     * current at that time.
     */
    private int env = CMSEnv.RELEASE;

    /**
     * 产品名。
     */
    private String prd = "";

    /**
     * 产品ID。
     */
    private String pfid = "";

    /**
     * 版本号。
     */
    private String appVersion;

    private String appSubVersion;

    public CMSConfig getConfig() {
        if (overrideConfig != null) {
            return overrideConfig;
        }
        // The configurator is asked again on every call, and a non-null answer replaces the kept
        // config.
        CMSConfig config = configurator != null ? configurator.getConfig() : null;
        if (config != null) {
            this.config = config;
        } else {
            // Only logged; the method still returns a config from the fallbacks below.
            Logger.e("CMSConfig is not set.");
        }
        if (this.config == null) {
            // Built at most once, when neither the configurator nor an earlier call supplied a
            // config.
            this.config = new CMSConfig.Builder().build();
        }
        return this.config;
    }

    public void init(CMSConfigurator configurator) {
        this.configurator = configurator;
        // Copies from the override config when one is set, since getConfig prefers it.
        CMSConfig config = getConfig();
        env = config.getEnv();
        appVersion = config.getAppVersion();
        appSubVersion = config.getAppSubVersion();
        prd = config.getPrd();
        pfid = config.getPfid();
    }

    private CMSConfigManager() {
    }

    public static CMSConfigManager getInstance() {
        return INSTANCE;
    }

    public String getAppSubVersion() {
        return appSubVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getEnv() {
        return env;
    }

    public String getPfid() {
        return pfid;
    }

    public String getPrd() {
        return prd;
    }

    /**
     * The name and value that identify the build whose bundled CMS data is in the assets: the app
     * version and its sub-version. A change of either makes the bundled data load again.
     */
    public String getConfigName() {
        return appVersion;
    }

    public String getConfigValue() {
        return appSubVersion;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        Logger.setDebug(debug);
    }

    public void setEnv(@CMSEnv int env) {
        // Changes only this field; configs already built keep their own env, and a later init
        // overwrites this value with the config's env.
        this.env = env;
    }

    public void setOverrideConfig(CMSConfig config) {
        // While non-null it wins in getConfig; null restores the configurator lookup. The cached
        // fields stay unchanged until init runs again.
        this.overrideConfig = config;
    }
}
