/*
 * Posts tasks through MainThreadDispatcher by priority number, with the thread pool off, and
 * records the thread each task ran on. Priority 0 runs at once on the thread named
 * BackgroundHandler. Priority 2 and the idle task wait on the main looper until the test idles it.
 */
package dispatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainThreadDispatcherTest {

    @Test
    public void tasksRunOnTheThreadTheirNumberNames() throws Exception {
        MainThreadDispatcher.setUseThreadPool(false);
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch background = new CountDownLatch(1);
        MainThreadDispatcher.post(0, () -> {
            ran.add("0 on " + Thread.currentThread().getName());
            background.countDown();
        });
        MainThreadDispatcher.postIdle(() -> ran.add("idle"));
        MainThreadDispatcher.post(2, () -> ran.add("2 on main " + (Looper.myLooper() == Looper.getMainLooper())));
        background.await(5, TimeUnit.SECONDS);
        // Tasks for the main looper are queued but have not run, because the looper has not been
        // idled yet.
        assertEquals("[0 on BackgroundHandler]", ran.toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The idle task comes after priority 2: it runs only once the main queue is empty.
        assertEquals("[0 on BackgroundHandler, 2 on main true, idle]", ran.toString());
    }
}
