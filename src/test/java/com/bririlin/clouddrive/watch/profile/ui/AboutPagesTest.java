/*
 * Opens the About page through the router and walks every entry it offers. It checks the terms and
 * privacy dialogs, decoding their QR codes back to the URLs, and the delete-account dialog. It
 * then opens the debug shell behind a long press on the icon, with its QR view, report upload and
 * CMS page, and finally the use-intro page. A local webhook server receives the report; its host
 * goes into ConfigStore before the page opens.
 */
package com.bririlin.clouddrive.watch.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.debug.DingTalkServer;
import com.bririlin.clouddrive.watch.AppMain;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.bririlin.clouddrive.watch.base.cms.test.CMSDataDetailActivity;
import config.ConfigStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The About, use-intro and debug pages as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

    /** The text of the QR code drawn. */
    public static String decode(Drawable drawable) throws Exception {
        // Works only on a BitmapDrawable, which is how these QR views hold their code.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Copies the bitmap's pixels as ARGB ints row by row, with a stride equal to the width,
        // which is the layout RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes it. An
        // unreadable code throws, so the test fails instead of getting a null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    private static String shown(Dialog dialog) {
        // Dumps the dialog's whole view tree as text, so a check can find a string wherever it
        // sits in the layout.
        return AppMain.dump(dialog.getWindow().getDecorView(), "");
    }

    // One test: the app's start (its platform init) runs once in a JVM.
    @Test
    public void aboutUseIntroAndTheDebugShell() throws Exception {
        AppMain.startServers(null);
        DingTalkServer dingTalk = new DingTalkServer();
        // Set before the About page opens, so the debug shell's upload later posts to this local
        // server.
        ConfigStore.putString("dingtalk_host", dingTalk.host());
        Activity about = AppMain.open("page_about");
        // The same version string is expected again on the debug shell's Version line further
        // down.
        assertEquals("1.1.0.5", ((TextView) about.findViewById(R.id.tv_version_number)).getText().toString());

        about.findViewById(R.id.view_termsOfService_background).performClick();
        // Idling the main looper runs the posted work that builds the dialog and draws its QR code
        // before anything reads them.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView desc = dialog.findViewById(R.id.tv_desc);
        assertEquals(about.getString(R.string.about_termsOfService_desc), desc.getText().toString());
        // the QR code of the terms' URL is drawn and its loading mask gone
        ViewGroup qr = dialog.findViewById(R.id.view_qrcode);
        // Child 0 of the QR container holds the drawn code and child 1 the loading mask.
        assertEquals(about.getString(R.string.about_termsOfService_url), decode(((ImageView) qr.getChildAt(0)).getDrawable()));
        assertEquals(View.GONE, qr.getChildAt(1).getVisibility());

        about.findViewById(R.id.view_privacyPolicy_background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        desc = dialog.findViewById(R.id.tv_desc);
        assertEquals(about.getString(R.string.about_privacyPolicy_desc), desc.getText().toString());
        qr = dialog.findViewById(R.id.view_qrcode);
        assertEquals(about.getString(R.string.about_privacyPolicy_url), decode(((ImageView) qr.getChildAt(0)).getDrawable()));

        about.findViewById(R.id.view_delete_account_background).performClick();
        // Only the delete-account title is checked, wherever it appears in the dialog's tree.
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains(about.getString(R.string.delete_account_title)));

        // a long press on the launcher icon opens the debug shell
        about.findViewById(R.id.iv_launcher).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shell = ShadowDialog.getLatestDialog();
        String content = ((TextView) shell.findViewById(R.id.tv_content)).getText().toString();
        // The whole content is passed as the failure message, so a mismatch shows what the shell
        // printed.
        assertTrue(content, content.contains("Version: 1.1.0.5"));

        // the title shows the same text as a QR code
        shell.findViewById(R.id.tv_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView shellQr = shell.findViewById(R.id.iv_qr);
        // The QR must encode exactly the shell's text, so any change to that content is checked
        // here as well.
        assertEquals(content, decode(shellQr.getDrawable()));
        shellQr.performClick();
        // Tapping the QR hides it again.
        assertEquals(View.GONE, shellQr.getVisibility());

        // upload: the device report reaches the webhook
        shell.findViewById(R.id.tv_upload_ulog).performClick();
        // The upload completes in the background, so the test polls the server's received texts
        // before checking the prefix of the first one.
        AppMain.waitFor(() -> !dingTalk.texts().isEmpty());
        assertTrue(dingTalk.texts().get(0).startsWith("手表上报信息 utdid: "));

        shell.findViewById(R.id.tv_open_cms).performClick();
        // next(about), because the shell is a dialog over the About page and that activity starts
        // the CMS page.
        Activity cms = AppMain.next(about);
        assertEquals(CMSDataDetailActivity.class, cms.getClass());
        // it lists the effective CMS items, the bundled ones at least
        RecyclerView list = cms.findViewById(com.bririlin.clouddrive.watch.R.id.rv_cms);
        // Any count above zero passes, so the check does not depend on how many items the remote
        // config adds.
        AppMain.waitFor(() -> list.getAdapter().getItemCount() > 0);

        Activity intro = AppMain.open("page_use_intro");
        TextView guide = intro.findViewById(R.id.tvCloudAlbumContent);
        // The use-intro page is opened fresh through the router, separately from the About page
        // above.
        assertEquals(intro.getString(R.string.use_intro_content_cloud_album), guide.getText().toString());
        // 34 px a line, give or take the font metrics' rounding
        assertEquals(34f, guide.getLineHeight(), 1f);
    }
}
