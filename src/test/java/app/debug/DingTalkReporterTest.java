package app.debug;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.log.AppContextHolder;

import config.ConfigStore;
import dingtalk.DingTalkServer;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The debug dialog's report goes to the webhook named by the setting; a failed send is swallowed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DingTalkReporterTest {
    @Test
    public void reportReachesWebhookAndFailureIsSwallowed() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        DingTalkServer server = new DingTalkServer();
        try {
            ConfigStore.putString("dingtalk_webhook_host", server.host());
            new DingTalkReporter("uid: 42").run();
            assertEquals(Collections.singletonList("手表上报信息 uid: 42"), server.messages());
        } finally {
            server.stop();
        }
        // The server is gone: the report fails inside run() and nothing is thrown.
        new DingTalkReporter("uid: 43").run();
    }
}
