/*
 * Checks the order in which ApiHostConfig picks its host: a built-in default, then a
 * udrive_api_host value in ConfigStore, then a DevConfig environment that wins over both.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.log.AppContextHolder;
import config.ConfigStore;
import env.DevConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiHostConfigTest {

    @Test
    public void hostComesFromEnvironmentThenSetting() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        assertEquals("https://service.example", ApiHostConfig.Companion.getHost());
        ConfigStore.putString("udrive_api_host", "http://127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080", ApiHostConfig.Companion.getHost());
        DevConfig.setEnv("devconfig_udrive_pre");
        assertEquals("https://staging.example", ApiHostConfig.Companion.getHost());
        // Resetting the environment stops the staging host from reaching later tests in this
        // process; the stored udrive_api_host value is not removed.
        DevConfig.setEnv("");
    }
}
