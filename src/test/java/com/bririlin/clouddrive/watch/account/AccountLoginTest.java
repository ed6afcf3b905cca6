/*
 * Drives a first sign-in through AppMain and follows what the account then holds: the new-register
 * flag, the one-time bonus toast, the member capacity, and the encrypted signed parameters built
 * from the ticket. It then logs out from the profile page, which must invalidate the ticket at
 * AppMain.gateway, clear the local account and reach a login page that asks for a fresh QR token.
 * The second test parses profile JSON directly with AccountInfo.fromJson under a plain
 * Application, so none of the app's start runs.
 */
package com.bririlin.clouddrive.watch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.util.Base64;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.account.login.ui.LoginActivity;
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager;
import com.bririlin.clouddrive.watch.base.account.data.AccountManager;
import com.uc.encrypt.EncryptHelper;

import account.profile.AccountInfo;
import app.member.FeatureSwitch;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import prefs.PreferenceStore;
import serviceapi.EncryptServiceApi;
import service.ServiceLocator;

/** A new account signed in from the launcher: its bonus, its tokens, and its logout from the profile page. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Test
    public void aNewAccountGetsItsBonusAndTokensThenLogsOutFromTheProfilePage() throws Exception {
        AppMain.startServers(null);
        Activity home = AppMain.signIn("13900000001");
        AccountManager account = AccountManager.getInstance();

        // a first login registers the account (20003): the token comes, then the bonus, once
        assertTrue(PreferenceStore.getInstance().getBoolean("account_is_new_register", false));
        // The toast is polled rather than asserted because signIn returns before the bonus is
        // granted.
        AppMain.waitFor(() -> "恭喜你，额外获得10G空间".equals(ShadowToast.getTextOfLatestToast()));
        String uid = account.getUid();
        // The per-uid flag records that the bonus was handed out, so it is read only after the
        // toast has appeared.
        assertTrue(PreferenceStore.getInstance().getBoolean("new_register_right_distribute_" + uid, false));
        // 20L << 30 is 20 × 1,073,741,824 bytes, that is 20 GiB. getMemberInfo(true) is called in
        // both halves, so both calls must return non-null for the wait to end.
        AppMain.waitFor(() -> FeatureSwitch.INSTANCE.getMemberInfo(true) != null
                && FeatureSwitch.INSTANCE.getMemberInfo(true).getCapacity() == 20L << 30);

        // kps and sign tokens from the ticket and the profile, with the key the licence gate installs
        EncryptHelper.j(RuntimeEnvironment.getApplication(), ServiceLocator.get(EncryptServiceApi.class).getKey(), (byte) 1);
        String st = account.getServiceTicket();
        // Slot 0 holds the encrypted parameter string in no-wrap Base64, and slot 1 holds the
        // timestamp passed in, unchanged.
        String[] signed = account.buildSignedParams("1700000000123");
        assertEquals("token=" + st + "&uid=" + uid + "&nickname=" + account.getCurrentLoginInfo().getNickname(),
                new String(EncryptHelper.decrypt(Base64.decode(signed[0], Base64.NO_WRAP))));
        assertEquals("1700000000123", signed[1]);
        assertNull(account.createSignWg("12345"));

        // the profile page's logout ends the ticket at the gateway, clears the account and opens the login page
        home.findViewById(res.R.id.iv_user_avatar).performClick();
        // Idling the main looper for 300 ms lets the work posted by the click run before
        // AppMain.next looks for the profile page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Activity profile = AppMain.next(home);
        profile.findViewById(com.bririlin.clouddrive.watch.profile.ui.R.id.view_logout_background).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(res.R.id.btn_ok).performClick();
        // The gateway check and the local clearing are polled separately because each completes
        // off the click's call.
        AppMain.waitFor(() -> !AppMain.gateway.isTicketValid(st));
        AppMain.waitFor(() -> !account.hasServiceTicket());
        assertNull(AccessTokenManager.getAccessToken());
        // The default is true here, so reading false proves the flag was written as false and is
        // not merely absent.
        assertFalse(PreferenceStore.getInstance().getBoolean("account_is_new_register", true));
        assertEquals("", account.getUid());
        // The QR token is captured before the login page is taken, so the last wait can see that
        // page request a different one.
        String lastQr = AppMain.gateway.lastQrToken();
        Activity login = AppMain.next(profile);
        assertTrue(login instanceof LoginActivity);
        AppMain.waitFor(() -> !lastQr.equals(AppMain.gateway.lastQrToken()));
    }

    @Test
    @Config(application = Application.class)
    public void profileParseReadsTheUnauditedAvatarAndRejectsAnAnswerWithoutData() {
        // Nested JSON with avatar_state 1 and an unaudited_avatar_id; that id must show up in
        // toString.
        AccountInfo info = AccountInfo.fromJson("{\"data\":{\"uid\":\"42\",\"avatar\":{\"avatar_state\":1,\"unaudited_avatar_id\":\"a7\"}}}");
        assertEquals("42", info.getUid());
        assertTrue(info.toString().contains("a7"));
        // A reply with only a code and no data object still gives an AccountInfo, with a null uid.
        assertNull(AccountInfo.fromJson("{\"code\":20000}").getUid());
    }
}
