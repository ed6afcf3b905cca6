/*
 * Signs into the home screen with a drive server holding 99 photos and one video. It checks the
 * account header and the new-file badge, and that each entry opens the expected activity with the
 * expected extras. Helpers keep the home activity in a field. open clicks a view, advances the
 * looper 300 ms and returns the activity started next. count reads a private int field of
 * HomeActivity by reflection. Later steps rely on the token, the counts and the badge state set by
 * earlier ones, so the order of the steps matters.
 */
package com.bririlin.clouddrive.watch.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import app.ids.ViewIdRegistry;
import cache.ConfigCache;
import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.album.AlbumActivity;
import com.bririlin.clouddrive.watch.backup.ui.BackupActivity;
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager;
import com.bririlin.clouddrive.watch.base.account.data.AccountManager;
import com.bririlin.clouddrive.watch.melrivan.home.view.MelriVanHomeActivity;
import com.bririlin.clouddrive.watch.profile.ui.ProfileActivity;
import com.bririlin.clouddrive.watch.profile.ui.UseIntroActivity;
import event.center.EventBus;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import res.R;

/** The home screen the sign-in opens, against the drive stand-in holding 99 photos and a video. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HomeActivity home;

    private void signIn() throws Exception {
        File media = tmp.newFolder("media");
        // Each file is one byte, because only the number of photos and videos matters here.
        for (int i = 0; i < 99; i++) Files.write(new File(media, "p" + i + ".jpg").toPath(), new byte[] {1});
        Files.write(new File(media, "v.mp4").toPath(), new byte[] {2});
        // the album was last opened an hour ago: every file on the drive is new since
        ConfigCache.putLong("key_first_time_open_app", System.currentTimeMillis() - 3_600_000L);
        AppMain.startServers(media);
        home = (HomeActivity) AppMain.signIn("13800000006");
    }

    private Activity open(int id) {
        home.findViewById(id).performClick();
        // Advancing the looper lets posted click work run before the started activity is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return AppMain.next(home);
    }

    private int count(String field) {
        try {
            // getDeclaredField finds only fields declared on HomeActivity itself. A missing or
            // inaccessible field is rethrown as IllegalStateException.
            java.lang.reflect.Field f = HomeActivity.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.getInt(home);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // One test: the app's start (its platform init) runs once in a JVM.
    @Test
    public void showsTheAccountAndTheNewFilesThenEachEntryOpensItsPage() throws Exception {
        signIn();
        String name = AccountManager.getInstance().getDefaultLoginInfo().getNickname();
        TextView userName = home.findViewById(R.id.tv_user_name);
        AppMain.waitFor(() -> name.equals(userName.getText().toString()));
        assertNotNull(((ImageView) home.findViewById(R.id.iv_user_avatar)).getDrawable());

        // home resumed once the drive's access token is in: the new files since the album was last
        // opened, "99+", and the photo and video counts handed to the album
        AppMain.waitFor(() -> AccessTokenManager.getAccessToken() != null);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause and resume go through Instrumentation so the activity's lifecycle callbacks run,
        // and the resume loads the data again now that the token is in.
        instrumentation.callActivityOnPause(home);
        Thread.sleep(1_100); // home loads at most once a second (of the wall clock)
        instrumentation.callActivityOnResume(home);
        TextView cloudNum = home.findViewById(R.id.tv_cloud_num);
        // The 99 photos plus 1 video make 100 new files, which the badge shows capped as "99+".
        AppMain.waitFor(() -> "99+".equals(cloudNum.getText().toString()));
        AppMain.waitFor(() -> count("imageCount") == 99 && count("videoCount") == 1);
        Activity album = open(R.id.iv_cloud_album);
        assertEquals(AlbumActivity.class, album.getClass());
        // The default of -1 tells a missing extra apart from a count of zero.
        assertEquals(99, album.getIntent().getIntExtra("image_count", -1));
        assertEquals(1, album.getIntent().getIntExtra("video_count", -1));
        // opened now: no file is newer, the badge goes once the counts come back
        AppMain.waitFor(() -> cloudNum.getVisibility() == View.GONE);

        assertEquals(ProfileActivity.class, open(R.id.iv_user_avatar).getClass());
        assertEquals(UseIntroActivity.class, open(R.id.tv_intro).getClass());

        // the AI entries, each free tag going after the configured three clicks
        View photoTag = home.findViewById(R.id.iv_photos_free_tag);
        // The tag must be visible before each of the three clicks and is gone after the third.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, photoTag.getVisibility());
            Activity ai = open(R.id.iv_photos);
            assertEquals(MelriVanHomeActivity.class, ai.getClass());
            assertEquals("static_image", ai.getIntent().getStringExtra("type"));
        }
        assertEquals(View.GONE, photoTag.getVisibility());
        Activity video = open(R.id.tv_videos);
        assertEquals("dynamic_image", video.getIntent().getStringExtra("type"));
        // The video tag's clicks are counted apart from the photo tag's, so one click leaves it
        // visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_videos_free_tag).getVisibility());

        // the backup event shows the badge; the backup entry asks for storage first, then hides it
        EventBus.getInstance().post(ViewIdRegistry.INSTANCE.getUniqueId14());
        // Idling delivers the posted event on the main looper before the badge's visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View backupNum = home.findViewById(R.id.tv_backup_num);
        assertEquals(View.VISIBLE, backupNum.getVisibility());
        home.findViewById(R.id.iv_backup).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", asked.requestedPermissions[0]);
        shadowOf(home.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported granted.
        int[] granted = new int[asked.requestedPermissions.length];
        // The permission result is delivered by hand with the request code the activity used. The
        // badge hides, and the backup page opens, only after the grant.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertEquals(View.GONE, backupNum.getVisibility());
        assertEquals(BackupActivity.class, AppMain.next(home).getClass());
    }
}
