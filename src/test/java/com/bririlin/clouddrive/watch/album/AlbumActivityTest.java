package com.bririlin.clouddrive.watch.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.log.AppContextHolder;
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager;
import com.bririlin.clouddrive.watch.base.account.data.RetryAccessTokenHandler;
import com.bririlin.clouddrive.watch.base.unet.bean.BackupSettingInfo;
import com.bririlin.clouddrive.watch.base.unet.bean.GetBackupSettingRequest;
import com.bririlin.clouddrive.watch.base.unet.client.ResponseCallback;
import com.bririlin.clouddrive.watch.base.unet.client.UnetRequest;
import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion;
import com.google.android.material.tabs.TabLayout;
import com.bririlin.clouddrive.watch.album.commonpreview.AlbumPreviewActivity;
import dialog.DialogRouter;
import drive.DriveServer;
import event.center.EventBus;
import service.BackupIdProvider;
import service.ServiceLocator;

import java.io.File;
import java.nio.file.Files;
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

/** The cloud album lists the photos and videos of the drive stand-in's backup folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlbumActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DriveServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LifeRouterPotion.INSTANCE.init(RuntimeEnvironment.getApplication());
        EventBus.init(EventBus.builder().setLooper(Looper.getMainLooper()));
        File media = tmp.newFolder("media");
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg", "d.mp4"}) {
            Files.write(new File(media, name).toPath(), ("bytes of " + name).getBytes());
        }
        server = new DriveServer(media).useAsApiHost();
        new RetryAccessTokenHandler().retryAccessToken();
        await(() -> AccessTokenManager.getAccessToken() != null);
        // In place of what BrowserApplication registers (BackupIdProviderImpl over the backup model,
        // both still out of the build): the backup id and folder from the drive's backup setting.
        BackupIdProvider provider = (force, create, callback) -> {
            UnetRequest request = new UnetRequest();
            request.withPath("/open/v1/backup/get_setting", true);
            request.setBody(new GetBackupSettingRequest("watch", 1, 1));
            request.enqueue(new ResponseCallback<BackupSettingInfo>(kotlin.jvm.JvmClassMappingKt.getKotlinClass(BackupSettingInfo.class)) {
                @Override public void onSuccess(BackupSettingInfo info) {
                    callback.invoke(info.getBackup_id(), info.getFid());
                }
                @Override public void onError(int code, String message) { }
            });
        };
        ServiceLocator.register(BackupIdProvider.class, provider);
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

    private static RecyclerView list(AlbumActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null || fragment.getView() == null ? null : (RecyclerView) fragment.getView();
    }

    @Test
    public void photoTabListsTheBackupPhotosAndTheVideoTabHasADot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("image_count", 3).putExtra("video_count", 1);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(res.R.id.tabs_album);
        assertEquals(2, tabs.getTabCount());
        assertEquals(View.VISIBLE, tabs.getTabAt(1).getCustomView().findViewById(res.R.id.badge_dot).getVisibility());

        await(() -> list(activity, "f0") != null && list(activity, "f0").getAdapter().getItemCount() == 3
                && list(activity, "f0").getChildCount() == 3);
        RecyclerView photos = list(activity, "f0");
        assertNotNull(photos);
        assertEquals(3, photos.getAdapter().getItemCount());
        assertEquals(3, photos.getAdapter().getItemViewType(0));

        tabs.getTabAt(1).select();
        await(() -> list(activity, "f1") != null && list(activity, "f1").getAdapter().getItemCount() == 1
                && list(activity, "f1").getAdapter().getItemViewType(0) == 3);
        RecyclerView videos = list(activity, "f1");
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals(View.GONE, tabs.getTabAt(1).getCustomView().findViewById(res.R.id.badge_dot).getVisibility());
    }

    @Test
    public void tappingAPhotoOpensThePreviewAtItsPositionAndATapClosesIt() throws Exception {
        // In place of PageRouteRegistry (core's, still out of the build): the preview page's route.
        DialogRouter.registerRoute(new DialogRouter.RouteProvider() {
            @Override public Class<? extends Activity> getActivityClass(String tag) {
                return "page_album_preview".equals(tag) ? AlbumPreviewActivity.class : null;
            }
            @Override public DialogRouter.DialogHandler getDialog(String dialogType) {
                return null;
            }
        });
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)).setup().get();
        await(() -> list(album, "f0") != null && list(album, "f0").getChildCount() == 3);
        list(album, "f0").getChildAt(1).performClick();

        Intent opened = shadowOf(album).getNextStartedActivity();
        assertEquals(AlbumPreviewActivity.class.getName(), opened.getComponent().getClassName());
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, opened).setup().get();
        ViewPager2 pager = preview.findViewById(res.R.id.vp_preview);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(preview.findViewById(res.R.id.pictureEffectButton));

        shadowOf(Looper.getMainLooper()).idle();
        preview.findViewById(res.R.id.image_view).performClick();
        org.junit.Assert.assertTrue(preview.isFinishing());
    }
}
