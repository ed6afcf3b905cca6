/*
 * Signs one account in, then opens the login page's phone tab through phoneTab and exercises the
 * SMS form. The checks cover the toast for an empty number, the disabled send button counting
 * down, a wrong code being rejected, and the code held by AppMain.gateway signing a second account
 * in. Afterwards the previous ticket must be invalid at the gateway, the new one valid and the
 * held uid changed. Opening the phone tab again must show the number already filled in.
 */
package com.bririlin.clouddrive.watch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.base.account.data.AccountManager;
import com.bririlin.clouddrive.watch.home.ui.HomeActivity;
import com.google.android.material.tabs.TabLayout;

import accountres.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The phone tab of the login page: an SMS code signs another account in and ends the previous account's session. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    private static Activity phoneTab() {
        Activity login = AppMain.open("");
        ((TabLayout) login.findViewById(res.R.id.tab_layout)).getTabAt(1).select();
        // The phone form appears only after the tab is selected, so the wait guards later lookups
        // of et_phone.
        AppMain.waitFor(() -> login.findViewById(R.id.et_phone) != null);
        return login;
    }

    private static int seconds(TextView countdown) {
        // Strips the countdown suffix and parses the rest; a label of "57" plus the suffix gives
        // 57. Any other label makes parseInt throw NumberFormatException.
        return Integer.parseInt(countdown.getText().toString().replace("秒后重新获取", ""));
    }

    @Test
    public void anSmsCodeSignsInAndEndsThePreviousAccountsSession() throws Exception {
        AppMain.startServers(null);
        AppMain.signIn("13700000001");
        String previous = AccountManager.getInstance().getServiceTicket();
        // The profile arrives after signIn returns, so the uid is read only once a login info is
        // held.
        AppMain.waitFor(() -> AccountManager.getInstance().getCurrentLoginInfo() != null);
        String previousUid = AccountManager.getInstance().getUid();

        Activity login = phoneTab();
        TextView send = login.findViewById(R.id.tv_resend_sms_code);
        send.performClick();
        // With the phone field still empty, the click only shows a warning toast; the number is
        // entered on the next line.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13700000002");
        send.performClick();
        AppMain.waitFor(() -> send.getText().toString().endsWith("秒后重新获取"));
        assertFalse(send.isEnabled());
        int left = seconds(send);
        // Advancing the main looper 10 s of virtual time must lower the count by exactly 10, for
        // example from 59 to 49.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(left - 10, seconds(send));

        String code = AppMain.gateway.lastSmsCode("13700000002");
        EditText codeField = login.findViewById(R.id.et_sms_code);
        // Picks a code sure to differ from the real one: 111111 if the gateway sent 000000,
        // otherwise 000000.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        AppMain.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        codeField.setText(code);
        login.findViewById(R.id.btn_login).performClick();
        AppMain.waitFor(login::isFinishing);
        assertTrue(AppMain.next(login) instanceof HomeActivity);
        String ticket = AccountManager.getInstance().getServiceTicket();
        assertNotEquals(previous, ticket);
        // Polled because the previous session ends at the gateway only after the new login has
        // completed.
        AppMain.waitFor(() -> !AppMain.gateway.isTicketValid(previous));
        assertTrue(AppMain.gateway.isTicketValid(ticket));
        // the new account's profile, not the previous one's, is the one held
        AppMain.waitFor(() -> AccountManager.getInstance().getCurrentLoginInfo() != null);
        assertNotEquals(previousUid, AccountManager.getInstance().getUid());

        // the phone is shown on the phone tab the next time
        assertEquals("13700000002", ((TextView) phoneTab().findViewById(R.id.et_phone)).getText().toString());
    }
}
