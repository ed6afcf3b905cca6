package app.deviceid;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.log.AppContextHolder;
import app.utdid2.UtdidEntry;
import brabetix.upload.BrabetixServer;
import config.ConfigStore;
import sdk.SdkManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The device fingerprint record goes to the Brabetix server with its header, and leaves the queue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerprintUploadTest {
    @Test
    public void fingerprintRecordIsUploadedAndDequeued() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        SdkManager.getInstance().setContext(app);
        BrabetixServer server = new BrabetixServer();
        ConfigStore.putString("brabetix_host", server.host());
        // the scheduled report is held back; the test runs it
        DeviceIdStore.setTimeoutMillis(3_600_000L);
        String id = DeviceIdStore.getInstance().loadDeviceId(app);

        new FingerprintReporter(DeviceIdStore.getInstance(), app).run();

        List<List<String>> uploads = server.uploads();
        assertEquals(1, uploads.size());
        JSONObject header = new JSONObject(uploads.get(0).get(0));
        assertEquals("brabetix", header.getString("type"));
        assertTrue(Math.abs(header.getLong("timestamp") - System.currentTimeMillis()) < 60_000);
        assertEquals(id, header.getJSONObject("data").getString("utdid"));
        JSONObject record = new JSONObject(uploads.get(0).get(1));
        assertEquals("fp", record.getString("type"));
        assertEquals(app.getPackageName(), record.getJSONObject("data").getString("appName"));
        assertTrue(record.getJSONObject("data").has("fp_info"));
        assertEquals(0, SdkManager.getInstance().getDatabase().count(UtdidEntry.class));
    }
}
