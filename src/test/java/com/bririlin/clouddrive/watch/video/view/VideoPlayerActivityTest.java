package com.bririlin.clouddrive.watch.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.log.AppContextHolder;
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager;
import com.bririlin.clouddrive.watch.base.account.data.RetryAccessTokenHandler;
import com.bririlin.clouddrive.watch.player.core.VideoPlayer;
import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion;
import com.bririlin.clouddrive.watch.video.view.VideoMediaController.Companion.VideoState;
import drive.DriveServer;
import event.center.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import res.R;

/** The player screen plays a video of the drive stand-in through the Apollo engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoPlayerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DriveServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LifeRouterPotion.INSTANCE.init(RuntimeEnvironment.getApplication());
        EventBus.init(EventBus.builder().setLooper(Looper.getMainLooper()));
        File media = tmp.newFolder("media");
        Files.write(new File(media, "trip.mp4").toPath(), mp4(8_000, 320, 240));
        server = new DriveServer(media).useAsApiHost();
        AccessTokenManager.INSTANCE.clearAccessToken();
        new RetryAccessTokenHandler().retryAccessToken();
        await(() -> AccessTokenManager.getAccessToken() != null);
        assertTrue("no access token", AccessTokenManager.getAccessToken() != null);
    }

    @After
    public void tearDown() {
        server.stop();
        AccessTokenManager.INSTANCE.clearAccessToken();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private VideoPlayerActivity open(String fid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("source", "ai_production").putExtra("fid", fid);
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent);
        return controller.setup().get();
    }

    private static VideoPlayer player(VideoPlayerActivity activity) {
        return (VideoPlayer) activity.findViewById(R.id.seekBar).getParent().getParent();
    }

    @Test
    public void aDriveVideoPlaysPausesAndSeeks() throws Exception {
        VideoPlayerActivity activity = open(server.fids().get(0));
        VideoPlayer player = player(activity);
        await(player::isPlaying);
        assertTrue("not playing " + player.getCurrVideoUrl(), player.isPlaying());
        assertEquals(8_000L, player.getVideoDuration());

        activity.findViewById(R.id.video_touch).performClick();
        assertFalse(player.isPlaying());
        ((com.bririlin.clouddrive.watch.video.view.PlayerBaseProgress) activity.findViewById(R.id.seekBar))
                .getOnSeekListener().invoke(0.5f);
        assertTrue(player.isPlaying());
        assertEquals(4_000, player.getVideoCurrentPosition());
    }

    @Test
    public void anUnknownFidShowsTheErrorState() throws Exception {
        VideoPlayerActivity activity = open("no-such-fid");
        View state = activity.findViewById(R.id.video_state);
        await(() -> state.getVisibility() == View.VISIBLE
                && ((TextView) state.findViewById(R.id.textView)).getText().length() > 0);
        assertEquals(VideoState.GET_ERROR.getValue(),
                ((TextView) state.findViewById(R.id.textView)).getText().toString());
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
