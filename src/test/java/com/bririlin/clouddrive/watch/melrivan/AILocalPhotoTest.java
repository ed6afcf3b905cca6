/*
 * Walks the local-photo path of an AI picture effect on a drive set almost full. The test installs
 * the encrypt key and the storage permission, shrinks the drive to the seeded photo plus 4096
 * bytes, checks the home's low-space toast, and lowers the configured threshold so the templates
 * open. It then feeds the production page two gallery photos through pickFromGallery. The first is
 * a noisy photo too large for the remaining space, which must be refused. The second is small, so
 * it is uploaded and turned into an AI image. The capacity and config changes set up both the
 * warning and the refusal, so the order of steps matters.
 */
package com.bririlin.clouddrive.watch.melrivan;

import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.firstTemplate;
import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.jpeg;
import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager;
import com.bririlin.clouddrive.watch.melrivan.home.view.MelriVanHomeActivity;
import com.bririlin.clouddrive.watch.melrivan.production.view.AIImageResultActivity;
import com.bririlin.clouddrive.watch.melrivan.production.view.AIProductionActivity;
import com.uc.encrypt.EncryptHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import res.R;
import service.ServiceLocator;
import serviceapi.EncryptServiceApi;

/** On a drive nearly full (the effect home warns; with the warning level setting lowered the
 *  templates open), a gallery photo larger than the free space is refused with a toast (-521); a smaller one is uploaded through the upload engine, then made an AI
 *  image. The upload session is registered once the sign-in has the drive's token and the member
 *  info, with signed parameters that need the encrypt key the closed licence gate keeps from the
 *  start: the test installs it as the start does when licensed. */
@RunWith(RobolectricTestRunner.class)
public class AILocalPhotoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aLocalPhotoFromTheGalleryIsUploadedThenBecomesAnAiImage() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Runs before the servers start and before sign-in, so the key is already installed when
        // sign-in goes on to register the upload session.
        EncryptHelper.j(application, ServiceLocator.get(EncryptServiceApi.class).getKey(), (byte) 1);
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File media = tmp.newFolder("media");
        jpeg(new File(media, "cat.jpg"));
        AppMain.startServers(media);
        // Capacity equals the used bytes plus 4096, so exactly 4096 bytes stay free, whatever size
        // the JPEG encoder gave cat.jpg.
        AppMain.drive.setCapacity(new File(media, "cat.jpg").length() + 4096); // 4 KB left
        Activity home = AppMain.signIn("13800000000");
        AppMain.waitFor(() -> AccessTokenManager.getAccessToken() != null);
        home.findViewById(R.id.iv_photos).performClick();
        MelriVanHomeActivity effects = (MelriVanHomeActivity) AppMain.next(home);
        // Asserted without any wait, so the home must already have shown the expected low-space
        // toast by the time next returns.
        assertEquals("\u7a7a\u95f4\u5bb9\u91cf\u4e0d\u8db3\uff0c\u6682\u4e0d\u652f\u6301\u5236\u4f5c\u7279\u6548", toast());
        // Set only after the warning was asserted; firstTemplate then waits for the template list
        // that the lowered threshold lets through.
        config.ConfigStore.putString("cd_ai_effect_min_space", "1"); // the warning level lowered to 1 KB
        AIProductionActivity production = firstTemplate(effects);

        File dcim = tmp.newFolder("DCIM");
        BufferedImage noise = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
        // Random pixels compress poorly, so a 128x128 JPEG of them comes out far above 4096 bytes,
        // and the fixed seed gives the same file on every run.
        noise.setRGB(0, 0, 128, 128, new Random(1).ints(128 * 128).toArray(), 0, 128); // more than the 4 KB left
        File big = new File(dcim, "big.jpg");
        ImageIO.write(noise, "jpg", big);
        pickFromGallery(production, big);
        // The refusal is only a toast, so the test polls for its expected text; the production
        // page stays open and takes the second pick.
        AppMain.waitFor(() -> "\u5236\u4f5c\u5931\u8d25\uff0c\u4e91\u76f8\u518c\u7a7a\u95f4\u4e0d\u8db3\uff0c\u8bf7\u6e05\u7406\u540e\u518d\u8bd5".equals(toast()));
        pickFromGallery(production, jpeg(new File(dcim, "local.jpg")));

        Dialog waiting = ShadowDialog.getLatestDialog();
        AppMain.waitFor(() -> !waiting.isShowing());
        // instanceof rather than a cast, because only the page type matters here.
        assertTrue(AppMain.next(production) instanceof AIImageResultActivity);
        assertEquals(3, AppMain.drive.fids().size()); // the drive's photo, the uploaded one, the AI image
    }

    /** Make -> the picker's local photo -> the watch's gallery answers with the photo's path
     *  (extras "output"). */
    private static void pickFromGallery(AIProductionActivity production, File photo) {
        production.findViewById(R.id.btn_make).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_local_photo_btn).performClick();
        // Takes the most recent startActivityForResult request, so each pick answers its own
        // request; the action check confirms it was a content picker.
        ShadowActivity.IntentForResult gallery = shadowOf(production).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The file is dated ten seconds in the past before the result is delivered, so the change
        // is already in place when the page handles the path.
        photo.setLastModified(System.currentTimeMillis() - 10_000);
        // Answers the exact intent the page started, with RESULT_OK and the path under the
        // "output" extra, so the page's result handler runs as it would on the real gallery's
        // reply.
        shadowOf(production).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("output", photo.getPath()));
    }
}
