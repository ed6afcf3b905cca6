package com.bririlin.clouddrive.watch.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririlin.clouddrive.watch.components.qrcode.StatefulQrCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The About and use-intro pages as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutPagesTest {
    @Test
    public void aboutShowsVersionAndTermsOpensQrDialog() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.1.0.5", ((TextView) about.findViewById(R.id.tv_version_number)).getText().toString());

        about.findViewById(R.id.view_termsOfService_background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView desc = dialog.findViewById(R.id.tv_desc);
        assertEquals(about.getString(R.string.about_termsOfService_desc), desc.getText().toString());
        assertNotNull((StatefulQrCodeView) dialog.findViewById(R.id.view_qrcode));

        about.findViewById(R.id.view_privacyPolicy_background).performClick();
        desc = ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc);
        assertEquals(about.getString(R.string.about_privacyPolicy_desc), desc.getText().toString());
    }

    @Test
    public void useIntroSetsLineHeight() {
        UseIntroActivity intro = Robolectric.buildActivity(UseIntroActivity.class).setup().get();
        TextView content = intro.findViewById(R.id.tvCloudAlbumContent);
        assertEquals(intro.getString(R.string.use_intro_content_cloud_album), content.getText().toString());
        // 34 px a line, give or take the font metrics' rounding.
        assertEquals(34f, content.getLineHeight(), 1f);
    }
}
