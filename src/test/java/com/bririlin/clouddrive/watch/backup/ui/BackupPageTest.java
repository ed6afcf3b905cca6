/*
 * Drives the photo backup page from start to end under Robolectric. Helpers write generated photos
 * into the camera folder, trigger a network loss, a Wi-Fi return and a battery level through the
 * shadowed system services, and compare the drive server's stored files byte for byte. The single
 * test signs in, waits for the media store scan, and switches backup on. It then takes the backup
 * through its waiting, paused and resumed states by polling the engine state, the page's text
 * views and the drive's sync reports. Each waitFor gates the next action, so the order of the
 * steps matters. Finally it switches backup off, reopens the page to check the counts and the
 * switch icon, and asks BackupIdProvider for the id and the folder fid.
 */
package com.bririlin.clouddrive.watch.backup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.BatteryManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririlin.clouddrive.watch.AppMain;
import app.member.FeatureSwitch;
import com.uc.clouddrive.backup.BackupManager;
import com.uc.encrypt.EncryptHelper;
import serviceapi.EncryptServiceApi;
import kotlin.Unit;
import service.BackupIdProvider;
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
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import res.R;

/** Home -> backup, signed in once: photo backup switched on (waiting on mobile data; paused by a low battery, resumed
 *  on Wi-Fi) puts the camera's photo on the drive and the pending count goes to zero; back on Wi-Fi it starts again
 *  for a new photo; switched off (关闭), a new photo stays on the watch and the page opened again shows it off. */
@RunWith(RobolectricTestRunner.class)
public class BackupPageTest {

    private static File dcimCamera() {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"); // the watch's camera folder
    }

    /**
     * Each photo's bytes depend on both the index and the size, so photos of different sizes have
     * different contents and onDrive can tell them apart. The bytes are returned for that
     * comparison, and mkdirs creates the folder on a fresh storage.
     */
    private static byte[] photo(String name, int size) throws IOException {
        File dir = dcimCamera();
        dir.mkdirs();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // For size 4_000, the first two values are 4000 and 4007, which the cast cuts to their
            // low byte, 160 and 167, stored as the signed bytes -96 and -89.
            data[i] = (byte) (i * 7 + size);
        }
        Files.write(new File(dir, name).toPath(), data);
        return data;
    }

    /**
     * True when any file id the drive server holds serves exactly these bytes from
     * /stub/file/<fid>. An I/O failure is rethrown unchecked because the lambda can't throw a
     * checked exception.
     */
    private static boolean onDrive(byte[] data) {
        return AppMain.drive.fids().stream().anyMatch(fid -> {
            try (InputStream in = new URL(AppMain.drive.host() + "/stub/file/" + fid).openStream()) {
                return Arrays.equals(data, in.readAllBytes());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** The system's default-network callbacks: the network lost. */
    private static void networkLost(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered callback gets onLost for the current active network, so each listener
        // sees the same loss.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(cm.getActiveNetwork());
        }
    }

    /** The system's default-network callbacks: Wi-Fi, with a strong signal. */
    private static void wifiBack(Context context) {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-40);
        shadowOf((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // Only the Wi-Fi transport is added to the capabilities, so listeners see a Wi-Fi network
        // with no cellular transport.
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(cm.getActiveNetwork(), caps);
        }
    }

    /** The battery's sticky broadcast, discharging at the level given (of 100). */
    private static void battery(Context context, int level) {
        // The broadcast is sticky, so a receiver that registers later still gets the last level.
        // With a scale of 100, a level of 10 means ten percent.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // Idling the main looper delivers the broadcast to the registered receivers before the
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoBackupFromHomeUploadsTheCameraPhotosUntilSwitchedOff() throws Exception {
        byte[] data = photo("IMG_1.jpg", 50_000);
        new File(dcimCamera(), "IMG_1.jpg").setLastModified(System.currentTimeMillis() + 86_400_000L); // a clock ahead
        AppMain.startServers(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // the drive session's sign needs the encrypt key, installed at the start behind the licence gate: called directly
        EncryptHelper.j(RuntimeEnvironment.getApplication(), ServiceLocator.get(EncryptServiceApi.class).getKey(), (byte) 1);
        Activity home = AppMain.signIn("13800000001");
        // the session registered once the member info is in, the app has the camera folder scanned into the media store
        AppMain.waitFor(() -> {
            try (Cursor c = home.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
                return c != null && c.getCount() == 1;
            }
        });

        home.findViewById(R.id.iv_backup).performClick();
        BackupActivity page = (BackupActivity) AppMain.next(home);
        TextView description = page.findViewById(R.id.tv_description);
        // The description must show a pending count of 1, the one photo written above, before
        // backup is switched on.
        AppMain.waitFor(() -> description.getText().toString().endsWith("\u5f85\u5907\u4efd 1"));
        // switched on over mobile data (the watch's network at the start), the photo task waits with the photo, the
        // type being Wi-Fi only; the battery running low pauses it (已暂停); the battery recovered and on Wi-Fi, it
        // resumes: the photo reaches the drive
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the click throttle
        page.findViewById(R.id.btn_picture).performClick();
        String[] engine = {""};
        // The engine state is queried afresh on every poll. The callback keeps only the first
        // result string, or "" when there is none, and the wait ends once that string reports a
        // total_count of 1.
        AppMain.waitFor(() -> {
            BackupManager.getInstance().getBackupState(FeatureSwitch.INSTANCE.getMemberInfo(true).getUserId(),
                    (code, result) -> engine[0] = result.length == 0 ? "" : result[0]);
            return engine[0].contains("\"total_count\":1");
        });
        // Half a second with the task registered leaves time for an early upload to happen, so
        // asserting the photo is not on the drive yet still means something while the network is
        // mobile data.
        Thread.sleep(500);
        assertFalse(onDrive(data));
        // A level of 10 out of 100 is what pauses the task, which the status text then shows.
        battery(page, 10);
        TextView status = page.findViewById(R.id.tv_status);
        AppMain.waitFor(() -> status.getText().toString().equals("\u5df2\u6682\u505c"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the monitor's 5 s throttle
        battery(page, 80);
        wifiBack(page);
        AppMain.waitFor(() -> onDrive(data));
        AppMain.waitFor(() -> description.getText().toString().endsWith("\u5f85\u5907\u4efd 0"));
        // the engine's done state synced to the drive (4), with the drive's capacity
        AppMain.waitFor(() -> AppMain.drive.syncReports().stream().anyMatch(r -> "IMAGE".equals(r.getString("backup_type"))
                && r.getIntValue("backup_status") == 4 && r.getLongValue("capacity") > 0));

        // the watch loses the network and gets Wi-Fi back (a strong signal): the switched-on type starts again and
        // takes the photo taken meanwhile
        byte[] more = photo("IMG_3.jpg", 4_000);
        // The test writes the file directly, so it is scanned into the media store by hand before
        // the network drop and the Wi-Fi return start the switched-on type again.
        MediaScannerConnection.scanFile(page, new String[] {new File(dcimCamera(), "IMG_3.jpg").getPath()}, null, null);
        networkLost(page);
        wifiBack(page);
        AppMain.waitFor(() -> onDrive(more));

        // switched off (the confirm's 关闭), the task is closed: a new photo stays on the watch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.btn_picture).performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
        photo("IMG_2.jpg", 3_000);
        // the watch's camera has it scanned into the media store; the page opened again counts it pending, not sent
        MediaScannerConnection.scanFile(page, new String[] {new File(dcimCamera(), "IMG_2.jpg").getPath()}, null, null);
        // Finishing the page and tapping the home entry again opens a new page instance, which
        // reads its counts afresh.
        page.finish();
        home.findViewById(R.id.iv_backup).performClick();
        Activity reopened = AppMain.next(home);
        TextView again = reopened.findViewById(R.id.tv_description);
        // The expected text carries 2 and 1: IMG_1 and IMG_3 were uploaded, and IMG_2, written
        // after the switch-off, is pending.
        AppMain.waitFor(() -> again.getText().toString().equals("\u5df2\u5907\u4efd 2\uff0c\u5f85\u5907\u4efd 1"));
        ImageView photoSwitch = reopened.findViewById(R.id.iv_picture_switch);
        assertEquals(R.drawable.switch_close, shadowOf(photoSwitch.getDrawable()).getCreatedFromResId());
        // Exactly two files on the drive confirms that IMG_2 was never uploaded.
        assertEquals(2, AppMain.drive.fids().size());

        // the backup id and the photo root folder, as the album and AI screens ask for them
        String[] ids = new String[2];
        // The callback returns Unit.INSTANCE because it is a Kotlin function type called from
        // Java. The wait below ends once the fid is set.
        ServiceLocator.get(BackupIdProvider.class).getBackupIdAndFid(false, true, (id, fid) -> {
            ids[0] = id;
            ids[1] = fid;
            return Unit.INSTANCE;
        });
        AppMain.waitFor(() -> ids[1] != null);
        // The backup id handed to the album and AI screens must equal the one the first sync
        // report carried.
        assertEquals(AppMain.drive.syncReports().get(0).getString("backup_id"), ids[0]);
        assertTrue(!ids[1].isEmpty());
    }
}
