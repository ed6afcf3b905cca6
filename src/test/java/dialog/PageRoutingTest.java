/*
 * Starts the app and opens its launcher activity. It checks that every name in PageRouteRegistry
 * starts its own activity class and that an unknown name resolves to no class. A second route with
 * a null context starts from the launcher, carries typed extras and finishes the launcher.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.apiimpl.PageRouteRegistry;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Route names open their pages through DialogRouter, as the started app registered them. */
@RunWith(RobolectricTestRunner.class)
public class PageRoutingTest {

    @Test
    public void eachRouteOpensItsPageAndANullContextStartsFromTheActivityInFront() throws Exception {
        AppMain.startServers(null);
        Activity launcher = AppMain.open("");
        assertNull(DialogRouter.findActivityClass("page_unknown"));
        for (Map.Entry<String, Class<? extends Activity>> route : PageRouteRegistry.INSTANCE.getActivityRoutes().entrySet()) {
            new DialogRouter.RouteBuilder(route.getKey()).start(launcher);
            // The route name is the failure message, so a broken entry is named in the output.
            assertEquals(route.getKey(), route.getValue().getName(),
                    shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }

        Map<String, Object> params = new HashMap<>();
        params.put("fid", "f1");
        params.put("size", 7L);
        // The Long parameter must arrive as a long extra, because getLongExtra returns the default
        // 0 for an extra of any other type.
        new DialogRouter.RouteBuilder("page_about").withParams(params).setFinishAfter(true).start(null);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("f1", started.getStringExtra("fid"));
        assertEquals(7L, started.getLongExtra("size", 0));
        assertTrue(launcher.isFinishing());
    }
}
