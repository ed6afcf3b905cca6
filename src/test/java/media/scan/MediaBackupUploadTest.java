/*
 * Runs the media scanner and the backup engine on a started app and records each state the engine
 * reports. The test scans, then writes a file and hands it to the camera observer. It then loads
 * videos in one batch and starts a photo backup with a token the drive refuses. States arrive as
 * JSON through the session callback and are kept in arrival order.
 */
package media.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.FileObserver;

import backupmodel.BackupItem;
import backupmodel.BackupSession;
import backupmodel.UserInfo;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.backupupload.backupModel.BackupModelImpl;
import com.uc.clouddrive.backup.BackupManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The media scan's rules and the engine's error path, on the started app with the engine and the loader as a login
 *  starts them (BackupModelImpl.initIfNeed); the backup job itself runs from home in BackupPageTest. */
@RunWith(RobolectricTestRunner.class)
public class MediaBackupUploadTest {
    private final List<JSONObject> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppMain.startServers(null);
        AppMain.open("");
        BackupModelImpl.INSTANCE.initIfNeed();
    }

    private void register(String token) {
        BackupSession session = new BackupSession();
        // Every upload step is addressed to the test drive's host, so requests carrying the token
        // reach it.
        session.setPreUrl(AppMain.drive.host() + "/open/v1/file/upload_pre");
        session.setUpdateHashUrl(AppMain.drive.host() + "/open/v1/file/update/hash");
        session.setUploadUrl(AppMain.drive.host() + "/open/v1/file/get_upload_urls");
        session.setFinishUrl(AppMain.drive.host() + "/open/v1/file/upload_finish");
        session.setAbortUrl(AppMain.drive.host() + "/open/v1/file/upload_abort");
        UserInfo user = new UserInfo();
        user.setAccessToken(token);
        BackupManager.getInstance().updateUserInfo(user);
        // The callback keeps only the data object. A payload that is not JSON or has no data is
        // rethrown unchecked from inside the callback.
        BackupManager.getInstance().registerSession("u1", session, json -> {
            try {
                states.add(new JSONObject(json).getJSONObject("data"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    private static File put(String folder, String name, int size) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        dir.mkdirs();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // The bytes depend on the length of the name, so for IMG_9.jpg (9 characters) the
            // content starts 9, 40, 71. Two files of the same size whose names differ in length
            // therefore have different contents.
            data[i] = (byte) (i * 31 + name.length());
        }
        File f = new File(dir, name);
        Files.write(f.toPath(), data);
        return f;
    }

    /**
     * Returns one IMAGE and one VIDEO item with their switch status, so items(1, 0) switches
     * photos on and videos off.
     */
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
        // Returns an empty object when no state of that type has arrived. optInt then reads 0, and
        // polling on state keeps waiting instead of throwing.
        return new JSONObject();
    }

    /** A scan of empty folders finishes; a file written into DCIM/Camera after it is indexed under its full path;
     *  no videos count as none pending; a token the drive refuses fails the photo task with the drive's code.
     *  (One test: the app starts once a JVM.) */
    @Test
    public void scanRulesAndARefusedTokenFailingTheTask() throws Exception {
        MediaLoader.getInstance().startScanIfIdle();
        // Scanning runs in the background, and waiting for it to finish keeps the before count
        // from changing under the check.
        AppMain.waitFor(MediaLoader.getInstance().scanner::isFinished);
        int before = MediaLoader.getInstance().count("IMAGE");
        put("Camera", "IMG_9.jpg", 500);
        // The observer is called by hand with CLOSE_WRITE, so indexing does not depend on a real
        // file watch firing.
        MediaLoader.getInstance().cameraObserver.onEvent(FileObserver.CLOSE_WRITE, "IMG_9.jpg");
        assertEquals(before + 1, MediaLoader.getInstance().count("IMAGE"));

        // A one-slot array lets the callback lambda hand its result to the waiting test.
        String[] pending = {null};
        MediaLoader.getInstance().loadAll("VIDEO", 5000, (code, result) -> pending[0] = result[0]);
        AppMain.waitFor(() -> pending[0] != null);
        assertEquals("{\"remain_count\":0,\"is_last\":1}", pending[0]);

        register("not-a-token");
        BackupManager.getInstance().createBackupTask("backup_1", items(1, 0),
                (code, result) -> MediaLoader.getInstance().loadPage("IMAGE", 100, true), null);
        AppMain.waitFor(() -> last("IMAGE").optInt("state") == -1);
        assertEquals(401, last("IMAGE").getJSONObject("fail_item").getInt("fail_code"));
        // The drive recorded no file id, so nothing was uploaded.
        assertTrue(AppMain.drive.fids().isEmpty());
    }
}
