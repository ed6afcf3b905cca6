/*
 * Runs the AI video effect with the same helpers as the picture test, entering from the videos
 * icon instead. Once the waiting dialog closes, the production page starts the video player rather
 * than an image result. The test then waits until that player is actually playing the made video.
 */
package com.bririlin.clouddrive.watch.melrivan;

import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.effectHome;
import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.firstTemplate;
import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.makeWithCloudPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.melrivan.production.view.AIProductionActivity;
import com.bririlin.clouddrive.watch.player.core.VideoPlayer;
import com.bririlin.clouddrive.watch.video.view.VideoPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import res.R;

/** The AI video effect from home: a video template and a cloud photo make a video that plays. */
@RunWith(RobolectricTestRunner.class)
public class AIVideoEffectTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aiVideoMakesAVideoFromACloudPhotoThatThePlayerPlays() throws Exception {
        // effectHome and firstTemplate chain directly here. The videos entry opens the same home
        // activity, and its first template is a video one.
        AIProductionActivity production = firstTemplate(effectHome(tmp, R.id.iv_videos));
        assertEquals("Dance 1", ((TextView) production.findViewById(R.id.tv_material_name)).getText().toString());

        makeWithCloudPhoto(production);
        Dialog waiting = ShadowDialog.getLatestDialog();
        AppMain.waitFor(() -> !waiting.isShowing());
        VideoPlayerActivity page = (VideoPlayerActivity) AppMain.next(production);
        // The player is reached as the grandparent of its seek bar, so this cast breaks if that
        // layout nesting changes.
        VideoPlayer player = (VideoPlayer) page.findViewById(R.id.seekBar).getParent().getParent();
        AppMain.waitFor(player::isPlaying);
        assertEquals(3_000L, player.getVideoDuration());
        // isShown requires the button and all its ancestors to be visible, so a hidden control
        // layer would also fail this check.
        assertTrue(page.findViewById(R.id.remake_btn).isShown());
    }

}
