package app.adapter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.components.baselist.commonlist.CommonListAdapter;
import com.bumptech.glide.Glide;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The album's list (ItemAdapter) binds the drive's photos and pauses Glide while it scrolls. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerGlideScrollHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void lists(View v, List<RecyclerView> found) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof CommonListAdapter) {
            found.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), found);
        }
    }

    @Test
    public void albumListBindsThePhotosAndGlideWaitsWhileItScrolls() throws Exception {
        File media = tmp.newFolder("media");
        for (int i = 0; i < 3; i++) Files.write(new File(media, i + ".jpg").toPath(), new byte[100 + i]);
        AppMain.startServers(media);
        AppMain.signIn("13800000000");
        Activity album = AppMain.open("page_cloud_album");
        List<RecyclerView> found = new ArrayList<>();
        AppMain.waitFor(() -> {
            found.clear();
            lists(album.getWindow().getDecorView(), found);
            return !found.isEmpty() && found.get(0).getAdapter().getItemCount() >= 3;
        });
        RecyclerView list = found.get(0);

        // the list asks Glide for the requests of its page, as the album's fragment's context
        Context page = list.getContext();
        list.smoothScrollBy(0, 40);
        assertTrue(Glide.with(page).isPaused());
        AppMain.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !Glide.with(page).isPaused());
    }
}
