/*
 * A singleton whose isUdriveTest recomputes the environment from EnvConfig on every call and is
 * true only for TEST.
 */
package processconfig;

import com.uc.base.net.unet.impl.UnetSettingValue;

import envconfig.EnvConfig;

/**
 * Per-process settings of the app's start.
 */
public class ProcessConfig {
    public static final ProcessConfig instance = new ProcessConfig();

    /** The app runs against the cloud drive's test environment. */
    public boolean isUdriveTest() {
        return EnvConfig.getInstance().getEnvType() == UnetSettingValue.EnvType.TEST;
    }
}
