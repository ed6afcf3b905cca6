package app.init;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.log.AppContextHolder;
import dispatch.MainThreadDispatcher;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadPoolInitializerTest {

    @Test
    public void backgroundWorkMovesToThePoolOnceConfigured() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ThreadPoolInitializer.initThreadPools();
        assertTrue(MainThreadDispatcher.ready);
        AtomicReference<String> thread = new AtomicReference<>();
        CountDownLatch ran = new CountDownLatch(1);
        MainThreadDispatcher.post(0, () -> {
            thread.set(Thread.currentThread().getName());
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(thread.get(), !thread.get().equals("BackgroundHandler"));
    }
}
