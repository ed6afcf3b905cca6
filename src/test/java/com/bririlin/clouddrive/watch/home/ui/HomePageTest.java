package com.bririlin.clouddrive.watch.home.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.ids.ViewIdRegistry;
import app.log.AppContextHolder;
import cache.ConfigCache;
import dialog.DialogRouter;
import event.center.EventBus;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import res.R;

/** The home screen as the app starts it: its entries, badges and free tags. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomePageTest {
    private final List<String> routes = new ArrayList<>();
    private HomeActivity home;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        EventBus.init(EventBus.builder().setLooper(Looper.getMainLooper()));
        // The page table: every page tag resolves, and the tag asked for is recorded.
        DialogRouter.registerRoute(new DialogRouter.RouteProvider() {
            public Class<? extends Activity> getActivityClass(String tag) { routes.add(tag); return Activity.class; }
            public DialogRouter.DialogHandler getDialog(String type) { return null; }
        });
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private Intent tap(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheirPages() {
        tap(R.id.iv_user_avatar);
        tap(R.id.tv_intro);
        home.showNumDetail("image", 3);
        home.showNumDetail("video", 2);
        Intent album = tap(R.id.iv_cloud_album);
        assertEquals(3, album.getIntExtra("image_count", -1));
        assertEquals(2, album.getIntExtra("video_count", -1));
        assertEquals("static_image", tap(R.id.iv_photos).getStringExtra("type"));
        assertEquals("dynamic_image", tap(R.id.tv_videos).getStringExtra("type"));
        tap(R.id.iv_backup);
        assertEquals(List.of("page_personal_center", "page_use_intro", "page_cloud_album", "page_ai_image",
                "page_ai_image", "page_backup"), routes);
        assertEquals(true, ConfigCache.getLong("key_first_time_open_app", 0L) > 0);
    }

    @Test
    public void badgesAndFreeTags() {
        home.showNumDetail("image,video", 150);
        TextView cloudNum = home.findViewById(R.id.tv_cloud_num);
        assertEquals("99+", cloudNum.getText().toString());
        home.showNumDetail("image,video", 0);
        assertEquals(View.GONE, cloudNum.getVisibility());

        EventBus.getInstance().post(ViewIdRegistry.INSTANCE.getUniqueId14());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_backup_num).getVisibility());

        // The photo entry's free tag hides after the configured three clicks.
        View tag = home.findViewById(R.id.iv_photos_free_tag);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, tag.getVisibility());
            tap(R.id.tv_photos);
        }
        assertEquals(View.GONE, tag.getVisibility());
    }
}
