/*
 * Starts the app so the crash reporter is set up, adds a header and lets an exception escape a
 * worker thread. It then checks the single crash log written under crashsdk/logs. Next it turns
 * stats on, sets up analytics, reports the crash counts and polls the analytics tracker for the
 * crash_sdk_invoke event.
 */
package app.diagnostics;

import android.app.Application;

import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import com.bririlin.clouddrive.watch.AppMain;
import app.stat.AnalyticsBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * With the crash reporter the start set up (task 1, InitCrashSdk), a thrown exception becomes a
 * crash log with the reporter's headers; its stats, behind the licence gate with analytics, become
 * an analytics event.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    @Test
    public void uncaughtExceptionIsLoggedWithHeadersAndCounted() throws Exception {
        AppMain.open("");
        Application app = RuntimeEnvironment.getApplication();
        // Added before the crash, so the header is written into the crash log.
        CrashReporter.addHeader("u_net", "wifi");

        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        }, "worker-1");
        // The uncaught exception handler runs on the dying thread before it ends, so the log has
        // been written by the time join returns.
        thread.start();
        thread.join();

        // Only .log files count. A count of exactly one means the single crash was written once.
        File[] logs = new File(app.getApplicationInfo().dataDir, "crashsdk/logs").listFiles((d, n) -> n.endsWith(".log"));
        assertNotNull(logs);
        assertEquals(1, logs.length);
        String text = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(text, text.contains("app: example-app") && text.contains("version: 1.1.0.5 release 251230193057")
                && text.contains("u_net: wifi") && text.contains("Thread: worker-1")
                && text.contains("IllegalStateException: boom in worker"));

        // the crash-log task's count report, with the gated steps (stats on, analytics set up)
        CrashReporter.updateStatReport(true);
        AnalyticsBridge.init(app, true);
        CrashReporter.reportCrashStats(false);
        CrashReporter.CrashClient.flushPendingStats();
        Map<String, String> hit = null;
        // Polls up to 100 times, 20 ms apart, about two seconds in all, because the hit may be
        // sent on another thread.
        for (int i = 0; i < 100 && hit == null; i++) {
            for (Map<String, String> h : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
                if ("crash_sdk_invoke".equals(h.get("ARG1"))) {
                    hit = h;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(hit);
        // Both counts are 1, matching the single Java exception thrown above.
        assertEquals("1", hit.get("e_total"));
        assertEquals("1", hit.get("e_fgjava"));
    }
}
