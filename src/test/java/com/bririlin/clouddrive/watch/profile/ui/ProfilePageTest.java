/*
 * Opens the profile page from home for a signed-in account and checks its storage display and its
 * entries. The @Before step seeds one 1 KB photo, starts the servers, signs in and taps the
 * avatar. The test reads the fetched totals, then forces new member info through FeatureSwitch and
 * the event bus to drive the warning and full states. After that it opens the storage dialog,
 * visits two pages and comes back, and ends by logging out, first cancelling and then confirming.
 * Later steps rely on state left by earlier ones, such as the dialog tap interval and the access
 * token.
 */
package com.bririlin.clouddrive.watch.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import app.ids.ViewIdRegistry;
import app.member.FeatureSwitch;
import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.account.login.ui.LoginActivity;
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager;
import com.bririlin.clouddrive.watch.base.account.data.AccountManager;
import com.bririlin.clouddrive.watch.base.unet.bean.MemberInfo;
import event.center.EventBus;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The profile page opened from home by a signed-in account, against the gateway and drive stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ProfileActivity profile;

    @Before
    public void openFromHome() throws Exception {
        File media = tmp.newFolder("media");
        // A 1024-byte file, far below a GB, so used space shows as 0.0G in the first checks.
        Files.write(new File(media, "a.jpg").toPath(), new byte[1024]);
        AppMain.startServers(media);
        Activity home = AppMain.signIn("13800000007");
        home.findViewById(res.R.id.iv_user_avatar).performClick();
        // Lets 300 ms of posted main-thread work run so the tap's navigation is carried out before
        // the next page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        profile = (ProfileActivity) AppMain.next(home);
    }

    private void showMemberInfo(MemberInfo info, String percent) {
        // The page is checked before anything is posted, so once the expected percentage shows
        // nothing more is posted and the state stays as asserted.
        AppMain.waitFor(() -> {
            if (percent.equals(text(R.id.tv_used_percentage))) return true;
            FeatureSwitch.INSTANCE.setCachedInfo(info);
            EventBus.getInstance().post(ViewIdRegistry.memberInfoUpdatedEventId);
            return false;
        });
    }

    /** Taps an entry, opens the page it starts, then goes back from it to the profile page. */
    @SuppressWarnings("unchecked")
    private Class<?> openAndGoBack(int id) throws ClassNotFoundException {
        profile.findViewById(id).performClick();
        // Reads the intent the tap started without launching it; its component names the page
        // class.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Takes that page through setup, pause, stop and destroy, as visiting it and pressing back
        // would.
        Robolectric.buildActivity(page, intent).setup().pause().stop().destroy();
        // Resumes the profile page explicitly, then idles the looper so its onResume work is
        // finished before the next tap.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private int arrow() {
        // Compares by the resource id the drawable was inflated from, which tells the grey and red
        // arrows apart without comparing pixels.
        return shadowOf(((ImageView) profile.findViewById(R.id.iv_arrow_space)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    // One test: the app's start (its platform init) runs once in a JVM.
    @Test
    public void showsTheAccountAndItsStorageAndEntriesOpenTheirPages() throws Exception {
        // 10 GB, and 10 GB more if the new account's right was granted before the fetch
        AppMain.waitFor(() -> text(R.id.tv_total_storage).matches("/(10|20)G"));
        // The expected nickname comes from the stored login info rather than a literal, so it
        // follows whatever the account holds.
        String name = AccountManager.getInstance().getDefaultLoginInfo().getNickname();
        AppMain.waitFor(() -> name.equals(text(R.id.tv_nickname)));
        assertNotNull(((ImageView) profile.findViewById(R.id.iv_avatar)).getDrawable());
        assertEquals("0.0G", text(R.id.tv_used_storage));
        // 1% even with almost nothing used: a 1 KB file against 10 or 20 GB still displays as 1%.
        assertEquals("1%", text(R.id.tv_used_percentage));
        assertEquals(profile.getString(R.string.profile_space_enough_hint), text(R.id.tv_space_expand));
        assertEquals(DrawableResources.ic_arrow_grey, arrow());

        // fresh member info: at 90 % the hint warns, when full it says so (posted again until shown:
        // the page's own fetch of the drive's info may land after it)
        long gb = 1024L * 1024 * 1024;
        // 18 GB used of 20 GB gives 18 / 20 = 90%, the value the poll waits for.
        showMemberInfo(new MemberInfo("NORMAL", -1, 18 * gb, 20 * gb, "u"), "90%");
        assertEquals(profile.getString(R.string.profile_space_warning_hint), text(R.id.tv_space_expand));
        ProgressBar bar = profile.findViewById(R.id.pb_storage);
        // The bar's progress matches the 90 in the label.
        assertEquals(90, bar.getProgress());
        // Digs into the progress layer: the layer list's progress item is a ScaleDrawable wrapping
        // a GradientDrawable, whose first colour switches to the warning start colour.
        GradientDrawable gradient = (GradientDrawable) ((ScaleDrawable) ((LayerDrawable) bar.getProgressDrawable())
                .findDrawableByLayerId(android.R.id.progress)).getDrawable();
        assertEquals(profile.getColor(R.color.progress_warning_start), gradient.getColors()[0]);
        assertEquals(DrawableResources.ic_arrow_red, arrow());
        // 21 GB used of 20 GB is more than the total, and the label stops at 100%.
        showMemberInfo(new MemberInfo("NORMAL", -1, 21 * gb, 20 * gb, "u"), "100%");
        assertEquals(profile.getString(R.string.profile_space_full_hint), text(R.id.tv_space_expand));

        profile.findViewById(R.id.view_storage_background).performClick();
        Dialog storage = ShadowDialog.getLatestDialog();
        assertTrue(storage.isShowing());
        String shown = AppMain.dump(storage.getWindow().getDecorView(), "");
        assertTrue(shown, shown.contains(profile.getString(R.string.storage_space_title)));
        storage.dismiss();

        assertEquals(UseIntroActivity.class, openAndGoBack(R.id.view_use_intro_background));
        assertEquals(AboutActivity.class, openAndGoBack(R.id.view_about_background));

        // Waiting for the token first means the later assertNull shows that the logout cleared it,
        // not that it never arrived.
        AppMain.waitFor(() -> AccessTokenManager.getAccessToken() != null);
        profile.findViewById(R.id.view_logout_background).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("取消", ((TextView) confirm.findViewById(res.R.id.btn_cancel)).getText().toString());
        confirm.findViewById(res.R.id.btn_cancel).performClick();
        assertFalse(confirm.isShowing());
        // Cancelling leaves the service ticket in place.
        assertTrue(AccountManager.getInstance().hasServiceTicket());

        // the dialog's buttons take one tap in 600 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tapped only after a second has passed, so the 600 ms guard no longer blocks the new
        // dialog's OK button.
        profile.findViewById(R.id.view_logout_background).performClick();
        confirm = ShadowDialog.getLatestDialog();
        assertEquals("退出", ((TextView) confirm.findViewById(res.R.id.btn_ok)).getText().toString());
        confirm.findViewById(res.R.id.btn_ok).performClick();
        // Idling runs the logout the tap posted. The token is gone right after, while the ticket
        // is cleared later and so is polled.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AccessTokenManager.getAccessToken());
        AppMain.waitFor(() -> !AccountManager.getInstance().hasServiceTicket());
        // The next started page is the login page, and the profile page finishes itself.
        assertEquals(LoginActivity.class, AppMain.next(profile).getClass());
        assertTrue(profile.isFinishing());
    }
}
