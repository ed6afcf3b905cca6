package com.uc.sdk.ulog;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ulog.upload.LogUploadServer;
import ulog.upload.UploadClient;
import ulog.upload.UrlConnectionFetcher;
import valrivia.ULogUploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log lines go to the day's file at their level, and the day's files to the upload server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ULogTest {
    private static ULogSetup setup;
    private static LogUploadServer server;
    private static String url;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (setup == null) {
            File dir = new File(app.getFilesDir(), "ulog-test");
            setup = ULogSetup.install(new ULogSetup.Builder(app).setLogDir(dir.getPath()).build());
            assertEquals(dir.getPath(), setup.getLogDir());
            server = new LogUploadServer("YOUR_APP_SECRET");
            url = server.host() + "/api/v1/crash/upload";
            LinkedHashMap<String, String> extra = new LinkedHashMap<>();
            extra.put("ch", "test");
            ULogUploader.init(new ULogUploader.UploadBuilder(app).setProjectName("example-app")
                    .setAppVersion("1.1.0.5").setBuildSeq("251230193057").setUtdId("UTDID1")
                    .setAppId("example-app").setAppSecret("YOUR_APP_SECRET").setUploadUrl(url)
                    .setUlogSetup(setup).setAppSubVersion("release").addExtraInfo(extra).build());
        }
    }

    private static File dayFile() {
        return new File(setup.getLogDir(), "MAIN_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".ulog");
    }

    /** Waits until an earlier upload has finished (its renamed file is gone). */
    private static void waitForUploadsToFinish() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            String[] names = new File(setup.getLogDir()).list((d, n) -> n.endsWith("_userlog.ulog"));
            if (names == null || names.length == 0) {
                return;
            }
            Thread.sleep(50);
        }
    }

    private static void waitFor(int files) throws InterruptedException {
        for (int i = 0; i < 200 && server.files().size() < files; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void linesAtOrAboveTheLevelGoToTheDaysFile() throws Exception {
        LogFacade.info("T", "hello file");
        LogFacade.debug("T", "below the level");
        String text = new String(Files.readAllBytes(dayFile().toPath()));
        assertTrue(text, text.contains("[I]") && text.contains("[T]") && text.contains("hello file"));
        assertFalse(text.contains("below the level"));
    }

    @Test
    public void daysLogsArriveRenamedWithTheirHeaderAndFailuresAreRetried() throws Exception {
        waitForUploadsToFinish();
        int before = server.files().size();
        // the server is full: the upload fails and is kept for a retry
        server.setQuotaBytes(0);
        LogFacade.warn("T", "line to upload");
        ULogUploader.getInstance().uploadLogs(new Date());
        File retries = new File(setup.getContext().getFilesDir(), "ulog_retry");
        for (int i = 0; i < 200 && retries.length() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(before, server.files().size());

        // the next run's client sends it again
        server.setQuotaBytes(Long.MAX_VALUE);
        new UploadClient(setup.getContext(), "example-app", setup.getLogDir(), "1.1.0.5",
                "example-app", "", "251230193057", "UTDID1", new HashMap<>(), false,
                new UrlConnectionFetcher(url, "example-app", "YOUR_APP_SECRET", "1.1.0.5", "release",
                        "251230193057", "UTDID1"));
        // the client queues its retry pass once the main thread goes idle
        for (int i = 0; i < 200 && server.files().size() < before + 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(before + 1, server.files().size());
        Map.Entry<String, byte[]> last = null;
        for (Map.Entry<String, byte[]> e : server.files().entrySet()) {
            last = e;
        }
        assertTrue(last.getKey(), last.getKey().startsWith("example-app_1.1.0.5_251230193057_")
                && last.getKey().endsWith("_MAIN_userlog.ulog") && last.getKey().contains("_UTDID1_"));
        String text = new String(last.getValue());
        assertTrue(text, text.contains("type:userlog") && text.contains("section:text_data")
                && text.contains("line to upload"));
        assertEquals("5", server.header(last.getKey()).get("type"));
    }

    @Test
    public void pushCommandUploadsTheNamedProcessAndDay() throws Exception {
        waitForUploadsToFinish();
        int before = server.files().size();
        LogFacade.error("T", "pushed line");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        ULogUploader.getInstance().setUserId("{\"process\":\"main\",\"begin_time\":\"" + now
                + "\",\"to_time\":\"" + now + "\",\"net\":\"all\",\"task_id\":\"t1\"}");
        waitFor(before + 1);
        assertEquals(before + 1, server.files().size());
    }
}
