/*
 * Checks that UploadOptions hashes a token to lowercase SHA-256 hex, that decrypt undoes encrypt,
 * and that empty text stays empty. The key is installed first, because encrypt and decrypt depend
 * on it.
 */
package app.backup;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.uc.encrypt.EncryptHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadOptionsTest {

    @Test
    public void xpanTokenIsSha256HexAndTextRoundTrips() {
        EncryptHelper.j(RuntimeEnvironment.getApplication(), "test-key", (byte) 0);
        UploadOptions options = new UploadOptions();
        // The well-known SHA-256 digest of "abc", in lowercase hex.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                options.calcXPanToken("abc"));
        assertEquals("backup/photos/1.jpg", options.decrypt(options.encrypt("backup/photos/1.jpg")));
        assertEquals("", options.encrypt(""));
    }
}
