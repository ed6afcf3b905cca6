/*
 * Checks how BatteryMonitor tells threshold listeners about the battery. A level of 20 is reported
 * once as low. A rise back above the threshold within five seconds updates the stored level
 * without a second call to the listener.
 */
package app.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.log.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryMonitorTest {

    /**
     * Broadcasts a discharging battery at the given level out of a scale of 100. It then idles the
     * main looper so the monitor's receiver has run before the caller asserts.
     */
    private static void battery(Application app, int level) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lowBatteryAtTwentyPercentIsToldOncePerFiveSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        List<String> heard = new ArrayList<>();
        BatteryMonitor.ThresholdListener listener = (low, level) -> heard.add(low + "@" + level);
        BatteryMonitor.getInstance().addThresholdListener(listener, false);

        // A level of 20 already counts as low, so the listener hears true with level 20.
        battery(app, 20);
        assertEquals("[true@20]", heard.toString());
        assertFalse(BatteryMonitor.isBatteryAboveThreshold());

        // Back above the threshold within 5 s: the level is kept, the change is not told yet.
        battery(app, 80);
        assertEquals(80, BatteryMonitor.getBatteryLevel());
        assertEquals(1, heard.size());

        // The monitor is a singleton, so the listener is removed to keep it from hearing
        // broadcasts in later tests.
        BatteryMonitor.getInstance().removeThresholdListener(listener);
    }
}
