package com.bririlin.clouddrive.watch.melrivan;

import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.effectHome;
import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.firstTemplate;
import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.makeWithCloudPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bririlin.clouddrive.watch.AppMain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import res.R;

/** A task that fails (the AI review rejects the photo) shows the error dialog; retry submits again. */
@RunWith(RobolectricTestRunner.class)
public class AIEffectErrorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aPhotoTheAiReviewRejectsShowsTheErrorDialogAndRetrySubmitsAgain() throws Exception {
        makeWithCloudPhoto(firstTemplate(effectHome(tmp, R.id.iv_photos, "no picture".getBytes())));
        AppMain.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.make_error_tv) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        Dialog waiting = ShadowDialog.getShownDialogs().get(1); // after the picker
        assertTrue(waiting.findViewById(R.id.waiting_title) != null && !waiting.isShowing() && error.isShowing());
        assertEquals("\u539f\u56fe\u5ba1\u6838\u5931\u8d25\uff0c\u8bf7\u6362\u5f20\u56fe\u91cd\u8bd5", ((TextView) error.findViewById(R.id.make_error_tv)).getText().toString());

        error.findViewById(R.id.make_retry_btn).performClick();
        assertTrue(!error.isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.waiting_title) != null);
        AppMain.waitFor(() -> ShadowDialog.getLatestDialog() != error
                && ShadowDialog.getLatestDialog().findViewById(R.id.make_error_tv) != null);
    }
}
