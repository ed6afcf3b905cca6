/*
 * Checks the device id store. The id it makes is valid and is copied to a file, it survives the
 * loss of the preferences through that file, and it is replaced when neither the preferences nor
 * the file hold a valid id. A second test stores a fingerprint record in the SDK database, then
 * reads it, decodes it and deletes it.
 */
package app.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import app.log.AppContextHolder;
import app.utdid2.UtdidEntry;
import app.utdid2.UtdidEntryStore;
import app.util.FileUtils;
import brabetix.upload.StoragePaths;
import sdk.SdkManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdTest {

    private Application app;

    /**
     * Each test needs the application set in AppContextHolder and SdkManager before any store or
     * database is used.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        SdkManager.getInstance().setContext(app);
    }

    @Test
    public void storeMakesKeepsAndRecoversTheId() {
        OnDismissListener store = OnDismissListener.getStore(app);
        String id = DeviceUtdid.getDeviceId(app);
        assertTrue(OnDismissListener.isValid(id));
        // The id is written to the file at StoragePaths.getFilePath as well as to the preferences.
        assertEquals(id, FileUtils.readFile(StoragePaths.getFilePath()));

        // Preferences lost, file kept: the file's id comes back.
        store.storage.reset();
        assertEquals(id, store.readStoredId());

        // A stored value that is no id and no file: a new id replaces both.
        store.storage.write("not-an-id");
        FileUtils.deleteFile(StoragePaths.getFilePath());
        String fresh = store.readStoredId();
        assertTrue(OnDismissListener.isValid(fresh));
        assertNotEquals(id, fresh);
        // The new id is also written back to the file, replacing the deleted one.
        assertEquals(fresh, FileUtils.readFile(StoragePaths.getFilePath()));
    }

    @Test
    public void fingerprintRecordsRoundTripThroughTheDatabase() {
        UtdidEntryStore.getInstance().addUtdids(Collections.singletonList("{\"type\":\"fp\"}"));
        List<UtdidEntry> rows = SdkManager.getInstance().getDatabase()
                .query(UtdidEntry.class, null, "priority DESC , time DESC ", 4);
        assertEquals(1, rows.size());
        // getDecodedContent gives back the same JSON text that was added.
        assertEquals("{\"type\":\"fp\"}", rows.get(0).getDecodedContent());
        SdkManager.getInstance().getDatabase().delete(rows);
        assertEquals(0, SdkManager.getInstance().getDatabase().count(UtdidEntry.class));
    }
}
