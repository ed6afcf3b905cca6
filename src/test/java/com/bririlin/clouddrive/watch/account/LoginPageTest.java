package com.bririlin.clouddrive.watch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bririlin.clouddrive.watch.account.login.ui.LoginActivity;
import com.bririlin.clouddrive.watch.home.ui.HomeActivity;
import com.google.android.material.tabs.TabLayout;

import accountres.R;
import config.ConfigStore;
import java.time.Duration;
import network.AccountGatewayServer;
import network.NetworkRequester;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The login page as the app starts it: both tabs, and a sign-in by SMS code typed on the phone tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void loginPageTabsAndSmsLogin() throws Exception {
        AccountGatewayServer gateway = new AccountGatewayServer(60_000);
        try {
            ConfigStore.putString(NetworkRequester.URL_SETTING, gateway.url());
            ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
            LoginActivity activity = controller.get();
            idle(10);
            TabLayout tabs = activity.findViewById(res.R.id.tab_layout);
            assertEquals("扫码登录", tabs.getTabAt(0).getText().toString());
            assertEquals("手机号登录", tabs.getTabAt(1).getText().toString());

            tabs.getTabAt(1).select();
            idle(10);
            TextView send = activity.findViewById(R.id.tv_resend_sms_code);
            send.performClick();
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

            ((EditText) activity.findViewById(R.id.et_phone)).setText("13700000001");
            send.performClick();
            for (int i = 0; i < 100 && gateway.lastSmsCode("13700000001") == null; i++) idle(1);
            idle(5);
            assertTrue(send.getText().toString().endsWith("秒后重新获取"));

            ((EditText) activity.findViewById(R.id.et_sms_code)).setText(gateway.lastSmsCode("13700000001"));
            activity.findViewById(R.id.btn_login).performClick();
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                idle(1);
                next = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            gateway.stop();
        }
    }
}
