/*
 * Runs the app's log setup once and follows lines through it. A line at or above the level lands
 * in the day's MAIN file. The day's files are uploaded to a local server on a direct request and
 * on a push command, and after a failed upload they are sent again from the retry record by a
 * fresh client. The test ends with a DingTalk report to a local robot server. The helpers poll the
 * log file and the server, because writing and uploading happen off the test thread.
 */
package app.diagnostics;

import android.app.Application;

import com.alibaba.mbg.unet.internal.UNetStandIn;
import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.BrowserApplication;
import com.uc.encrypt.EncryptHelper;
import com.uc.sdk.ulog.LogFacade;
import com.uc.sdk.ulog.ULogSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.debug.DingTalkReporter;
import app.debug.DingTalkServer;
import config.ConfigStore;
import service.ServiceLocator;
import serviceapi.EncryptServiceApi;
import ulog.upload.LogUploadServer;
import ulog.upload.RetryManager;
import ulog.upload.UploadClient;
import ulog.upload.UrlConnectionFetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The log files as the app's start sets them up (task 28, LogUploader.init): the lines the app
 * writes go to the day's file at their level, and the day's files reach the log-upload server of
 * the setting on request (the debug dialog's call), on a push command and on a retry. One start
 * a JVM (the platform inits once), so one test.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

    /**
     * The day's main log file, named from today's date as yyyyMMdd. It is rebuilt on each call, so
     * it always follows the date at the moment of the call.
     */
    private static File dayFile() {
        return new File(ULogSetup.getInstance().getLogDir(), "MAIN_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".ulog");
    }

    /**
     * Polls until the day's file contains the line, then returns the last text read. The
     * one-element array carries that text out of the lambda, which can only capture effectively
     * final variables.
     */
    private static String waitForLine(String line) {
        String[] text = {""};
        AppMain.waitFor(() -> {
            try {
                // The file may not exist yet when polling starts, so a missing file reads as empty
                // text.
                text[0] = dayFile().exists() ? new String(Files.readAllBytes(dayFile().toPath())) : "";
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return text[0].contains(line);
        });
        return text[0];
    }

    /** An upload's file is deleted after it has ended, and a new upload of the same day is dropped until then. */
    private static void waitForUploadsToEnd() {
        // Waits until no file ending in _userlog.ulog is left in the log directory.
        AppMain.waitFor(() -> new File(ULogSetup.getInstance().getLogDir()).list((d, n) -> n.endsWith("_userlog.ulog")).length == 0);
    }

    /** The upload the server kept last whose file holds the line. */
    private static Map.Entry<String, byte[]> uploadWith(LogUploadServer server, String line) {
        // Returns null when no upload holds the line. When several do, it returns the one met last
        // in the map's iteration.
        Map.Entry<String, byte[]> found = null;
        for (Map.Entry<String, byte[]> e : server.files().entrySet()) {
            if (new String(e.getValue()).contains(line)) {
                found = e;
            }
        }
        return found;
    }

    @Test
    public void appsLinesReachTheServerOnRequestOnAPushCommandAndOnARetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BrowserApplication);
        LogUploadServer server = new LogUploadServer("YOUR_APP_SECRET");
        // Set before the start, which reads the upload host from the settings.
        ConfigStore.putString("ulog_upload_host", server.host());
        AppMain.open("");
        assertTrue(ULogSetup.getInstance().getLogDir().endsWith("/ulog"));
        // a line the network start wrote through LogUploader.runWhenReady, and the level rule
        LogFacade.debug("T", "below the level");
        LogFacade.info("T", "hello file");
        String text = waitForLine("hello file");
        // The file also holds a line written during start-up ("initOnce"), and each line carries
        // its level and tag in brackets, here [I] and [T].
        assertTrue(text, text.contains("initOnce") && text.contains("[I]") && text.contains("[T]"));
        // debug is below the file's level, so that line is never written.
        assertFalse(text.contains("below the level"));

        // the debug dialog's upload, with a rotated second part of the day under a name of its own
        Files.write(new File(dayFile().getPath().replace(".ulog", "_1.ulog")).toPath(), "second part".getBytes());
        LogUploader.recordUpload(true);
        // The text of both files must reach the server, each in some upload.
        AppMain.waitFor(() -> uploadWith(server, "hello file") != null && uploadWith(server, "second part") != null);
        Map.Entry<String, byte[]> up = uploadWith(server, "hello file");
        // The uploaded name starts with the app, version and build, and ends in
        // _MAIN_userlog.ulog.
        assertTrue(up.getKey(), up.getKey().startsWith("example-app_1.1.0.5_251230193057_")
                && up.getKey().endsWith("_MAIN_userlog.ulog"));
        assertTrue(new String(up.getValue()).contains("type:userlog"));
        // The request header "type" of this upload is "5".
        assertEquals("5", server.header(up.getKey()).get("type"));
        // A successful request is shown to the user as a toast.
        assertEquals("已上传", ShadowToast.getTextOfLatestToast());

        // a push command on the ulog channel, registered once the key is installed: that step is
        // behind the licence gate (BrowserApplication), so the test runs it
        EncryptHelper.j(app, ServiceLocator.get(EncryptServiceApi.class).getKey(), (byte) 1);
        // While an earlier upload's file remains, a new upload of the same day is dropped, so each
        // step waits for the previous upload to end.
        waitForUploadsToEnd();
        LogFacade.error("T", "pushed line");
        waitForLine("pushed line");
        // The command names the main process, any network, task t1, and a window that starts and
        // ends at the current second, formatted as yyyy-MM-dd HH:mm:ss.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String cmd = "{\"process\":\"main\",\"begin_time\":\"" + now + "\",\"to_time\":\"" + now
                + "\",\"net\":\"all\",\"task_id\":\"t1\"}";
        // push is retried until it returns 1, which happens once the channel is registered.
        AppMain.waitFor(() -> UNetStandIn.push("uc_wpk_ulog", null, cmd) == 1);
        AppMain.waitFor(() -> uploadWith(server, "pushed line") != null);

        // the server is full: the upload fails and is kept for a retry (once the last one has
        // finished: another upload of the same day meanwhile is dropped as a conflict)
        waitForUploadsToEnd();
        // A quota of 0 bytes makes the server refuse the next upload.
        server.setQuotaBytes(0);
        LogFacade.warn("T", "line to retry");
        waitForLine("line to retry");
        LogUploader.recordUpload(false);
        // The failed upload is recorded in this file in the app's files directory. The wait ends
        // once the record mentions MAIN.
        File retries = new File(app.getFilesDir(), "ulog_retry");
        AppMain.waitFor(() -> {
            try {
                return retries.exists() && new String(Files.readAllBytes(retries.toPath())).contains("MAIN");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
        // The refused upload left nothing on the server.
        assertTrue(uploadWith(server, "line to retry") == null);

        // the next run's client sends it again in its retry pass
        server.setQuotaBytes(Long.MAX_VALUE);
        // A new client, built the way the next run would build it, uses the same log directory and
        // a fetcher aimed at the server's upload path.
        UploadClient next = new UploadClient(app, "example-app", ULogSetup.getInstance().getLogDir(), "1.1.0.5",
                "example-app", "", "251230193057", "0", new HashMap<>(), false,
                new UrlConnectionFetcher(server.host() + "/api/v1/crash/upload", "example-app", "YOUR_APP_SECRET",
                        "1.1.0.5", "release", "251230193057", "0"));
        // The assertion follows at once, so uploadRetries has finished its sends before it
        // returns.
        RetryManager.getInstance(next).uploadRetries();
        assertTrue(uploadWith(server, "line to retry") != null);

        // the debug dialog's other report goes to the DingTalk robot of the setting
        DingTalkServer robot = new DingTalkServer();
        ConfigStore.putString("dingtalk_host", robot.host());
        // run is called on the test thread, so the robot has its text before the checks below.
        new DingTalkReporter("utdid=0").run();
        assertEquals(1, robot.texts().size());
        assertTrue(robot.texts().get(0), robot.texts().get(0).endsWith(" utdid=0"));
    }
}
