/*
 * Checks the threading helpers under Robolectric. There the main looper only runs when the test
 * idles it, so idleMainUntil pumps it while waiting. The tests check three things: that
 * StatReporter maps each priority to a named handler thread, runs callbacks on the main thread and
 * sends a task's exception to TaskManager's error callback; that TaskManager runs tasks with one
 * scheduler or without it; and that both executor types run work.
 */
package misc

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import threading.DefaultExecutor
import threading.NamedHandler
import threading.StatReporter
import threading.TaskManager
import threading.TimingExecutor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThreadingTest {
    /**
     * Waits for up to 200 passes of 10 ms each, about 2 seconds, idling the main looper on each
     * pass so that queued callbacks run. It returns early once done is true and never fails by
     * itself; the caller's assert reports a timeout.
     */
    private fun idleMainUntil(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun statReporterPostsByPriorityAndCallsBack() {
        val names = ConcurrentHashMap<Int, String>()
        val latch = CountDownLatch(3)
        // Priorities 0, 1 and 3 each expect their own thread name, and the latch of 3 waits until
        // all three tasks have run.
        for (p in listOf(0, 1, 3)) {
            StatReporter.postTask(p, null, { names[p] = Thread.currentThread().name; latch.countDown() }, null, false, 0)
        }
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        assertEquals(mapOf(0 to "BackgroundHandler", 1 to "WorkHandler", 3 to "sNormalHandler"), names.toMap())

        var calledOn: Thread? = null
        // The callback is expected on the main looper's thread, so it runs only when the test
        // idles that looper.
        StatReporter.postTask(1, null, {}, { calledOn = Thread.currentThread() }, false, 0)
        idleMainUntil { calledOn != null }
        assertEquals(Looper.getMainLooper().thread, calledOn)

        // A task that throws is reported and gets no callback.
        val errors = LinkedBlockingQueue<Throwable>()
        // The error callback is set on TaskManager, but a failing StatReporter task is reported
        // through it too.
        TaskManager.setErrorCallback { errors.add(it) }
        var failedCalledBack = false
        StatReporter.postTask(1, null, { throw IllegalStateException("lost") }, { failedCalledBack = true }, false, 0)
        assertEquals("lost", errors.poll(5, TimeUnit.SECONDS)?.message)
        // Idling once lets any callback that was wrongly posted run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!failedCalledBack)
        assertTrue(NamedHandler("x", Looper.getMainLooper()).toString().contains("(x)"))
    }

    @Test
    fun taskManagerRunsOnSchedulerOrPoolAndReportsErrors() {
        val errors = LinkedBlockingQueue<Throwable>()
        TaskManager.setErrorCallback { errors.add(it) }
        var thread: String? = null
        // The task sets thread on a worker, so the poll waits for that thread, not for the main
        // looper.
        TaskManager.postTask({ thread = Thread.currentThread().name }, { }, 0)
        idleMainUntil { thread != null }
        assertTrue(thread!!.startsWith("TM_IO"))

        // With one scheduler turned off and a delay of 10, the error must still reach the
        // callback.
        TaskManager.setUseOneScheduler(false)
        TaskManager.postTask({ throw IllegalStateException("boom") }, null, 10)
        assertEquals("boom", errors.poll(5, TimeUnit.SECONDS)?.message)
        TaskManager.setUseOneScheduler(true)
        TaskManager.postTask({ throw IllegalStateException("again") }, null, 0)
        assertEquals("again", errors.poll(5, TimeUnit.SECONDS)?.message)
    }

    @Test
    fun executorsRunTasks() {
        val ran = CountDownLatch(2)
        // Core and maximum size of 1 with a keep-alive of 0 give a single worker thread.
        val timing = TimingExecutor("t", 1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())
        timing.execute { ran.countDown() }
        val pool = object : DefaultExecutor() {}
        pool.execute { ran.countDown() }
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        // Shutting down stops the executors' threads from outliving the test.
        timing.shutdown(); pool.shutdown()
    }
}
