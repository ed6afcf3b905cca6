package app.diagnostics;

import android.app.Application;
import android.os.Looper;

import com.uc.base.net.rmbsdk.RmbMessageData;
import com.uc.sdk.ulog.LogFacade;
import com.uc.sdk.ulog.ULogSetup;

import org.json.JSONObject;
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
import java.util.Map;

import app.debug.DingTalkReporter;
import app.debug.DingTalkServer;
import app.gate.ContextChecker;
import app.log.AppContextHolder;
import com.bririlin.clouddrive.watch.feature.license.AgreeLicenseChecker;
import config.ConfigStore;
import service.ServiceLocator;
import sharedapi.DeviceInfoService;
import ulog.upload.LogUploadServer;
import ulog.upload.RetryManager;
import ulog.upload.UploadClient;
import ulog.upload.UrlConnectionFetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LogUploader's start: lines go to the day's file at their level, and the day's files reach the
 * log-upload server named by the setting, on request, on a push command and on a retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploaderTest {
    private static Application app;
    private static LogUploadServer server;

    @Before
    public void setUp() throws Exception {
        if (app == null) {
            app = RuntimeEnvironment.getApplication();
            AppContextHolder.init(app);
            ServiceLocator.register(DeviceInfoService.class, new DeviceInfoService() {
                public boolean isRelease() { return true; }
                public boolean isEmulator() { return false; }
                public boolean isDebugBuild() { return false; }
                public boolean isDebugMode() { return false; }
                public String getSubVersion() { return "release"; }
                public String getLogId() { return ""; }
            });
            ServiceLocator.register(ContextChecker.class, new AgreeLicenseChecker());
            server = new LogUploadServer("YOUR_APP_SECRET");
            ConfigStore.putString("ulog_upload_host", server.host());
            LogUploader.init(app);
        }
    }

    private static File dayFile() {
        return new File(ULogSetup.getInstance().getLogDir(), "MAIN_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".ulog");
    }

    private static String waitForLine(String line) throws Exception {
        String text = "";
        for (int i = 0; i < 100 && !text.contains(line); i++) {
            Thread.sleep(20);
            text = dayFile().exists() ? new String(Files.readAllBytes(dayFile().toPath())) : "";
        }
        return text;
    }

    /** Waits until an earlier upload has finished (its renamed file is gone). */
    private static void waitForUploadsToFinish() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            String[] names = new File(ULogSetup.getInstance().getLogDir()).list((d, n) -> n.endsWith("_userlog.ulog"));
            if (names == null || names.length == 0) {
                return;
            }
            Thread.sleep(50);
        }
    }

    private static void waitFor(int files) throws InterruptedException {
        for (int i = 0; i < 200 && server.files().size() < files; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void linesAtOrAboveTheLevelGoToTheDaysFile() throws Exception {
        assertEquals(new File(app.getFilesDir(), "ulog").getPath(), ULogSetup.getInstance().getLogDir());
        LogFacade.debug("T", "below the level");
        LogFacade.info("T", "hello file");
        String text = waitForLine("hello file");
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
        waitForLine("line to upload");
        LogUploader.recordUpload(false);
        File retries = new File(app.getFilesDir(), "ulog_retry");
        for (int i = 0; i < 200 && !(retries.exists() && new String(Files.readAllBytes(retries.toPath())).contains("MAIN")); i++) {
            Thread.sleep(50);
        }
        assertEquals(before, server.files().size());

        // the next run's client sends it again in its retry pass
        server.setQuotaBytes(Long.MAX_VALUE);
        UploadClient next = new UploadClient(app, "example-app", ULogSetup.getInstance().getLogDir(), "1.1.0.5",
                "example-app", "", "251230193057", "0", new HashMap<>(), false,
                new UrlConnectionFetcher(server.host() + "/api/v1/crash/upload", "example-app", "YOUR_APP_SECRET",
                        "1.1.0.5", "release", "251230193057", "0"));
        RetryManager.getInstance(next).uploadRetries();
        Map.Entry<String, byte[]> last = null;
        for (Map.Entry<String, byte[]> e : server.files().entrySet()) {
            if (new String(e.getValue()).contains("line to upload")) {
                last = e;
            }
        }
        assertTrue(last != null);
        assertTrue(last.getKey(), last.getKey().startsWith("example-app_1.1.0.5_251230193057_")
                && last.getKey().endsWith("_MAIN_userlog.ulog"));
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
        waitForLine("pushed line");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String cmd = "{\"process\":\"main\",\"begin_time\":\"" + now + "\",\"to_time\":\"" + now
                + "\",\"net\":\"all\",\"task_id\":\"t1\"}";
        RmbCommandListener.getInstance().onReceivedData(
                RmbMessageData.createFromJson(new JSONObject().put("msg", new JSONObject().put("data", cmd))));
        waitFor(before + 1);
        assertEquals(before + 1, server.files().size());
    }

    @Test
    public void debugInfoReachesTheDingTalkRobotOfTheSetting() throws Exception {
        DingTalkServer robot = new DingTalkServer();
        ConfigStore.putString("dingtalk_host", robot.host());
        new DingTalkReporter("utdid=0").run();
        assertEquals(1, robot.texts().size());
        assertTrue(robot.texts().get(0), robot.texts().get(0).endsWith(" utdid=0"));
    }
}
