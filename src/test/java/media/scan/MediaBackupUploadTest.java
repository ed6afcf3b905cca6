package media.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.backup.UploadOptions;

import backupmodel.BackupItem;
import backupmodel.BackupSession;
import backupmodel.UserInfo;

import com.uc.clouddrive.backup.BackupManager;
import com.uc.clouddrive.backupupload.BackupUploadManager;

import drive.DriveServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Photos and videos in the watch's DCIM folders, scanned and handed to the upload engine, end up on the drive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaBackupUploadTest {
    private DriveServer server;
    private final List<JSONObject> states = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new DriveServer(null);
        BackupUploadManager.getInstance().startBackupUpload(false, context, "u1", context.getCacheDir().getPath(),
                context.getFilesDir().getPath(), "sig", 0, new UploadOptions(), true, 2, 2, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void register(String token) {
        BackupSession session = new BackupSession();
        session.setPreUrl(server.host() + "/open/v1/file/upload_pre");
        session.setUpdateHashUrl(server.host() + "/open/v1/file/update/hash");
        session.setUploadUrl(server.host() + "/open/v1/file/get_upload_urls");
        session.setFinishUrl(server.host() + "/open/v1/file/upload_finish");
        session.setAbortUrl(server.host() + "/open/v1/file/upload_abort");
        UserInfo user = new UserInfo();
        user.setAccessToken(token);
        BackupManager.getInstance().updateUserInfo(user);
        BackupManager.getInstance().registerSession("u1", session, json -> {
            try {
                states.add(new JSONObject(json).getJSONObject("data"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    private String token() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + "/api/v2/oauth/add_scope").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(read(c.getInputStream()), StandardCharsets.UTF_8))
                .getJSONObject("data").getString("access_token");
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static File put(String folder, String name, int size) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        dir.mkdirs();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + name.length());
        }
        File f = new File(dir, name);
        Files.write(f.toPath(), data);
        return f;
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static ArrayList<BackupItem> items(int image, int video) {
        ArrayList<BackupItem> list = new ArrayList<>();
        for (String type : new String[]{"IMAGE", "VIDEO"}) {
            BackupItem item = new BackupItem();
            item.setBackupType(type);
            item.setSwitchStatus(type.equals("IMAGE") ? image : video);
            item.validate();
            list.add(item);
        }
        return list;
    }

    private JSONObject last(String type) {
        for (int i = states.size() - 1; i >= 0; i--) {
            if (type.equals(states.get(i).optString("backup_type"))) {
                return states.get(i);
            }
        }
        return new JSONObject();
    }

    /** Scan, create the tasks, page the items to the engine: the drive gets the same bytes, nothing remains; closed, no more. */
    @Test
    public void scannedMediaIsBackedUpUntilClosed() throws Exception {
        File photo = put("Camera", "IMG_1.jpg", 70_000);
        File video = put("Video", "VID_1.mp4", 150_000);
        video.setLastModified(System.currentTimeMillis() + 86_400_000L);
        register(token());
        int[] scanned = {-1};
        MediaLoader.getInstance().init(context, 522, "xtc_backup", count -> scanned[0] = count);
        MediaLoader.getInstance().startScanIfIdle();
        waitFor(() -> scanned[0] >= 0);

        int[] created = {0};
        BackupManager.getInstance().createBackupTask("backup_1", items(1, 1), (code, result) -> {
            created[0] = new JSONObject(result[0]).getInt("success");
            MediaLoader.getInstance().loadPage("IMAGE", 100, true);
            MediaLoader.getInstance().loadPage("VIDEO", 100, true);
        }, null);
        waitFor(() -> last("IMAGE").optInt("state") == 3 && last("VIDEO").optInt("state") == 3);
        assertEquals(1, created[0]);
        assertEquals(0, last("IMAGE").optInt("remain_count"));
        assertEquals(2, server.fids().size());
        List<byte[]> stored = new ArrayList<>();
        for (String fid : server.fids()) {
            stored.add(read(new URL(server.host() + "/stub/file/" + fid).openStream()));
        }
        stored.sort((a, b) -> a.length - b.length);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), stored.get(0));
        assertArrayEquals(Files.readAllBytes(video.toPath()), stored.get(1));

        int[] remain = {-1};
        MediaLoader.getInstance().loadAll("IMAGE", 5000, (code, result) -> remain[0] = new JSONObject(result[0]).getInt("remain_count"));
        waitFor(() -> remain[0] >= 0);
        assertEquals(0, remain[0]);

        BackupManager.getInstance().closeBackupTask("IMAGE", "backup_1", "{}", null);
        MediaLoader.getInstance().scanner.scanFiles(new ArrayList<>(List.of(put("Camera", "IMG_2.jpg", 1000).getPath())));
        MediaLoader.getInstance().loadPage("IMAGE", 100, true);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(300);
        assertEquals(2, server.fids().size());
    }

    /** A file written into DCIM/Camera after the scan is indexed under its full path; no videos count as none pending. */
    @Test
    public void watcherIndexesNewCameraFiles() throws Exception {
        MediaLoader.getInstance().init(context, 522, "xtc_backup", count -> { });
        int before = MediaLoader.getInstance().count("IMAGE");
        put("Camera", "IMG_9.jpg", 100);
        MediaLoader.getInstance().cameraObserver.onEvent(FileObserver.CLOSE_WRITE, "IMG_9.jpg");
        assertEquals(before + 1, MediaLoader.getInstance().count("IMAGE"));

        String[] pending = {null};
        MediaLoader.getInstance().loadAll("VIDEO", 5000, (code, result) -> pending[0] = result[0]);
        waitFor(() -> pending[0] != null);
        assertEquals("{\"remain_count\":0,\"is_last\":1}", pending[0]);
    }

    /** A token the drive refuses fails the task with the drive's code. */
    @Test
    public void refusedTokenFailsTheTask() throws Exception {
        put("Camera", "IMG_3.jpg", 500);
        register("not-a-token");
        int[] scanned = {-1};
        MediaLoader.getInstance().init(context, 522, "xtc_backup", count -> scanned[0] = count);
        MediaLoader.getInstance().startScanIfIdle();
        waitFor(() -> scanned[0] >= 0);
        BackupManager.getInstance().createBackupTask("backup_1", items(1, 0),
                (code, result) -> MediaLoader.getInstance().loadPage("IMAGE", 100, true), null);
        waitFor(() -> last("IMAGE").optInt("state") == -1);
        assertEquals(401, last("IMAGE").getJSONObject("fail_item").getInt("fail_code"));
        assertTrue(server.fids().isEmpty());
    }
}
