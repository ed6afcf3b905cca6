/*
 * Reuses helpers from AIEffectHomeTest to open the AI effect home, pick its first template and
 * submit a cloud photo whose bytes the review rejects. The dialogs are then checked through
 * ShadowDialog's latest and shown lists. Retry closes the error dialog and shows a waiting one,
 * and the day's third submission gets the quota toast. Next, udrive_api_host points at a closed
 * loopback port so the page shows its error layout. The drive host is then restored and retry
 * brings back two tabs. Finally the static_image categories are emptied so the page shows its
 * empty view.
 */
package com.bririlin.clouddrive.watch.melrivan;

import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.effectHome;
import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.firstTemplate;
import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.makeWithCloudPhoto;
import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bririlin.clouddrive.watch.AppMain;
import com.google.android.material.tabs.TabLayout;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import res.R;

/** A task that fails (the AI review rejects the photo) shows the error dialog; retry submits again,
 *  until the day's quota answers 429 (a toast). The effect home shows its error state while the
 *  drive can't be reached (retry lists the tabs) and its empty state when no category is offered. */
@RunWith(RobolectricTestRunner.class)
public class AIEffectErrorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aRejectedPhotoShowsTheErrorDialogRetryUsesTheQuotaAndTheEffectHomeShowsErrorAndEmpty() throws Exception {
        makeWithCloudPhoto(firstTemplate(effectHome(tmp, R.id.iv_photos, "no picture".getBytes())));
        AppMain.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.make_error_tv) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        Dialog waiting = ShadowDialog.getShownDialogs().get(1); // after the picker
        // The waiting dialog must already be dismissed while the error dialog shows, so the
        // failure replaced it.
        assertTrue(waiting.findViewById(R.id.waiting_title) != null && !waiting.isShowing() && error.isShowing());
        assertEquals("\u539f\u56fe\u5ba1\u6838\u5931\u8d25\uff0c\u8bf7\u6362\u5f20\u56fe\u91cd\u8bd5", ((TextView) error.findViewById(R.id.make_error_tv)).getText().toString());

        error.findViewById(R.id.make_retry_btn).performClick();
        assertTrue(!error.isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.waiting_title) != null);
        // Requiring a latest dialog other than the first error dialog makes sure the second error,
        // from the retry, has arrived.
        AppMain.waitFor(() -> ShadowDialog.getLatestDialog() != error
                && ShadowDialog.getLatestDialog().findViewById(R.id.make_error_tv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.make_retry_btn).performClick(); // the day's third submission
        AppMain.waitFor(() -> "\u4eca\u5929\u7279\u6548\u6b21\u6570\u5df2\u7528\u5b8c\uff0c\u660e\u5929\u518d\u6765\u5427~".equals(toast()));

        int closedPort;
        // Binding port 0 yields a free loopback port. Closing the socket at once leaves nothing
        // listening there, so requests to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        config.ConfigStore.putString("udrive_api_host", "http://127.0.0.1:" + closedPort);
        Activity home = AppMain.open("page_ai_image");
        AppMain.waitFor(() -> home.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        // The drive host is restored before the retry so that the retry's request can succeed.
        AppMain.drive.useAsApiHost();
        home.findViewById(R.id.btn_retry).performClick();
        // Two tabs with both the error and loading views gone shows the retry reloaded the page
        // fully.
        AppMain.waitFor(() -> ((TabLayout) home.findViewById(R.id.effects_tabs)).getTabCount() == 2
                && home.findViewById(R.id.error_layout).getVisibility() == View.GONE
                && home.findViewById(R.id.loading_view).getVisibility() == View.GONE);

        // With the static_image categories cleared on the drive server, the next page load has no
        // category to offer.
        AppMain.drive.categories("static_image").clear();
        Activity empty = AppMain.open("page_ai_image");
        AppMain.waitFor(() -> empty.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // The loading view is gone too, so the empty state replaces loading rather than showing
        // beside it.
        assertEquals(View.GONE, empty.findViewById(R.id.loading_view).getVisibility());
    }
}
