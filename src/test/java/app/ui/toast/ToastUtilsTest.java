/*
 * Starts the app and calls the toast and stats services it registers, as a page would. The toast
 * must use the app's own layout centred on screen. The stats parameters must merge the caller's
 * extras with the common ones as they stand while signed out and before analytics is set up.
 */
package app.ui.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.bririlin.clouddrive.watch.AppMain;
import com.bririlin.clouddrive.watch.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.stat.AnalyticsBridge;
import app.stat.StatsReporter;
import service.ServiceLocator;
import service.ToastService;

/** The toast and stats services the started app registers, as its pages call them. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void toastServiceShowsTheAppToastAndStatsCarryTheCommonParams() throws Exception {
        // startServers accepts null here, as no media folder is needed.
        AppMain.startServers(null);
        Activity launcher = AppMain.open("");
        ServiceLocator.get(ToastService.class).show(launcher, "已经是最后一张");
        Toast toast = ShadowToast.getLatestToast();
        // The message is read from the custom view's tv_message, so the toast must carry the app
        // layout, not a plain text toast.
        assertEquals("已经是最后一张", ((TextView) toast.getView().findViewById(R.id.tv_message)).getText().toString());
        // The toast is centred rather than placed at the default gravity.
        assertEquals(Gravity.CENTER, toast.getGravity());

        // AppStatImpl's common parameters go with every event; signed out and behind the closed
        // licence the ids are empty and the device id "0", and analytics holds its hits
        Map<String, String> extra = new HashMap<>();
        extra.put("btn_name", "confirm");
        // toParams keeps the caller's btn_name next to the common keys prd, app_version, uid and
        // qk_utdid.
        Map<String, String> params = StatsReporter.toParams(extra);
        assertEquals("confirm", params.get("btn_name"));
        assertEquals("watch_drive", params.get("prd"));
        assertEquals("1.1.0.5", params.get("app_version"));
        assertEquals("", params.get("uid"));
        assertEquals("0", params.get("qk_utdid"));
        // Nothing here runs the analytics setup, so it stays uninitialized.
        assertFalse(AnalyticsBridge.isInitialized());
    }
}
