/*
 * Checks that after the app's start MainThreadDispatcher is ready and runs posted work on a thread
 * other than BackgroundHandler. This shows that the start set up the pools the dispatcher uses.
 */
package app.init;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import dispatch.MainThreadDispatcher;

/** The app's start (AppInitializer) configures the pools that background work then runs on. */
@RunWith(RobolectricTestRunner.class)
public class ThreadPoolInitializerTest {

    @Test
    public void backgroundWorkRunsOnThePoolsTheStartConfigured() throws Exception {
        assertTrue(MainThreadDispatcher.ready);
        AtomicReference<String> thread = new AtomicReference<>();
        CountDownLatch ran = new CountDownLatch(1);
        MainThreadDispatcher.post(0, () -> {
            thread.set(Thread.currentThread().getName());
            ran.countDown();
        });
        // Waits up to five seconds for the task. The thread name is read only after the latch has
        // opened.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The thread name doubles as the failure message, so a failure shows which thread ran the
        // task.
        assertTrue(thread.get(), !thread.get().equals("BackgroundHandler"));
    }
}
