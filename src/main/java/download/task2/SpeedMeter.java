package download.task2;

import android.os.SystemClock;

import app.core.TaskScheduler;

/**
 * Measures download speed from byte counts reported through addBytes, averaged over two sliding
 * windows of samples.
 */
public class SpeedMeter implements SpeedMonitor {

    private static class Window2 {
        private long totalBytes;

        private long totalTime ;

        /**
         * Negative time and size are allowed; they subtract a sample that has left the window.
         */
        static void addSample(Window2 window2, long time, long size) {
                Window2 w = window2;
                w.totalBytes += size;
                w.totalTime += time;
         }

        /**
         * Bytes per second, truncated: 5000 bytes over 2500 ms gives 5000 / 2.5 = 2000.
         */
        static long computeSpeed(Window2 window2) {
            Window2 w = window2;

            // An empty window, or one whose time has been fully subtracted, reports 0 instead of
            // dividing by zero.
            if (w.totalTime > 0)
                return (long)((float)w.totalBytes / ((float)w.totalTime / 1000.0F));

            return  0L;
        }

        private Window2() {
            this.totalBytes = 0L;
            this.totalTime = 0L;
        }
    }

    /**
     * Holds the most recent samples; one slot more than requested so the sample just leaving a
     * window of that length is still readable.
     */
    private static class RingBuffer {

        private final int capacity;

        private int size = 0;
        private int head = 0;

        public void add(long time, long size) {
            RingBuffer b = this;
            b.elapsedTimes[head] = time;
            b.byteCounts[head] = size;

            b.head = (b.head + 1) % b.capacity;

            if (b.size < b.capacity) {
                b.size += 1;
            }
        }

        /**
         * Returns the slot i steps behind the newest sample, where 0 is the newest sample, or
         * -1 when fewer than i + 1 samples exist.
         */
        static int indexBack(RingBuffer ringBuffer, int i) {
            RingBuffer r = ringBuffer;
            if (i >= r.size) {
                return -1;
            }
            // Adding capacity keeps the sum non-negative before the modulo; i is below size, and
            // size never exceeds capacity.
            return (r.head + r.capacity - 1 - i) % r.capacity;
        }

        private final long[] elapsedTimes;
        private final long[] byteCounts;

        RingBuffer(int count) {
            this.capacity = count + 1;
            this.elapsedTimes = new long[this.capacity];
            this.byteCounts = new long[this.capacity];
        }
    }
        private SpeedMonitor.Listener listener;
        /**
         * Capacity 8, so indexBack can reach 7 samples back.
         */
        private RingBuffer samples = new RingBuffer(7);
        private Window2 shortWindow = new Window2();
        private Window2 longWindow = new Window2();
        private int speed;
        private long bytesPending;
        private long lastUpdateTime;
        private long deadline = 0L;
        /**
         * Fires at the deadline; when bytes have pushed the deadline later it re-posts itself
         * instead of resetting, so one timer covers a stream of updates.
         */
        private Runnable timeoutTask = new Runnable() {
            public void run() {
                long now = SystemClock.uptimeMillis();
                if (now < SpeedMeter.this.deadline) {
                    TaskScheduler.getInstance().postAtTime(SpeedMeter.this.timeoutTask, SpeedMeter.this.deadline);
                } else {
                    SpeedMeter.this.reset();
                    ((DownloadTask)SpeedMeter.this.listener).postReceivingCheck();
                }
            }
        };

    public SpeedMeter() {
    }

    /**
     * Removes the pending timer and clears the deadline, so the next addBytes posts a fresh timer.
     */
    public void reset() {
        this.speed = 0;
        TaskScheduler.getInstance().removeCallbacks(this.timeoutTask);
        this.deadline = 0L;
    }

    /**
     * Does nothing until a listener is set, so bytes added before then are not counted.
     */
    public void addBytes(int count) {
        SpeedMonitor.Listener listener = this.listener;
        if (listener == null) {
            return;
        }
        this.bytesPending += count;

        long prevUpdTime = this.lastUpdateTime;
        long now = SystemClock.uptimeMillis();

        // The first call only starts the clock; its bytes stay pending for the first sample.
        if (prevUpdTime == 0L) {
            this.lastUpdateTime = now;
            return;
        }

        long elapsed = now - prevUpdTime;
        long oldDeadline = this.deadline;
        // Every call pushes the timeout 3 s ahead, but only posts a timer when none is scheduled
        // (deadline 0).
        this.deadline = (long) SystemClock.uptimeMillis() + 3000L;
        if (oldDeadline == 0L) {
            TaskScheduler.getInstance().postAtTime(this.timeoutTask, this.deadline);
        }
        // Samples are taken at most about once a second; shorter gaps keep accumulating in
        // bytesPending.
        if (elapsed < 1000) {
            return;
        }

        this.samples.add(elapsed, this.bytesPending);
        Window2.addSample(shortWindow, elapsed, this.bytesPending);
        Window2.addSample(longWindow, elapsed, this.bytesPending);
        this.lastUpdateTime = now;
        this.bytesPending = 0;

        // remove the sample that has dropped out of each averaging window
        int idx = RingBuffer.indexBack(samples, 7);
        if (idx >= 0) {
            // Each window subtracts the sample that falls out of it.
            Window2.addSample(shortWindow, -this.samples.elapsedTimes[idx], -this.samples.byteCounts[idx]);
        }

        idx = RingBuffer.indexBack(samples, 3);
        if (idx >= 0) {
            Window2.addSample(this.longWindow, -this.samples.elapsedTimes[idx], -this.samples.byteCounts[idx]);
        }

        long shortSpeed = Window2.computeSpeed(shortWindow);
        long longSpeed = Window2.computeSpeed(longWindow);
        // The larger of the two averages is reported.
        this.speed = (int)Math.max(shortSpeed, longSpeed);

        ((DownloadTask)this.listener).postReceivingCheck();
    }

    public int getSpeed() {
        return this.speed;
    }

    public void setListener(SpeedMonitor.Listener l) {
        this.listener = l;
    }
}
