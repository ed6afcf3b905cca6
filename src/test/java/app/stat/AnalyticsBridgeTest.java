/*
 * Starts the app, confirms no hit has reached the tracker yet, then runs the analytics setup and
 * looks for each hit the start queued. It also sends one event of its own through trackEvent to
 * show how the event name and tracking code map onto hit fields.
 */
package app.stat;

import com.bririlin.clouddrive.watch.AppMain;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.log.AppContextHolder;
import app.statdef.EventNameBuilder;
import app.statdef.TrackingCode;

import static org.junit.Assert.assertEquals;

/**
 * Analytics from the app's start: the hits the start queues (the UV page of task 26, the CMS SDK's
 * and the crash SDK's stats, the launcher's page) wait until analytics is set up; that setup
 * (task 12) is behind the licence gate, so the test runs its line.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {

    /**
     * Polls the tracker until some sent hit has key equal to value. The loop does not break, so
     * the last match wins. The one-element array lets the lambda hand the match back.
     */
    private static Map<String, String> hit(String key, String value) {
        Map<String, String>[] found = new Map[1];
        AppMain.waitFor(() -> {
            for (Map<String, String> h : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
                if (value.equals(h.get(key))) {
                    found[0] = h;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void hitsQueuedAtTheStartAndLaterReachTheTrackerOnceSetUp() {
        AppMain.open("");
        // Hits queued before setup stay out of the tracker; zero proves they were held, not sent.
        assertEquals(0, UTAnalytics.getInstance().getDefaultTracker().getSentHits().size());
        AnalyticsBridge.init(AppContextHolder.getApplication(), true);

        // The UV page 1010 arrives as event 2001.
        assertEquals("2001", hit("PAGE", "1010").get("EVENTID"));
        // the CMS SDK's stats of the start, through PlatformInnerAPI.statSdk and the app's
        // StatServiceImpl, as event 2905; the crash SDK's start stat as page crash_sdk
        Map<String, String> cms = hit("ARG1", "cms_request");
        assertEquals("2905", cms.get("EVENTID"));
        assertEquals("sdk_cms", cms.get("ev_ct"));
        // The crash SDK's start stat carries crash_type 1.
        assertEquals("1", hit("PAGE", "crash_sdk").get("crash_type"));
        // the launcher page's start (BaseActivity -> AppStatImpl.statPage) with the common params
        Map<String, String> page = hit("PAGE", "page_login");
        assertEquals("watch_drive", page.get("prd"));
        assertEquals("1.1.0.5", page.get("app_version"));
        // TrackingCode's three parts become the spm a.b.c, and its first argument, content,
        // becomes ev_ct; 19999 comes back as EVENTID.
        AnalyticsBridge.trackEvent(19999, EventNameBuilder.define("page_home", "click_x",
                TrackingCode.createExtended("content", "a", "b", "c")), new HashMap<>());
        // trackEvent hands the event name on as ARG1 and the spm as a property
        Map<String, String> event = hit("ARG1", "click_x");
        assertEquals("19999", event.get("EVENTID"));
        assertEquals("a.b.c", event.get("spm"));
        assertEquals("content", event.get("ev_ct"));
    }
}
