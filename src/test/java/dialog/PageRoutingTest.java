package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import appbase.AppConfig;

/** Route names open their pages through DialogRouter, from the activity the app has in front. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageRoutingTest {
    public static class Page extends Activity {
    }

    @Test
    public void routeOpensItsPageWithExtrasAndFinishesTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        AppConfig.setApplication(app);
        Map<String, Class<? extends Activity>> routes = new HashMap<>();
        routes.put("page_x", Page.class);
        DialogRouter.registerRoute(new DialogRouter.RouteProvider() {
            @Override
            public Class<? extends Activity> getActivityClass(String tag) {
                return routes.get(tag);
            }

            @Override
            public DialogRouter.DialogHandler getDialog(String dialogType) {
                return null;
            }
        });
        assertNull(DialogRouter.findActivityClass("page_unknown"));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(caller, LifeRouterPotion.getCurrentActivity());

        Map<String, Object> params = new HashMap<>();
        params.put("fid", "f1");
        params.put("size", 7L);
        new DialogRouter.RouteBuilder("page_x").withParams(params).setFinishAfter(true).start(null);

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(Page.class.getName(), started.getComponent().getClassName());
        assertEquals("f1", started.getStringExtra("fid"));
        assertEquals(7L, started.getLongExtra("size", 0));
        assertTrue(caller.isFinishing());
    }
}
