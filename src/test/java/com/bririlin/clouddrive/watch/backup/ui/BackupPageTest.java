package com.bririlin.clouddrive.watch.backup.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.os.Looper;
import android.os.Environment;
import android.widget.TextView;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.backupupload.backupModel.BackupModelImpl;
import app.member.FeatureSwitch;
import com.uc.encrypt.EncryptHelper;
import serviceapi.EncryptServiceApi;
import service.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import res.R;

/** Home -> backup, signed in: photo backup switched on puts the camera's photos on the drive and the pending count
 *  goes to zero; switched off (关闭), a new photo stays on the watch. */
@RunWith(RobolectricTestRunner.class)
public class BackupPageTest {

    private static File dcimCamera() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    private static byte[] photo(String name, int size) throws IOException {
        File dir = dcimCamera();
        dir.mkdirs();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 7 + size);
        }
        Files.write(new File(dir, name).toPath(), data);
        return data;
    }

    private static boolean onDrive(byte[] data) {
        return AppMain.drive.fids().stream().anyMatch(fid -> {
            try (InputStream in = new URL(AppMain.drive.host() + "/stub/file/" + fid).openStream()) {
                return Arrays.equals(data, in.readAllBytes());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** A sign-in from the launcher as AppMain.signIn, once the watch is signed in already (a fresh QR code). */
    private static Activity signInAgain(String mobile) {
        String before = AppMain.gateway.lastQrToken();
        Activity login = AppMain.open("");
        AppMain.waitFor(() -> !before.equals(AppMain.gateway.lastQrToken()));
        AppMain.gateway.confirmQrToken(AppMain.gateway.lastQrToken(), mobile);
        AppMain.waitFor(login::isFinishing);
        return AppMain.next(login);
    }

    @Test
    public void photoBackupFromHomeUploadsTheCameraPhotosUntilSwitchedOff() throws Exception {
        byte[] data = photo("IMG_1.jpg", 50_000);
        AppMain.startServers(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // the drive session's sign needs the encrypt key, installed at the start behind the licence gate: called directly
        EncryptHelper.j(RuntimeEnvironment.getApplication(), ServiceLocator.get(EncryptServiceApi.class).getKey(), (byte) 1);
        BackupModelImpl.INSTANCE.getClass(); // the app's start subscribes it to login/logout (core's line)
        AppMain.signIn("13800000001");
        // the session registers at a login that finds the member info, which the first one fetches
        AppMain.waitFor(() -> FeatureSwitch.INSTANCE.getMemberInfo(true) != null);
        Activity home = signInAgain("13800000001");

        home.findViewById(R.id.iv_backup).performClick();
        BackupActivity page = (BackupActivity) AppMain.next(home);
        TextView description = page.findViewById(R.id.tv_description);
        AppMain.waitFor(() -> description.getText().toString().endsWith("\u5f85\u5907\u4efd 1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the click throttle
        page.findViewById(R.id.btn_picture).performClick();
        AppMain.waitFor(() -> onDrive(data));
        AppMain.waitFor(() -> description.getText().toString().endsWith("\u5f85\u5907\u4efd 0"));
        AppMain.waitFor(() -> !AppMain.drive.syncReports().isEmpty());

        // switched off (the confirm's 关闭), the task is closed: a new photo stays on the watch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.btn_picture).performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
        photo("IMG_2.jpg", 3_000);
        // the watch's camera has it scanned into the media store; the page opened again counts it pending, not sent
        MediaScannerConnection.scanFile(page, new String[] {new File(dcimCamera(), "IMG_2.jpg").getPath()}, null, null);
        page.finish();
        home.findViewById(R.id.iv_backup).performClick();
        TextView again = AppMain.next(home).findViewById(R.id.tv_description);
        AppMain.waitFor(() -> again.getText().toString().endsWith("\u5f85\u5907\u4efd 1"));
        assertEquals(1, AppMain.drive.fids().size());
    }
}
