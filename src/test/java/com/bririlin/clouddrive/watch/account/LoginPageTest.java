/*
 * Opens the login page with the gateway's QR lifetime cut to 300 so the first code expires while
 * the page waits. The lifetime is then raised to 120_000, and a tap on the code must bring a new
 * token, the scan prompt and a drawn code whose decoded URL ends with that token. Confirming the
 * token at the gateway, as a phone scan would, must finish the login page, open HomeActivity and
 * leave a ticket the gateway accepts.
 */
package com.bririlin.clouddrive.watch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.base.account.data.AccountManager;
import com.bririlin.clouddrive.watch.home.ui.HomeActivity;
import com.bririlin.clouddrive.watch.profile.ui.AboutPagesTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import res.R;

/** The login page as the launcher opens it: an expired QR code refreshed by a tap, then a sign-in by scanning it. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

    @Test
    public void anExpiredQrCodeIsRefreshedByATapAndScanningItSignsIn() throws Exception {
        AppMain.startServers(null);
        AppMain.gateway.setQrLifetime(300);
        Activity login = AppMain.open("");
        TabLayout tabs = login.findViewById(R.id.tab_layout);
        assertEquals("扫码登录", tabs.getTabAt(0).getText().toString());
        assertEquals("手机号登录", tabs.getTabAt(1).getText().toString());
        TextView desc = login.findViewById(R.id.tv_desc);
        AppMain.waitFor(() -> "二维码已过期，点击刷新".equals(desc.getText().toString()));

        // Raised before the tap so the refreshed code cannot expire again before it is confirmed.
        AppMain.gateway.setQrLifetime(120_000);
        // Captured before the tap; the wait below compares against it to detect the refresh.
        String expired = AppMain.gateway.lastQrToken();
        login.findViewById(R.id.view_qrcode).performClick();
        AppMain.waitFor(() -> !expired.equals(AppMain.gateway.lastQrToken()));
        AppMain.waitFor(() -> "请使用手机扫码登录".equals(desc.getText().toString()));
        // the code drawn (the logo over it) reads as the login URL of the new token
        ImageView qr = (ImageView) ((ViewGroup) login.findViewById(R.id.view_qrcode)).getChildAt(0);
        // lastQrToken is read again on each poll, and shows returns false while the old image is
        // still drawn, so the wait ends only on the new code.
        AppMain.waitFor(() -> shows(qr, "&token=" + AppMain.gateway.lastQrToken()));

        assertTrue(AppMain.gateway.confirmQrToken(AppMain.gateway.lastQrToken(), "13600000001"));
        AppMain.waitFor(login::isFinishing);
        assertTrue(AppMain.next(login) instanceof HomeActivity);
        assertTrue(AppMain.gateway.isTicketValid(AccountManager.getInstance().getServiceTicket()));
    }

    /** Whether the code drawn (the expired one stays drawn until the new one comes) reads as a URL ending so. */
    private static boolean shows(ImageView qr, String end) {
        try {
            // A null drawable or a decode that throws counts as not yet shown, so waitFor keeps
            // polling instead of failing.
            return qr.getDrawable() != null && AboutPagesTest.decode(qr.getDrawable()).endsWith(end);
        } catch (Exception unreadable) {
            return false;
        }
    }
}
