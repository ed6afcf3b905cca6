/*
 * Maps route name strings to Activity classes for page navigation. The routes are held in one
 * read-only Map that the INSTANCE singleton and a static field share.
 */
package com.bririlin.clouddrive.watch.apiimpl;

import android.app.Activity;

import com.bririlin.clouddrive.watch.account.login.ui.LoginActivity;
import com.bririlin.clouddrive.watch.melrivan.home.view.MelriVanHomeActivity;
import com.bririlin.clouddrive.watch.melrivan.production.view.AIImageResultActivity;
import com.bririlin.clouddrive.watch.melrivan.production.view.AIProductionActivity;
import com.bririlin.clouddrive.watch.album.AlbumActivity;
import com.bririlin.clouddrive.watch.album.commonpreview.AlbumPreviewActivity;
import com.bririlin.clouddrive.watch.backup.ui.BackupActivity;
import com.bririlin.clouddrive.watch.base.cms.test.CMSDataDetailActivity;
import com.bririlin.clouddrive.watch.home.ui.HomeActivity;
import com.bririlin.clouddrive.watch.profile.ui.AboutActivity;
import com.bririlin.clouddrive.watch.profile.ui.ProfileActivity;
import com.bririlin.clouddrive.watch.profile.ui.UseIntroActivity;
import com.bririlin.clouddrive.watch.video.view.VideoPlayerActivity;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class PageRouteRegistry {
    public static final PageRouteRegistry INSTANCE = new PageRouteRegistry();
    /**
     * Holds thirteen routes, each name listed once; mapOf would keep only the last value for a
     * repeated key and otherwise keeps insertion order. A name not listed here, such as
     * "page_settings", makes Map.get return null.
     */
    public static final Map<String, Class<? extends Activity>> activityRoutes = MapsKt.mapOf(new Pair<>("page_home", HomeActivity.class), new Pair<>("page_login", LoginActivity.class), new Pair<>("page_use_intro", UseIntroActivity.class), new Pair<>("page_personal_center", ProfileActivity.class), new Pair<>("page_about", AboutActivity.class), new Pair<>("page_ai_image", MelriVanHomeActivity.class), new Pair<>("page_ai_production", AIProductionActivity.class), new Pair<>("page_ai_image_result", AIImageResultActivity.class), new Pair<>("page_cloud_album", AlbumActivity.class), new Pair<>("page_backup", BackupActivity.class), new Pair<>("page_album_preview", AlbumPreviewActivity.class), new Pair<>("page_cloud_video_preview", VideoPlayerActivity.class), new Pair<>("cms_activity_config", CMSDataDetailActivity.class));

    private PageRouteRegistry() {
    }

    /**
     * Returns the same static map on every call, so a new route only needs a new pair in the field
     * above.
     */
    public final Map<String, Class<? extends Activity>> getActivityRoutes() {
        return activityRoutes;
    }
}
