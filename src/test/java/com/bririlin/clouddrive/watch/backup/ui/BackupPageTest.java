package com.bririlin.clouddrive.watch.backup.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import app.log.AppContextHolder;
import app.member.FeatureSwitch;
import com.bririlin.clouddrive.watch.account.login.ui.qrcode.QrCodeLoginPresenter2;
import com.bririlin.clouddrive.watch.account.login.ui.qrcode.QrCodeLoginView;
import com.bririlin.clouddrive.watch.backupupload.backupModel.BackupModelImpl;
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager;
import com.bririlin.clouddrive.watch.base.account.data.AccountManager;
import com.bririlin.clouddrive.watch.base.account.data.RetryAccessTokenHandler;
import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion;
import com.uc.encrypt.EncryptHelper;
import config.ConfigStore;
import drive.DriveServer;
import event.center.EventBus;
import login.LoginInfo;
import network.AccountGatewayServer;
import network.NetworkRequester;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.function.BooleanSupplier;
import service.ServiceConfig;
import service.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import res.R;

/** The backup page on a signed-in watch: photo backup switched on uploads the camera's photos to the drive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackupPageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AccountGatewayServer gateway;
    private DriveServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(app);
        LifeRouterPotion.INSTANCE.init(app);
        EventBus.init(EventBus.builder().setLooper(Looper.getMainLooper()));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        gateway = new AccountGatewayServer(60_000);
        ConfigStore.putString(NetworkRequester.URL_SETTING, gateway.url());
        server = new DriveServer(null).useAsApiHost();
        EncryptHelper.j(app, "test-key", (byte) 1);
        // UcParamProvider (core's, not yet in the build) answers no UC parameters here
        ServiceLocator.register(ServiceConfig.class, new ServiceConfig() {
            public String expandUCParam2(String url) { return url; }
            public String getAbTestPassOver() { return ""; }
            public ArrayList<String> splitUcParams(String params, boolean expand) { return null; }
            public String getUcParamKeyValue2(String key, boolean prefixed, boolean https, boolean encode, Set<String> keys) { return ""; }
            public String getApolloVersion() { return null; }
        });
        BackupModelImpl.INSTANCE.getClass(); // joined at the app's start: subscribes to login/logout
        new RetryAccessTokenHandler().retryAccessToken();
        waitFor(() -> AccessTokenManager.getAccessToken() != null);
    }

    @After
    public void tearDown() {
        server.stop();
        gateway.stop();
        AccessTokenManager.INSTANCE.clearAccessToken();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void signIn() throws Exception {
        QrCodeLoginPresenter2 login = new QrCodeLoginPresenter2();
        login.setView(new QrCodeLoginView() {
            public void onError(int code, String message) { }
            public void onExpired() { }
            public void onLoading() { }
            public void onLoginSuccess(LoginInfo result) { }
            public void onQrCodeReady(String content) { }
        });
        String before = gateway.lastQrToken();
        login.stop();
        waitFor(() -> gateway.lastQrToken() != null && !gateway.lastQrToken().equals(before));
        assertTrue(gateway.confirmQrToken(gateway.lastQrToken(), "13800000001"));
        waitFor(() -> AccountManager.getInstance().hasServiceTicket() && FeatureSwitch.INSTANCE.getMemberInfo(true) != null);
    }

    private byte[] stored(String fid) {
        try (InputStream in = new URL(server.host() + "/stub/file/" + fid).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static File photo(String name, int size) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 7 + size);
        }
        File f = new File(dir, name);
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void photoBackupSwitchedOnUploadsTheCameraPhotos() throws Exception {
        File photo = photo("IMG_1.jpg", 50_000);
        // the session registers at a sign-in that finds the member info (the first one fetches it)
        signIn();
        signIn();
        BackupActivity page = Robolectric.buildActivity(BackupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the click throttle
        page.findViewById(R.id.btn_picture).performClick();
        byte[] data = Files.readAllBytes(photo.toPath());
        waitFor(() -> server.fids().stream().anyMatch(fid -> Arrays.equals(data, stored(fid))));
        waitFor(() -> !server.syncReports().isEmpty());
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_description)).getText().toString().endsWith("0"));
    }
}
