package com.bririlin.clouddrive.watch.melrivan;

import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.firstTemplate;
import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.jpeg;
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

import app.member.FeatureSwitch;

import java.io.File;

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

/** A photo taken from the watch's gallery is uploaded through the upload engine, then made an AI
 *  image. The upload session is registered on a login that finds the drive's token and the member
 *  info (which a first login fetches), with signed parameters that need the encrypt key the closed
 *  licence gate keeps from the start: the test installs it as the start does when licensed. */
@RunWith(RobolectricTestRunner.class)
public class AILocalPhotoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aLocalPhotoFromTheGalleryIsUploadedThenBecomesAnAiImage() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        EncryptHelper.j(application, ServiceLocator.get(EncryptServiceApi.class).getKey(), (byte) 1);
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File media = tmp.newFolder("media");
        jpeg(new File(media, "cat.jpg"));
        AppMain.startServers(media);
        AppMain.signIn("13800000000");
        AppMain.waitFor(() -> FeatureSwitch.INSTANCE.getMemberInfo(true) != null);
        Activity home = AppMain.signIn("13800000000"); // again, from the launcher
        AppMain.waitFor(() -> AccessTokenManager.getAccessToken() != null);
        home.findViewById(R.id.iv_photos).performClick();
        AIProductionActivity production = firstTemplate((MelriVanHomeActivity) AppMain.next(home));
        production.findViewById(R.id.btn_make).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_local_photo_btn).performClick();

        // the watch's gallery answers with the path of the photo chosen (extras "output")
        ShadowActivity.IntentForResult gallery = shadowOf(production).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File photo = new File(tmp.newFolder("DCIM"), "local.jpg");
        jpeg(photo);
        photo.setLastModified(System.currentTimeMillis() - 10_000);
        shadowOf(production).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("output", photo.getPath()));

        Dialog waiting = ShadowDialog.getLatestDialog();
        AppMain.waitFor(() -> !waiting.isShowing());
        assertTrue(AppMain.next(production) instanceof AIImageResultActivity);
        assertEquals(3, AppMain.drive.fids().size()); // the drive's photo, the uploaded one, the AI image
    }
}
