package com.bririlin.clouddrive.watch.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.ids.ViewIdRegistry;
import app.log.AppContextHolder;
import app.member.FeatureSwitch;
import com.bririlin.clouddrive.watch.account.login.ui.qrcode.QrCodeLoginPresenter2;
import com.bririlin.clouddrive.watch.account.login.ui.qrcode.QrCodeLoginView;
import com.bririlin.clouddrive.watch.base.account.data.AccountManager;
import com.bririlin.clouddrive.watch.base.unet.bean.MemberInfo;
import com.bririlin.clouddrive.watch.home.ui.HomeActivity;
import config.ConfigStore;
import dialog.DialogRouter;
import drive.DriveServer;
import event.center.EventBus;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import login.LoginInfo;
import network.AccountGatewayServer;
import network.NetworkRequester;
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
import org.robolectric.shadows.ShadowDialog;

/** The home name and the profile page of a signed-in account, against the gateway and drive stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfilePageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<String> routes = new ArrayList<>();
    private final List<String> qr = new ArrayList<>();
    private LoginInfo loggedIn;
    private AccountGatewayServer gateway;
    // The presenter holds its view weakly: both stay in fields while the sign-in runs.
    private final QrCodeLoginPresenter2 presenter = new QrCodeLoginPresenter2();
    private final QrCodeLoginView qrView = new QrCodeLoginView() {
        public void onError(int code, String message) { }
        public void onExpired() { }
        public void onLoading() { }
        public void onLoginSuccess(LoginInfo result) { loggedIn = result; }
        public void onQrCodeReady(String content) { qr.add(content); }
    };
    private DriveServer drive;

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void signIn() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        EventBus.init(EventBus.builder().setLooper(Looper.getMainLooper()));
        DialogRouter.registerRoute(new DialogRouter.RouteProvider() {
            public Class<? extends Activity> getActivityClass(String tag) { routes.add(tag); return Activity.class; }
            public DialogRouter.DialogHandler getDialog(String type) { return null; }
        });
        File media = tmp.newFolder("media");
        Files.write(new File(media, "a.jpg").toPath(), new byte[1024]);
        drive = new DriveServer(media).useAsApiHost();
        gateway = new AccountGatewayServer(600_000);
        ConfigStore.putString(NetworkRequester.URL_SETTING, gateway.url());
        presenter.setView(qrView);
        presenter.stop();
        waitFor(() -> !qr.isEmpty());
        String token = qr.get(0).substring(qr.get(0).indexOf("&token=") + 7);
        assertTrue(gateway.confirmQrToken(token, "13800000001"));
        waitFor(() -> loggedIn != null);
    }

    @After
    public void stop() {
        drive.stop();
        gateway.stop();
    }

    @Test
    public void homeAndProfileShowTheAccount() throws Exception {
        String name = AccountManager.getInstance().getDefaultLoginInfo().getNickname();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView homeName = home.findViewById(res.R.id.tv_user_name);
        waitFor(() -> name.equals(homeName.getText().toString()));

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView percent = profile.findViewById(R.id.tv_used_percentage);
        TextView total = profile.findViewById(R.id.tv_total_storage);
        // 10 GB, and 10 GB more if the new account's right was granted before the fetch.
        waitFor(() -> total.getText().toString().matches("/(10|20)G"));
        assertEquals("1%", percent.getText().toString());
        assertEquals(name, ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("0.0G", ((TextView) profile.findViewById(R.id.tv_used_storage)).getText().toString());
        assertEquals(profile.getString(R.string.profile_space_enough_hint),
                ((TextView) profile.findViewById(R.id.tv_space_expand)).getText().toString());

        // Fresh member info: at 90 % the hint warns, when full it says so.
        long gb = 1024L * 1024 * 1024;
        TextView hint = profile.findViewById(R.id.tv_space_expand);
        FeatureSwitch.INSTANCE.setCachedInfo(new MemberInfo("NORMAL", -1, 18 * gb, 20 * gb, "u"));
        EventBus.getInstance().post(ViewIdRegistry.memberInfoUpdatedEventId);
        waitFor(() -> "90%".equals(percent.getText().toString()));
        assertEquals(profile.getString(R.string.profile_space_warning_hint), hint.getText().toString());
        FeatureSwitch.INSTANCE.setCachedInfo(new MemberInfo("NORMAL", -1, 21 * gb, 20 * gb, "u"));
        EventBus.getInstance().post(ViewIdRegistry.memberInfoUpdatedEventId);
        waitFor(() -> "100%".equals(percent.getText().toString()));
        assertEquals(profile.getString(R.string.profile_space_full_hint), hint.getText().toString());

        profile.findViewById(R.id.view_storage_background).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        profile.findViewById(R.id.view_use_intro_background).performClick();
        profile.findViewById(R.id.view_about_background).performClick();

        // Logout asks first; confirmed, it signs out and opens the login page.
        profile.findViewById(R.id.view_logout_background).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(res.R.id.btn_ok).performClick();
        waitFor(() -> !AccountManager.getInstance().hasServiceTicket());
        assertEquals(List.of("page_use_intro", "page_about", "page_login"), routes);
    }
}
