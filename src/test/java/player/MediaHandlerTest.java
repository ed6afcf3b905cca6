/*
 * Checks that a MediaHandler on the main looper refuses a second release until the first has been
 * handled there. The repeat throws IllegalStateException, and once the looper is idled a further
 * release is accepted.
 */
package player;

import static org.junit.Assert.assertThrows;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class) // the SDK on its own, without the app's start
public class MediaHandlerTest {
    @Test
    public void releaseMayFollowOnlyAHandledRelease() {
        MediaHandler handler = new MediaHandler(Looper.getMainLooper(), new MediaHandlerListener() {});
        handler.release();
        assertThrows(IllegalStateException.class, handler::release);
        shadowOf(Looper.getMainLooper()).idle();
        handler.release();
    }
}
