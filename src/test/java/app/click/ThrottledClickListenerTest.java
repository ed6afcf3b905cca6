/*
 * Checks that ThrottledClickListener forwards a click and drops any further click within 600 ms of
 * it. Time is measured on Robolectric's system clock, which the test advances by hand.
 */
package app.click;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThrottledClickListenerTest {

    @Test
    public void clicksWithin600MsOfTheLastForwardedOneAreDropped() {
        AtomicInteger clicks = new AtomicInteger();
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new ThrottledClickListener(v -> clicks.incrementAndGet()));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        // A click exactly 600 ms after the forwarded one is still dropped, so the window includes
        // its end.
        view.performClick();
        assertEquals(1, clicks.get());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        // At 601 ms the window has passed, and the click is forwarded.
        view.performClick();
        assertEquals(2, clicks.get());
    }
}
