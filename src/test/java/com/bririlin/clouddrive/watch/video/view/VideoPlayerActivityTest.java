package com.bririlin.clouddrive.watch.video.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.album.AlbumActivity;
import com.google.android.material.tabs.TabLayout;
import com.bririlin.clouddrive.watch.player.core.VideoPlayer;
import com.bririlin.clouddrive.watch.video.view.VideoMediaController.Companion.VideoState;

import dialog.DialogRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Map;

import res.R;

/** The player screen as the app opens it for the drive stand-in's videos: from the album's video
 *  tab (prev/next over the album's list) and, as an AI video result opens it, by fid; it plays
 *  through the Apollo engine stand-in (the app starts once a JVM: one start for all). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static VideoPlayer player(VideoPlayerActivity activity) {
        return (VideoPlayer) activity.findViewById(R.id.seekBar).getParent().getParent();
    }

    private static boolean plays(VideoPlayer player, String fid) {
        return player.isPlaying() && player.getCurrVideoUrl() != null && player.getCurrVideoUrl().endsWith("/" + fid);
    }

    @Test
    public void albumVideosPlayPauseSeekAndStepAndAnUnknownFidShowsTheError() throws Exception {
        File media = tmp.newFolder("media");
        long now = System.currentTimeMillis();
        cache.ConfigCache.putLong("key_first_time_open_app", now - 3_600_000L); // album last opened an hour ago
        String[] names = {"trip.mp4", "walk.mp4"};
        for (int i = 0; i < names.length; i++) {
            File f = new File(media, names[i]);
            Files.write(f.toPath(), mp4(8_000 * (i + 1), 320, 240));
            f.setLastModified(now - i * 60_000L);
        }
        AppMain.startServers(media);
        Activity home = AppMain.signIn("13800000000");
        AppMain.waitFor(() -> videoCount(home) == 2);
        home.findViewById(R.id.iv_cloud_album).performClick();
        AlbumActivity album = (AlbumActivity) AppMain.next(home);
        // only videos: the album opens on its video tab
        assertEquals(1, ((TabLayout) album.findViewById(R.id.tabs_album)).getSelectedTabPosition());
        AppMain.waitFor(() -> videos(album) != null && videos(album).getChildCount() == 2);
        videos(album).getChildAt(0).performClick();
        VideoPlayerActivity activity = (VideoPlayerActivity) AppMain.next(album);

        String trip = AppMain.drive.fids().get(0);
        String walk = AppMain.drive.fids().get(1);
        VideoPlayer player = player(activity);
        AppMain.waitFor(() -> plays(player, trip));
        assertEquals(8_000L, player.getVideoDuration());
        activity.findViewById(R.id.video_touch).performClick();
        assertFalse(player.isPlaying());
        ((PlayerBaseProgress) activity.findViewById(R.id.seekBar)).getOnSeekListener().invoke(0.5f);
        assertTrue(player.isPlaying());
        assertEquals(4_000, player.getVideoCurrentPosition());

        // next and previous over the album's list
        activity.findViewById(R.id.iv_play_forward).performClick();
        AppMain.waitFor(() -> plays(player, walk));
        assertEquals(16_000L, player.getVideoDuration());
        activity.findViewById(R.id.iv_play_back).performClick();
        AppMain.waitFor(() -> plays(player, trip));

        // long press: download the video; the bytes land in DCIM/Video
        activity.findViewById(R.id.video_touch).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.l_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start_download).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Video/trip.mp4");
        AppMain.waitFor(() -> saved.length() == new File(media, "trip.mp4").length());
        assertArrayEquals(Files.readAllBytes(new File(media, "trip.mp4").toPath()), Files.readAllBytes(saved.toPath()));

        // an AI video result opens the page by fid; an unknown one shows the error state
        new DialogRouter.RouteBuilder("page_cloud_video_preview")
                .withParams(Map.of("type", "dynamic_image", "source", "ai_production", "fid", "no-such-fid")).start(home);
        VideoPlayerActivity unknown = (VideoPlayerActivity) AppMain.next(home);
        View state = unknown.findViewById(R.id.video_state);
        AppMain.waitFor(() -> state.getVisibility() == View.VISIBLE
                && ((TextView) state.findViewById(R.id.textView)).getText().length() > 0);
        assertEquals(VideoState.GET_ERROR.getValue(), ((TextView) state.findViewById(R.id.textView)).getText().toString());
    }

    /** The home's count of videos new since the album was last opened (what it hands the album). */
    private static int videoCount(Activity home) {
        try {
            java.lang.reflect.Field video = home.getClass().getDeclaredField("videoCount");
            video.setAccessible(true);
            return video.getInt(home);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RecyclerView videos(AlbumActivity album) {
        Fragment fragment = album.getSupportFragmentManager().findFragmentByTag("f1");
        return fragment == null || fragment.getView() == null ? null : (RecyclerView) fragment.getView();
    }

    /** An MP4 file's boxes as far as a player reads them: ftyp, moov (mvhd, trak/tkhd), mdat. */
    static byte[] mp4(int durationMs, int width, int height) {
        ByteBuffer mvhd = ByteBuffer.allocate(100);
        mvhd.putInt(12, 1000).putInt(16, durationMs);
        ByteBuffer tkhd = ByteBuffer.allocate(84);
        tkhd.putInt(76, width << 16).putInt(80, height << 16);
        byte[] trak = box("trak", box("tkhd", tkhd.array()));
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        moov.writeBytes(box("mvhd", mvhd.array()));
        moov.writeBytes(trak);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.writeBytes(box("ftyp", "isom\0\0\2\0".getBytes()));
        file.writeBytes(box("moov", moov.toByteArray()));
        file.writeBytes(box("mdat", new byte[64]));
        return file.toByteArray();
    }

    private static byte[] box(String type, byte[] body) {
        return ByteBuffer.allocate(8 + body.length).putInt(8 + body.length).put(type.getBytes()).put(body).array();
    }
}
