package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.uc.base.net.rmbsdk.RmbMessageData;
import com.ut.mini.UTAnalytics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.stat.AnalyticsBridge;
import sharedapi.DeviceInfoService;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageReceiverTest {

    private static Map<String, String> pushHit() {
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            if ("cms_rmb_push".equals(hit.get("ARG1"))) {
                return hit;
            }
        }
        return null;
    }

    @Test
    public void cmsPushIsTrackedWithItsFields() throws Exception {
        ServiceLocator.register(DeviceInfoService.class, new DeviceInfoService() {
            public boolean isRelease() { return true; }
            public boolean isEmulator() { return false; }
            public boolean isDebugBuild() { return false; }
            public boolean isDebugMode() { return false; }
            public String getSubVersion() { return "release"; }
        });
        AnalyticsBridge.init(RuntimeEnvironment.getApplication(), true);
        JSONObject push = new JSONObject().put("msg", new JSONObject()
                .put("data", "{\"push_type\":\"pull-later\",\"push_task_id\":\"t1\",\"push_extra1\":\"x\"}"));
        new PushMessageReceiver().onReceivedData(RmbMessageData.createFromJson(push));
        for (int i = 0; i < 100 && pushHit() == null; i++) {
            Thread.sleep(50);
        }
        Map<String, String> hit = pushHit();
        assertNotNull(hit);
        assertEquals("2905", hit.get("EVENTID"));
        assertEquals("t1", hit.get("push_task_id"));
        assertEquals("pull-later", hit.get("push_type"));
        assertEquals("x", hit.get("push_extra1"));
    }
}
