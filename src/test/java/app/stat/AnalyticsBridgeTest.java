package app.stat;

import android.app.Application;

import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.statdef.EventNameBuilder;
import app.statdef.TrackingCode;
import service.ServiceLocator;
import sharedapi.DeviceInfoService;

import static org.junit.Assert.assertEquals;

/** Page and event hits tracked before and after init reach the UT tracker with their fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsBridgeTest {
    @Test
    public void pageAndEventHitsReachTheTrackerInOrder() throws Exception {
        ServiceLocator.register(DeviceInfoService.class, new DeviceInfoService() {
            public boolean isRelease() { return true; }
            public boolean isEmulator() { return false; }
            public boolean isDebugBuild() { return false; }
            public boolean isDebugMode() { return false; }
            public String getSubVersion() { return "release"; }
        });
        Map<String, String> props = new HashMap<>();
        props.put("k", "v");
        // queued before init, sent once the agent thread has run the init
        AnalyticsBridge.trackPage("page_home", props);
        AnalyticsBridge.init(RuntimeEnvironment.getApplication(), true);
        AnalyticsBridge.trackEvent(19999, EventNameBuilder.define("page_home", "click_x",
                TrackingCode.createExtended("content", "a", "b", "c")), new HashMap<>());

        List<Map<String, String>> hits = UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        for (int i = 0; i < 100 && hits.size() < 2; i++) {
            Thread.sleep(50);
            hits = UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        }
        assertEquals(2, hits.size());
        assertEquals("page_home", hits.get(0).get("PAGE"));
        assertEquals("2001", hits.get(0).get("EVENTID"));
        assertEquals("v", hits.get(0).get("k"));
        // trackEvent hands the event name on as ARG1 and the spm as a property
        assertEquals("19999", hits.get(1).get("EVENTID"));
        assertEquals("click_x", hits.get(1).get("ARG1"));
        assertEquals("a.b.c", hits.get(1).get("spm"));
        assertEquals("content", hits.get(1).get("ev_ct"));
    }
}
