/*
 * Checks that ApolloInitializer.init connects the app to the Apollo player engine. The option
 * string saved in ConfigStore reaches a player as it prepares, and the delegate answers requests
 * for public parameters, encryption and toasts. AppContextHolder, LifeRouterPotion and the config
 * value are set before init.
 */
package apollo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.MelvaLor.Apollo.ApolloSDK;
import com.MelvaLor.Apollo.ApolloSDKDelegate;
import com.MelvaLor.Apollo.MediaPlayer;
import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion;
import com.uc.encrypt.EncryptHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import app.log.AppContextHolder;
import config.ConfigStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApolloInitializerTest {
    @Test
    public void theAppDelegateAnswersTheEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        LifeRouterPotion.INSTANCE.init(app);
        // Two options in key=value form, joined by "&". The player below must read each one back
        // with its own value.
        ConfigStore.putString("apollo_str", "ap_first_buf=800&ap_hwa_enable=0");
        ApolloInitializer.init(app);
        assertTrue(ApolloSDK.isInitialized());

        // the engine reads the app's option string when a player prepares
        MediaPlayer player = new MediaPlayer();
        // An address on the local machine. The test reads only the options that prepare applies,
        // never any media.
        player.setDataSource("http://127.0.0.1:9/none.mp4", null);
        player.prepareAsync();
        assertEquals("800", player.getOption("ap_first_buf"));
        assertEquals("0", player.getOption("ap_hwa_enable"));
        player.release();

        ApolloSDKDelegate delegate = ApolloSDK.getApolloSDKDelegate();
        // Asks for three names in the first list and one in the second. Only names the delegate
        // knows get a value, so "x" maps to null. Only the length of vcode is checked.
        Map<String, String> params = delegate.getPublicParamValue("3", "https://drive.example/v.mp4",
                Arrays.asList("fr", "ve", "x"), Collections.singletonList("vcode"));
        assertEquals("android", params.get("fr"));
        assertEquals("1.1.0.5", params.get("ve"));
        assertEquals(13, params.get("vcode").length());
        assertNull(params.get("x"));

        // The encryption key is installed first. After that, encrypt and decrypt with type 1
        // round-trip the bytes, while type 2 gives null.
        EncryptHelper.j(app, "watch", (byte) 1);
        byte[] secret = delegate.encrypt(1, "play".getBytes());
        assertArrayEquals("play".getBytes(), delegate.decrypt(1, secret));
        assertNull(delegate.encrypt(2, "play".getBytes()));

        // The toast is posted to the main looper, so it shows only after idle has run the queued
        // work.
        delegate.showToastInMainThread("", 0, "缓冲中", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("缓冲中", ShadowToast.getTextOfLatestToast());
    }
}
