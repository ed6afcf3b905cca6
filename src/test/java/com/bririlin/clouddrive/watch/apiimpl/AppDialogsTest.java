package com.bririlin.clouddrive.watch.apiimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.TextView;

import com.bririlin.clouddrive.watch.AppMain;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ids.ViewIdRegistry;
import dialog.DialogRouter;
import event.center.EventBus;
import res.R;

/** The app's dialogs as a signed-in page asks for them through DialogRouter (AppDialogImpl). */
@RunWith(RobolectricTestRunner.class)
public class AppDialogsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void toolDialogDownloadsOffWifiAfterTheTipAndDeletesOnTheDrive() throws Exception {
        File media = tmp.newFolder("media");
        Files.write(new File(media, "a.jpg").toPath(), new byte[2048]);
        AppMain.startServers(media);
        Activity home = AppMain.signIn("13800000000");
        String fid = AppMain.drive.fids().get(0);
        List<Object> deleted = new ArrayList<>();
        EventBus.getInstance().register(e -> deleted.add(e.obj), ViewIdRegistry.INSTANCE.getUniqueId10());

        Map<String, Object> data = new HashMap<>();
        data.put("fid", fid);
        data.put("size", 2048L);
        data.put("type", "image");
        data.put("source", "cloud_album");
        DialogRouter.INSTANCE.showDialog(home, "dialog_app_module_delete_download", data);
        Dialog tools = ShadowDialog.getLatestDialog();

        // the host's network is cellular: the tip with the file's size comes first
        tools.findViewById(R.id.l_download).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("当前非 Wi-Fi 网络，该文件大小为2.00K，请注意手表流量。",
                ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        tip.findViewById(R.id.tv_start_download).performClick();
        DownloadManager dm = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        AppMain.waitFor(() -> !tip.isShowing() && shadowOf(dm).getRequestCount() == 1);

        tools.findViewById(R.id.l_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotSame(tools, confirm);
        confirm.findViewById(R.id.tv_start_delete).performClick();
        AppMain.waitFor(() -> !confirm.isShowing() && deleted.contains(fid));
        assertFalse(AppMain.drive.fids().contains(fid));

        DialogRouter.INSTANCE.showDialog(home, "dialog_app_module_loading_dialog", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        DialogRouter.INSTANCE.dismiss("dialog_app_module_loading_dialog");
        AppMain.waitFor(() -> !loading.isShowing());

        DialogRouter.INSTANCE.showDialog(home, "dialog_app_module_shell_debug", null);
        assertNotSame(loading, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
