/*
 * Checks that the AI effect home recovers after being recreated. It opens the home from the photos
 * entry using the shared helpers in AIEffectHomeTest and waits until the first page lists a
 * template. It then recreates the activity, finds the new instance through LifeRouterPotion's
 * current activity, and waits for its tabs and first template cell again.
 */
package com.bririlin.clouddrive.watch.melrivan;

import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.effectHome;
import static com.bririlin.clouddrive.watch.melrivan.AIEffectHomeTest.firstCell;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.melrivan.home.view.MelriVanHomeActivity;
import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import res.R;

/** The effect home re-created (a configuration change) gets its template lists back. */
@RunWith(RobolectricTestRunner.class)
public class AIEffectHomeRecreateTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aRecreatedEffectHomeListsItsTemplatesAgain() throws Exception {
        MelriVanHomeActivity home = effectHome(tmp, R.id.iv_photos);
        // Waiting for a loaded cell first means the recreate happens on a home that has already
        // fetched its lists, not on one still loading.
        firstCell(home);
        home.recreate();
        // recreate() replaces the instance, so the test polls until the tracked current activity
        // is a different object before it casts it.
        AppMain.waitFor(() -> LifeRouterPotion.INSTANCE.getCurrentActivity() != home);
        MelriVanHomeActivity again = (MelriVanHomeActivity) LifeRouterPotion.INSTANCE.getCurrentActivity();
        TabLayout tabs = again.findViewById(R.id.effects_tabs);
        // Both tabs must come back before the first page's list is checked again, because
        // firstCell reads the new instance's fragment under the same "f0" tag.
        AppMain.waitFor(() -> tabs.getTabCount() == 2);
        firstCell(again);
    }
}
