package com.bririlin.clouddrive.watch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.bririlin.clouddrive.watch.account.login.ui.qrcode.QrCodeLoginPresenter2;
import com.bririlin.clouddrive.watch.account.login.ui.qrcode.QrCodeLoginView;
import com.bririlin.clouddrive.watch.account.login.ui.sms.SmsCodeLoginPresenterImpl;
import com.bririlin.clouddrive.watch.account.login.ui.sms.SmsLoginView;
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager;
import com.bririlin.clouddrive.watch.base.account.data.AccountManager;
import com.uc.encrypt.EncryptHelper;

import account.profile.AccountInfo;
import app.log.AppContextHolder;
import config.ConfigStore;
import drive.DriveServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import login.LoginInfo;
import network.AccountGatewayServer;
import network.NetworkRequester;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import prefs.PreferenceStore;

/** Sign-in through the app's presenters and AccountManager against the account gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLoginTest {
    private AccountGatewayServer gateway;
    private final List<String> seen = new ArrayList<>();
    private LoginInfo loggedIn;

    private void start(long qrLifetimeMs) throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        event.center.EventBus.init(event.center.EventBus.builder());
        gateway = new AccountGatewayServer(qrLifetimeMs);
        ConfigStore.putString(NetworkRequester.URL_SETTING, gateway.url());
    }

    @After
    public void stop() {
        if (gateway != null) gateway.stop();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out; seen " + seen, done.getAsBoolean());
    }

    private final QrCodeLoginView qrView = new QrCodeLoginView() {
        public void onError(int code, String message) { seen.add("error " + code + " " + message); }
        public void onExpired() { seen.add("expired"); }
        public void onLoading() { seen.add("loading"); }
        public void onLoginSuccess(LoginInfo result) { loggedIn = result; }
        public void onQrCodeReady(String content) { seen.add(content); }
    };

    private final SmsLoginView smsView = new SmsLoginView() {
        public void onCountdownFinish() { seen.add("finish"); }
        public void startCountdown() { seen.add("countdown"); }
        public void onLoginSuccess(LoginInfo result) { loggedIn = result; }
        public void showPhone(String phone) { seen.add("phone " + phone); }
        public void showToast(String message) { seen.add("toast " + message); }
    };

    private String qrToken() {
        for (String s : seen) {
            if (s.contains("&token=")) return s.substring(s.indexOf("&token=") + 7);
        }
        return null;
    }

    @Test
    public void qrCodeLoginAfterPhoneConfirms() throws Exception {
        start(60_000);
        QrCodeLoginPresenter2 presenter = new QrCodeLoginPresenter2();
        presenter.setView(qrView);
        presenter.stop();
        waitFor(() -> qrToken() != null);
        assertTrue(gateway.confirmQrToken(qrToken(), "13800000001"));
        waitFor(() -> loggedIn != null);
        assertTrue(AccountManager.getInstance().hasServiceTicket());
        // a first login registers the account (20003)
        assertTrue(PreferenceStore.getInstance().getBoolean("account_is_new_register", false));

        // kps and sign tokens from the ticket and the fetched profile, with the encrypt key the
        // licence gate would install
        EncryptHelper.j(RuntimeEnvironment.getApplication(), "test-key", (byte) 1);
        AccountInfo profile = AccountManager.getInstance().getDefaultLoginInfo();
        assertEquals(loggedIn.extraInfo, profile.getUid());
        String[] signed = AccountManager.getInstance().buildSignedParams("1700000000123");
        String st = AccountManager.getInstance().getServiceTicket();
        assertEquals("token=" + st + "&uid=" + profile.getUid() + "&nickname=" + profile.getNickname(),
                new String(EncryptHelper.decrypt(Base64.decode(signed[0], Base64.NO_WRAP))));
        assertNotNull(signed[2]);
        assertNull(AccountManager.getInstance().createSignWg("12345"));

        // logout ends the ticket at the gateway and clears the store
        AccountManager.getInstance().logout();
        waitFor(() -> !AccountManager.getInstance().hasServiceTicket());
        assertFalse(gateway.isTicketValid(st));
        assertEquals("", AccountManager.getInstance().getUid());
    }

    @Test
    public void expiredQrCodeAsksForRefreshAndStopsPolling() throws Exception {
        start(300);
        QrCodeLoginPresenter2 presenter = new QrCodeLoginPresenter2();
        presenter.setView(qrView);
        presenter.stop();
        waitFor(() -> seen.contains("error 55402 请刷新二维码"));
        int size = seen.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(size, seen.size());
    }

    @Test
    public void smsLoginCachesPhoneGrantsBonusOnceAndEndsPreviousSession() throws Exception {
        start(60_000);
        DriveServer drive = new DriveServer(null);
        ConfigStore.putString("udrive_api_host", drive.host());
        SmsCodeLoginPresenterImpl presenter = new SmsCodeLoginPresenterImpl();
        presenter.setView(smsView);
        presenter.sendCode("123");
        waitFor(() -> seen.contains("toast 手机号格式不正确"));

        presenter.sendCode("13900000001");
        waitFor(() -> seen.contains("countdown"));
        presenter.login("13900000001", "x" + gateway.lastSmsCode("13900000001"));
        waitFor(() -> seen.contains("toast 验证码错误"));
        presenter.login("13900000001", gateway.lastSmsCode("13900000001"));
        waitFor(() -> loggedIn != null);
        assertEquals("13900000001", presenter.getPhone());
        String first = AccountManager.getInstance().getServiceTicket();

        // the new account gets its access token once the profile is loaded (as the home page
        // does), then the new-user bonus, once
        new Thread(() -> AccountManager.getInstance().getDefaultLoginInfo()).start();
        waitFor(() -> "恭喜你，额外获得10G空间".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(AccessTokenManager.getAccessToken());
        assertTrue(PreferenceStore.getInstance().getBoolean("new_register_right_distribute_" + loggedIn.extraInfo, false));

        // a second account signing in ends the first one's session
        loggedIn = null;
        presenter.sendCode("13900000002");
        waitFor(() -> gateway.lastSmsCode("13900000002") != null);
        presenter.login("13900000002", gateway.lastSmsCode("13900000002"));
        waitFor(() -> loggedIn != null && !gateway.isTicketValid(first));
        assertTrue(gateway.isTicketValid(AccountManager.getInstance().getServiceTicket()));
        drive.stop();
    }

    @Test
    public void profileParseToleratesMissingParts() {
        assertNull(AccountInfo.fromJson("{\"code\":20000}").getUid());
        AccountInfo info = AccountInfo.fromJson("{\"data\":{\"uid\":\"42\",\"avatar\":{\"avatar_state\":1,\"unaudited_avatar_id\":\"a7\"}}}");
        assertEquals("42", info.getUid());
        assertTrue(info.toString().contains("a7"));
    }
}
