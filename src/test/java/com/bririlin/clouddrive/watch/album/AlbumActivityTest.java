/*
 * Fills a media folder with 18 photos and one video, starts the servers on it, signs in, and opens
 * the cloud album from home once the home has counted new photos and videos. One test then walks
 * through the album in order: tab paging, the preview pager and its AI button, download and delete
 * from the long-press dialog, and an error cell with retry after the drive host is pointed at a
 * closed port. It ends with an empty video tab and a delete that fails once AppMain.drive is
 * stopped. The static helpers find a tab's list by fragment tag, count its item cells and read the
 * latest toast; other tests can share them.
 */
package com.bririlin.clouddrive.watch.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.album.commonpreview.AlbumPreviewActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import res.R;

/** The cloud album as the app opens it from home, on photos and a video put in the drive stand-in
 *  (the app starts once a JVM, so the album's jobs run one after another on one start). */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A folder of the files named (newest first), each backed up since the album was last
     *  opened, an hour ago. */
    static File media(TemporaryFolder tmp, String... names) throws Exception {
        // TemporaryFolder.newFolder with a fixed name throws if the folder already exists, so
        // media can be called only once per test.
        File media = tmp.newFolder("media");
        long now = System.currentTimeMillis();
        // The first-open time is set one hour back, so every file, each modified within the last
        // names.length minutes, is newer than it.
        cache.ConfigCache.putLong("key_first_time_open_app", now - 3_600_000L);
        for (int i = 0; i < names.length; i++) {
            File f = new File(media, names[i]);
            Files.write(f.toPath(), ("bytes of " + names[i]).getBytes());
            // Each file is a minute older than the one before it: names[0] is modified now and
            // names[2] two minutes ago. This fixes the newest-first order.
            f.setLastModified(now - i * 60_000L);
        }
        return media;
    }

    static RecyclerView list(Activity activity, String tag) {
        Fragment fragment = ((AlbumActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null while the tab's fragment is not added or has no view yet, so callers can
        // poll.
        return fragment == null || fragment.getView() == null ? null : (RecyclerView) fragment.getView();
    }

    /** The item cells (view type 3) of a tab's list, without its loading/end cells. */
    static int items(Activity activity, String tag) {
        RecyclerView list = list(activity, tag);
        // Returns -1 rather than 0, so a missing list never satisfies a wait for a count.
        if (list == null) return -1;
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only view type 3 is counted; the test below also reads type 2 as the error cell and
            // type 1 as the empty cell.
            if (list.getAdapter().getItemViewType(i) == 3) n++;
        }
        return n;
    }

    static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        // A custom toast view carries its text in tv_message; a plain toast has no view, and its
        // text is read directly.
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.tv_message)).getText().toString();
    }

    /** The home's first counts can go out before the drive's access token has come (they fail,
     *  see notes/8.md); the watch's screen going off and on again, once the token is in, has the
     *  home count again. */
    public static void awakeWithToken(Activity home) throws InterruptedException {
        AppMain.waitFor(() -> com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager.getAccessToken() != null);
        Thread.sleep(1_100); // the home counts again when resumed 1 s (wall clock) after its last count
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing, idling 2 s of looper time and resuming the same activity stands in for the
        // screen going off and on, which makes the home count again.
        instrumentation.callActivityOnPause(home);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        instrumentation.callActivityOnResume(home);
    }

    /** The home's new-file counts (photos, videos) that it hands to the album have come. */
    private static boolean countsIn(Activity home) {
        try {
            java.lang.reflect.Field image = home.getClass().getDeclaredField("imageCount");
            java.lang.reflect.Field video = home.getClass().getDeclaredField("videoCount");
            image.setAccessible(true);
            video.setAccessible(true);
            // Both counts must be positive; a zero in either means the home has not finished
            // counting.
            return image.getInt(home) > 0 && video.getInt(home) > 0;
        } catch (ReflectiveOperationException e) {
            // A missing field becomes an unchecked exception, so the lambda given to waitFor does
            // not have to declare it.
            throw new IllegalStateException(e);
        }
    }

    private static View currentImage(AlbumPreviewActivity preview) {
        int current = ((ViewPager2) preview.findViewById(R.id.vp_preview)).getCurrentItem();
        // The ViewPager2 fragment adapter tags each page fragment "f" plus its item id, which by
        // default is its position. This finds the page currently shown.
        return preview.getSupportFragmentManager().findFragmentByTag("f" + current).getView().findViewById(R.id.image_view);
    }

    @Test
    public void albumListsPagesPreviewsDownloadsAndDeletesTheDrivesFiles() throws Exception {
        String[] names = new String[19];
        // %02d gives p00.jpg through p17.jpg, with p00 the newest.
        for (int i = 0; i < 18; i++) names[i] = String.format("p%02d.jpg", i);
        // The video is last in the array, so it gets the oldest modification time.
        names[18] = "v.mp4";
        AppMain.startServers(media(tmp, names));
        Activity home = AppMain.signIn("13800000000");
        awakeWithToken(home);
        AppMain.waitFor(() -> countsIn(home));
        home.findViewById(R.id.iv_cloud_album).performClick();
        Activity album = AppMain.next(home);

        // tabs: photos first, a dot on the video tab (new videos), each tab its own list; 16 photos a page, the rest at the list's end
        TabLayout tabs = album.findViewById(R.id.tabs_album);
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(View.VISIBLE, tabs.getTabAt(1).getCustomView().findViewById(R.id.badge_dot).getVisibility());
        // The first page holds 16 photos; scrolling to the last cell loads the other 2.
        AppMain.waitFor(() -> items(album, "f0") == 16);
        list(album, "f0").scrollToPosition(list(album, "f0").getAdapter().getItemCount() - 1);
        AppMain.waitFor(() -> items(album, "f0") == 18);
        tabs.getTabAt(1).select();
        AppMain.waitFor(() -> items(album, "f1") == 1);
        assertEquals(View.GONE, tabs.getTabAt(1).getCustomView().findViewById(R.id.badge_dot).getVisibility());
        tabs.getTabAt(0).select();
        list(album, "f0").scrollToPosition(0);
        // After scrolling back to the top, position 1 must be laid out before its holder is
        // clicked.
        AppMain.waitFor(() -> list(album, "f0").findViewHolderForAdapterPosition(1) != null);

        // preview at the photo tapped; its AI button opens the AI page with the photo; past the last one a toast
        list(album, "f0").findViewHolderForAdapterPosition(1).itemView.performClick();
        AlbumPreviewActivity preview = (AlbumPreviewActivity) AppMain.next(album);
        ViewPager2 pager = preview.findViewById(R.id.vp_preview);
        assertEquals(18, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        preview.findViewById(R.id.pictureEffectButton).performClick();
        android.content.Intent ai = org.robolectric.Shadows.shadowOf(preview).getNextStartedActivity();
        assertEquals("static_image", ai.getStringExtra("type"));
        // The fid handed to the AI page is the drive's second fid, the photo at position 1 that
        // was tapped.
        assertEquals(AppMain.drive.fids().get(1), ai.getStringExtra("fid"));
        // Jumps without animation to the last of the 18 photos, then drags slightly left to try to
        // go past the end, which brings up the toast.
        pager.setCurrentItem(17, false);
        AppMain.waitFor(() -> preview.getSupportFragmentManager().findFragmentByTag("f17") != null);
        pager.beginFakeDrag();
        pager.fakeDragBy(-5f);
        pager.endFakeDrag();
        AppMain.waitFor(() -> "已经是最后一张".equals(toast()));

        // long press: download the photo; off Wi-Fi the tip asks first; the bytes land in DCIM/Camera
        String fid = AppMain.drive.fids().get(17); // p17.jpg, the oldest, the last in the list
        currentImage(preview).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.l_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start_download).performClick();
        // The expected location is the public DCIM folder's Camera subfolder, under the original
        // file name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/p17.jpg");
        AppMain.waitFor(() -> "已经下载到本地相册".equals(toast()));
        // The saved bytes must equal what media wrote for p17.jpg.
        assertArrayEquals("bytes of p17.jpg".getBytes(), Files.readAllBytes(saved.toPath()));

        // long press: delete after the confirmation; gone from the drive and the list, preview closes
        currentImage(preview).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.l_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_start_delete).performClick();
        AppMain.waitFor(preview::isFinishing);
        assertFalse(AppMain.drive.fids().contains(fid));
        assertEquals("内容已删除", toast());
        // 18 photos less the deleted one leaves 17 item cells.
        AppMain.waitFor(() -> items(album, "f0") == 17);

        // the drive's host a closed port: the album opened again shows the error cell; the host back, retry reloads the list
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        // Binding to port 0 and then closing the socket yields a local port with nothing listening
        // on it.
        closed.close();
        // Overrides the host the album reads, so the album opened next calls the closed port.
        config.ConfigStore.putString("udrive_api_host", "http://127.0.0.1:" + closed.getLocalPort());
        home.findViewById(R.id.iv_cloud_album).performClick();
        Activity failed = AppMain.next(home);
        // View type 2 at position 0 is the error cell.
        AppMain.waitFor(() -> list(failed, "f0") != null && list(failed, "f0").getAdapter().getItemViewType(0) == 2);
        // The host is restored before retry so the reload reaches the drive; only the first page
        // of 16 comes back.
        config.ConfigStore.putString("udrive_api_host", AppMain.drive.host());
        list(failed, "f0").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_retry).performClick();
        AppMain.waitFor(() -> items(failed, "f0") == 16);
        // the video deleted as its page does: the video tab shows the empty cell
        String video = AppMain.drive.fids().get(17); // v.mp4
        // Opens, by name, the same delete dialog the video page uses, with the fid and type it
        // reads.
        dialog.DialogRouter.INSTANCE.showDialog(failed, "dialog_app_module_delete", java.util.Map.of("fid", video, "type", "video"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start_delete).performClick();
        AppMain.waitFor(() -> !AppMain.drive.fids().contains(video));
        ((TabLayout) failed.findViewById(R.id.tabs_album)).getTabAt(1).select();
        // View type 1 at position 0 is the empty cell, because the only video is gone.
        AppMain.waitFor(() -> list(failed, "f1") != null && list(failed, "f1").getAdapter().getItemViewType(0) == 1);

        // with the drive out of reach a delete fails: a toast, the photo stays
        list(album, "f0").findViewHolderForAdapterPosition(0).itemView.performClick();
        AlbumPreviewActivity again = (AlbumPreviewActivity) AppMain.next(album);
        // The drive is stopped after the preview has opened, so only the delete call finds it
        // unreachable.
        AppMain.drive.stop();
        currentImage(again).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.l_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start_delete).performClick();
        AppMain.waitFor(() -> "删除失败，请重试".equals(toast()));
        assertFalse(again.isFinishing());
        // The failed delete leaves the preview open and the count at 17.
        assertEquals(17, items(album, "f0"));
    }
}
