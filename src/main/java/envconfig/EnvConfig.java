/*
 * Maps the DevConfig string to the network library's EnvType and keeps a volatile clear-cache flag
 * in a process-wide singleton. getEnvType reads DevConfig on every call, so a later setEnv takes
 * effect on the next query.
 */
package envconfig;

import com.uc.base.net.unet.impl.UnetSettingValue;

import env.DevConfig;

/**
 * The environment the network and SDKs run against, as chosen in DevConfig.
 */
public class EnvConfig {
    private static final EnvConfig INSTANCE = new EnvConfig();
    private volatile boolean clearCache;

    public static EnvConfig getInstance() {
        return INSTANCE;
    }

    public UnetSettingValue.EnvType getEnvType() {
        String env = DevConfig.getEnv();
        if ("devconfig_udrive_test".equals(env)) return UnetSettingValue.EnvType.TEST;
        if ("devconfig_udrive_pre".equals(env)) return UnetSettingValue.EnvType.PRE_RELEASE;
        // Any other string, the empty one included, selects RELEASE.
        return UnetSettingValue.EnvType.RELEASE;
    }

    /** The environment, for the network engine's verbose log. */
    public String getVLogInfo() {
        // For the test string this gives "env=TEST".
        return "env=" + getEnvType().name();
    }

    public boolean isClearCache() {
        return clearCache;
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }
}
