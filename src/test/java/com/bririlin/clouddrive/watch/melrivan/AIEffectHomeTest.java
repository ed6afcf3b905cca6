package com.bririlin.clouddrive.watch.melrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.log.AppContextHolder;
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager;
import com.bririlin.clouddrive.watch.base.account.data.RetryAccessTokenHandler;
import com.bririlin.clouddrive.watch.melrivan.home.view.MelriVanHomeActivity;
import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion;
import com.google.android.material.tabs.TabLayout;
import drive.DriveServer;
import event.center.EventBus;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The AI effect home lists the drive stand-in's template categories as tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AIEffectHomeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DriveServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LifeRouterPotion.INSTANCE.init(RuntimeEnvironment.getApplication());
        EventBus.init(EventBus.builder().setLooper(Looper.getMainLooper()));
        server = new DriveServer(tmp.newFolder("media")).useAsApiHost();
        new RetryAccessTokenHandler().retryAccessToken();
        await(() -> AccessTokenManager.getAccessToken() != null);
    }

    @After
    public void tearDown() {
        server.stop();
        AccessTokenManager.INSTANCE.clearAccessToken();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void staticImageHomeShowsCategoryTabsAndHidesLoadingAfterTheFirstTemplates() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MelriVanHomeActivity.class)
                .putExtra("type", "static_image").putExtra("fid", "f1");
        MelriVanHomeActivity activity = Robolectric.buildActivity(MelriVanHomeActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(res.R.id.effects_tabs);
        View loading = activity.findViewById(res.R.id.loading_view);
        await(() -> tabs.getTabCount() > 0 && loading.getVisibility() == View.GONE);
        assertTrue(tabs.getTabCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(res.R.id.tab_container).getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
    }
}
