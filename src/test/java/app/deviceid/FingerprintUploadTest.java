/*
 * Starts the app, points the Brabetix host setting at a local server and shortens the store's
 * timeout to 500 ms, then asks for the device id. It waits for the upload that follows. The upload
 * must be one batch made of a header line carrying that id and one fingerprint record, and the
 * record must then leave the database queue.
 */
package app.deviceid;

import android.app.Application;

import com.bririlin.clouddrive.watch.AppMain;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.utdid2.UtdidEntry;
import brabetix.upload.BrabetixServer;
import config.ConfigStore;
import sdk.SdkManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The device fingerprint scheduled after the first device id goes to the Brabetix server of the
 * setting with its header, and leaves the queue. The utdid's device lookup (UtdidProvider) is
 * behind the licence gate, so after the start the test runs it, with the report's delay (30 s)
 * shortened.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintUploadTest {
    @Test
    public void fingerprintAfterTheFirstDeviceIdIsUploadedAndDequeued() throws Exception {
        AppMain.open("");
        Application app = RuntimeEnvironment.getApplication();
        BrabetixServer server = new BrabetixServer();
        ConfigStore.putString("brabetix_host", server.host());
        // Set before getDeviceId, so the shortened timeout applies to the report that call
        // schedules.
        DeviceIdStore.setTimeoutMillis(500L);
        String id = DeviceUtdid.getDeviceId(app);
        AppMain.waitFor(() -> !server.uploads().isEmpty());

        List<List<String>> uploads = server.uploads();
        assertEquals(1, uploads.size());
        // Each upload is a list of lines: the first is the header and the second is the
        // fingerprint record.
        JSONObject header = new JSONObject(uploads.get(0).get(0));
        assertEquals("brabetix", header.getString("type"));
        // The timestamp must lie within a minute of the current time, before or after.
        assertTrue(Math.abs(header.getLong("timestamp") - System.currentTimeMillis()) < 60_000);
        assertEquals(id, header.getJSONObject("data").getString("utdid"));
        JSONObject record = new JSONObject(uploads.get(0).get(1));
        assertEquals("fp", record.getString("type"));
        assertEquals(app.getPackageName(), record.getJSONObject("data").getString("appName"));
        assertTrue(record.getJSONObject("data").has("fp_info"));
        // This is waited for instead of asserted at once, because the queue may empty only some
        // time after the upload has reached the server.
        AppMain.waitFor(() -> SdkManager.getInstance().getDatabase().count(UtdidEntry.class) == 0);
    }
}
