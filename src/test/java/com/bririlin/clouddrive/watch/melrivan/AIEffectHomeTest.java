/*
 * Drives the AI picture effect end to end from the signed-in home, and holds the helpers that the
 * other AI tests import. effectHome seeds a media folder, starts the servers, signs in and taps an
 * entry. firstCell polls the pager fragment tagged "f0" until its list shows an item, and
 * firstTemplate and makeWithCloudPhoto chain on from there, each using the activity AppMain.next
 * reports as started. The helpers must run in that order, because each one reads the page the
 * previous one opened. The toast and list readers return null rather than failing, so they can sit
 * inside waitFor polls.
 */
package com.bririlin.clouddrive.watch.melrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager;
import com.bririlin.clouddrive.watch.melrivan.home.view.MelriVanHomeActivity;
import com.bririlin.clouddrive.watch.melrivan.production.view.AIImageResultActivity;
import com.bririlin.clouddrive.watch.melrivan.production.view.AIProductionActivity;
import com.google.android.material.tabs.TabLayout;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import res.R;

/** The AI effects as a signed-in user reaches them from home, on a drive holding a photo. */
@RunWith(RobolectricTestRunner.class)
public class AIEffectHomeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes an all-black 32x32 RGB image as a real JPEG through ImageIO and returns the same
     * file, so a caller can create and pass it in one expression.
     */
    static File jpeg(File file) throws Exception {
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Signs in with a drive holding one photo (cat.jpg: a JPEG, or the bytes given) and taps the
     *  home's AI entry (iv_photos or iv_videos) once home is loaded. */
    static MelriVanHomeActivity effectHome(TemporaryFolder tmp, int entry, byte... photo) throws Exception {
        File media = tmp.newFolder("media");
        // With no bytes given, a valid JPEG is written; passing bytes lets a caller put any
        // content under the same cat.jpg name.
        if (photo.length == 0) {
            jpeg(new File(media, "cat.jpg"));
        } else {
            java.nio.file.Files.write(new File(media, "cat.jpg").toPath(), photo);
        }
        AppMain.startServers(media);
        Activity home = AppMain.signIn("13800000000");
        // a moment after home opens, as a user taps: the drive's access token is in (some 200 ms)
        AppMain.waitFor(() -> AccessTokenManager.getAccessToken() != null);
        home.findViewById(entry).performClick();
        // AppMain.next yields the activity the tap started, and the cast fails at once if the
        // entry led to any other page.
        return (MelriVanHomeActivity) AppMain.next(home);
    }

    /** The text of the app's latest toast (its own view, or a plain one), or null. */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // A toast with no custom view falls back to Robolectric's recorded plain text, and so does
        // the case of no toast at all. A toast built on the app's layout is read from its
        // tv_message view instead.
        return toast == null || toast.getView() == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.tv_message)).getText().toString();
    }

    /** The list of the fragment shown at a pager position (ViewPager2 tags them "f" + id). */
    static RecyclerView list(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null while the fragment is not attached or has no view yet, so pollers can call
        // it repeatedly. The cast assumes the fragment's root view is itself the RecyclerView.
        return fragment == null || fragment.getView() == null ? null : (RecyclerView) fragment.getView();
    }

    /** The first item cell of the first page's list, once loaded (view type 3: an item). */
    static View firstCell(FragmentActivity activity) {
        // The list is looked up again on each check, because the fragment and its view can be
        // replaced between polls. All three conditions must hold together, so any other view type
        // at position 0 keeps the wait going.
        AppMain.waitFor(() -> list(activity, "f0") != null && list(activity, "f0").getChildCount() > 0
                && list(activity, "f0").getAdapter().getItemViewType(0) == 3);
        // Returns the child at position 0, the one whose view type the wait has just checked.
        return list(activity, "f0").getChildAt(0);
    }

    /** Waits for the first tab's templates and taps the first: the production page it opens. */
    static AIProductionActivity firstTemplate(MelriVanHomeActivity home) {
        firstCell(home).performClick();
        return (AIProductionActivity) AppMain.next(home);
    }

    /** Makes with no photo known: the picker, and the cloud album chosen in it, one photo picked. */
    static void makeWithCloudPhoto(AIProductionActivity production) {
        production.findViewById(R.id.btn_make).performClick();
        // With no photo known, Make opens a chooser dialog. Its drive-photo button leads to the
        // cloud album, whose first cell is then picked in the same way as a template.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_drive_photo_btn).performClick();
        FragmentActivity album = (FragmentActivity) AppMain.next(production);
        firstCell(album).performClick();
        Activity preview = AppMain.next(album);
        preview.findViewById(R.id.btn_ok).performClick();
        // The returned activity is ignored; this only waits for production to come to the front
        // again, so callers can watch its waiting dialog.
        AppMain.next(preview); // page_ai_production again (clear top), the page that waits
    }

    @Test
    public void aiPictureListsTheCategoriesAndACloudPhotoBecomesAnAiImage() throws Exception {
        MelriVanHomeActivity home = effectHome(tmp, R.id.iv_photos);
        TabLayout tabs = home.findViewById(R.id.effects_tabs);
        // Both conditions are needed, because the tab count can already be set while the loading
        // view still covers the page.
        AppMain.waitFor(() -> tabs.getTabCount() == 2 && home.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals("Cartoon", tabs.getTabAt(0).getText());

        AIProductionActivity production = firstTemplate(home);
        assertEquals("Cartoon 1", ((TextView) production.findViewById(R.id.tv_material_name)).getText().toString());
        // The index reads position over count, so the first template opens at 1 of 3.
        assertEquals("1/3", ((TextView) production.findViewById(R.id.tv_page_index)).getText().toString());

        makeWithCloudPhoto(production);
        // Read right after the make: the latest dialog is the waiting one, which the next
        // assertion identifies by its waiting_title view.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.findViewById(R.id.waiting_title) != null);
        // The waiting dialog closing marks the end of the task; the result page is read only after
        // that.
        AppMain.waitFor(() -> !waiting.isShowing());
        AIImageResultActivity result = (AIImageResultActivity) AppMain.next(production);
        assertEquals("1/1", ((TextView) result.findViewById(R.id.page_indicator)).getText().toString());
        // Two files on the drive: the seeded cat.jpg and the generated image.
        assertEquals(2, AppMain.drive.fids().size());

        result.findViewById(R.id.download_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_start_download) != null);
        result.findViewById(R.id.again_button).performClick();
        // Again finishes the result page.
        assertTrue(result.isFinishing());
    }
}
