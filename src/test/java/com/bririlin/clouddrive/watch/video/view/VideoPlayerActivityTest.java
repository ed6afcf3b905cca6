package com.bririlin.clouddrive.watch.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.player.core.VideoPlayer;
import com.bririlin.clouddrive.watch.video.view.VideoMediaController.Companion.VideoState;

import dialog.DialogRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Map;

import res.R;

/** The player screen as the app opens it for a video on the drive stand-in (as an AI video result
 *  opens it, by fid), playing through the Apollo engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Opens the player page through the app's router, as AIResultHandler does for a made video. */
    private static VideoPlayerActivity play(Activity from, String fid) {
        new DialogRouter.RouteBuilder("page_cloud_video_preview")
                .withParams(Map.of("type", "dynamic_image", "source", "ai_production", "fid", fid)).start(from);
        return (VideoPlayerActivity) AppMain.next(from);
    }

    private static VideoPlayer player(VideoPlayerActivity activity) {
        return (VideoPlayer) activity.findViewById(R.id.seekBar).getParent().getParent();
    }

    @Test
    public void aDriveVideoPlaysPausesAndSeeksAndAnUnknownFidShowsTheError() throws Exception {
        File media = tmp.newFolder("media");
        Files.write(new File(media, "trip.mp4").toPath(), mp4(8_000, 320, 240));
        AppMain.startServers(media);
        Activity home = AppMain.signIn("13800000000");

        VideoPlayerActivity activity = play(home, AppMain.drive.fids().get(0));
        VideoPlayer player = player(activity);
        AppMain.waitFor(player::isPlaying);
        assertEquals(8_000L, player.getVideoDuration());
        activity.findViewById(R.id.video_touch).performClick();
        assertFalse(player.isPlaying());
        ((PlayerBaseProgress) activity.findViewById(R.id.seekBar)).getOnSeekListener().invoke(0.5f);
        assertTrue(player.isPlaying());
        assertEquals(4_000, player.getVideoCurrentPosition());

        VideoPlayerActivity unknown = play(home, "no-such-fid");
        View state = unknown.findViewById(R.id.video_state);
        AppMain.waitFor(() -> state.getVisibility() == View.VISIBLE
                && ((TextView) state.findViewById(R.id.textView)).getText().length() > 0);
        assertEquals(VideoState.GET_ERROR.getValue(), ((TextView) state.findViewById(R.id.textView)).getText().toString());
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
