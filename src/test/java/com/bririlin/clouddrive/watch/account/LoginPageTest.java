package com.bririlin.clouddrive.watch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bririlin.clouddrive.watch.account.login.ui.LoginActivity;
import com.bririlin.clouddrive.watch.base.account.data.AccountManager;
import com.google.android.material.tabs.TabLayout;

import accountres.R;
import app.log.AppContextHolder;
import appinfo.AppInfoSharedApiImpl;
import config.ConfigStore;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import network.AccountGatewayServer;
import network.NetworkRequester;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import service.ServiceLocator;
import sharedapi.DeviceInfoService;

/** The login page: its two tabs, a sign-in by scanning the QR code, and one by SMS code typed on the phone tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginPageTest {
    private AccountGatewayServer gateway;
    private LoginActivity activity;

    @Before
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        event.center.EventBus.init(event.center.EventBus.builder());
        ServiceLocator.register(DeviceInfoService.class, new AppInfoSharedApiImpl(app));
        gateway = new AccountGatewayServer(60_000);
        ConfigStore.putString(NetworkRequester.URL_SETTING, gateway.url());
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void close() {
        gateway.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void scanningTheQrCodeSignsIn() throws Exception {
        TabLayout tabs = activity.findViewById(res.R.id.tab_layout);
        assertEquals("扫码登录", tabs.getTabAt(0).getText().toString());
        assertEquals("手机号登录", tabs.getTabAt(1).getText().toString());
        waitFor(() -> gateway.lastQrToken() != null);
        assertTrue(gateway.confirmQrToken(gateway.lastQrToken(), "13600000001"));
        waitFor(() -> activity.isFinishing());
        assertTrue(AccountManager.getInstance().hasServiceTicket());
    }

    @Test
    public void smsCodeSignsInAfterTheCountdownStarts() throws Exception {
        TabLayout tabs = activity.findViewById(res.R.id.tab_layout);
        tabs.getTabAt(1).select();
        waitFor(() -> activity.findViewById(R.id.tv_resend_sms_code) != null);
        TextView send = activity.findViewById(R.id.tv_resend_sms_code);
        send.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13700000001");
        send.performClick();
        waitFor(() -> send.getText().toString().endsWith("秒后重新获取"));
        assertTrue(!send.isEnabled());

        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(gateway.lastSmsCode("13700000001"));
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> activity.isFinishing());
        assertTrue(AccountManager.getInstance().hasServiceTicket());
    }
}
