/*
 * Runs on the main thread to mark a MediaScanner finished, which makes later startScan calls do
 * nothing, then reports its totalCount to the listener if one is set.
 */
package media.scan;

public final class ScanFinishTask implements Runnable {
    public final MediaScanner outer;

    public ScanFinishTask(MediaScanner outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.finished = true;
        ScanListener listener = outer.listener;
        if (listener != null) {
            listener.onScanFinish(outer.totalCount);
        }
    }
}
