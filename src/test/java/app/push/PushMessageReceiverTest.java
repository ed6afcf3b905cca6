/*
 * Starts the app, runs the key install and analytics setup by hand, and then delivers a JSON push
 * on cms_server_channel through UNetStandIn. It waits for the tracker to hold a hit tagged
 * cms_rmb_push and checks that the push's three fields came through as hit properties.
 */
package app.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.mbg.unet.internal.UNetStandIn;
import com.bririlin.clouddrive.watch.AppMain;
import com.uc.encrypt.EncryptHelper;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.stat.AnalyticsBridge;
import service.ServiceLocator;
import serviceapi.EncryptServiceApi;

/**
 * A push on the CMS server channel, which the start registers (InitUPassTask2) once the key is
 * installed, is tracked with its fields. The key install and the analytics setup are behind the
 * licence gate, so the test runs those two lines after the start.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    /**
     * Returns the first sent hit whose ARG1 is cms_rmb_push, or null while none has reached the
     * tracker; waitFor polls it.
     */
    private static Map<String, String> pushHit() {
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            if ("cms_rmb_push".equals(hit.get("ARG1"))) {
                return hit;
            }
        }
        return null;
    }

    @Test
    public void cmsPushIsTrackedWithItsFields() {
        AppMain.open("");
        Application app = RuntimeEnvironment.getApplication();
        EncryptHelper.j(app, ServiceLocator.get(EncryptServiceApi.class).getKey(), (byte) 1);
        AnalyticsBridge.init(app, true);
        // The push is retried until UNetStandIn reports 1, because the channel may not be
        // registered yet when the key install returns.
        AppMain.waitFor(() -> UNetStandIn.push("cms_server_channel", null,
                "{\"push_type\":\"pull-later\",\"push_task_id\":\"t1\",\"push_extra1\":\"x\"}") == 1);
        AppMain.waitFor(() -> pushHit() != null);
        Map<String, String> hit = pushHit();
        // The push is tracked as event 2905, and each push_ field is copied into the hit under the
        // same key.
        assertEquals("2905", hit.get("EVENTID"));
        assertEquals("t1", hit.get("push_task_id"));
        assertEquals("pull-later", hit.get("push_type"));
        assertEquals("x", hit.get("push_extra1"));
    }
}
