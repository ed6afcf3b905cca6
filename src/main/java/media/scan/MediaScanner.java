/*
 * Gets the contents of DCIM/Camera and DCIM/Video indexed by the platform media scanner once, then
 * tells a ScanListener how many files it counted. startScan runs scanStorage on a background
 * thread. scanStorage counts the entries of both folders and submits each folder to
 * MediaScannerConnection. Completion callbacks are counted, and when the count reaches the total a
 * ScanFinishTask is posted to the main thread to set finished and notify the listener. scanFiles
 * is separate: it takes single files from the watchers and is not counted.
 */
package media.scan;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class MediaScanner {
    private final Context context;
    private Thread scanThread;
    /**
     * Incremented only by scanDirectory's completion callbacks, and compared against totalCount.
     */
    private int scannedCount;
    int totalCount;
    private boolean scanning;
    boolean finished;
    ScanListener listener;

    public static void scanStorage(MediaScanner scanner) {
        File cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File videosDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Video");

        // Counts the direct entries of both folders: 30 in Camera and 5 in Video give 35, and the
        // finish task is posted when the 35th completion arrives.
        scanner.totalCount = scanner.countFiles(cameraDir) + scanner.countFiles(videosDir);
        // Nothing to scan: no completion callback will come, so finish now.
        if (scanner.totalCount == 0) {
            // Uses the same 500 ms delay as the normal completion path.
            new Handler(Looper.getMainLooper()).postDelayed(new ScanFinishTask(scanner), 500L);
            return;
        }

        scanner.scanDirectory(cameraDir);
        scanner.scanDirectory(videosDir);
    }

    MediaScanner(Context context, ScanListener listener) {
        this.scannedCount = 0;
        this.totalCount = 0;
        this.scanning = false;
        this.finished = false;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns 0 for a null, missing or unreadable folder, or for a path that is not a folder;
     * otherwise it returns the number of direct entries.
     */
    private int countFiles(File directory) {
        if (directory == null) return 0;

        if (!directory.exists() || !directory.isDirectory()) {
            return 0;
        } else if (directory.listFiles() == null) {
            return 0;
        } else {
            File[] files = directory.listFiles();
            Objects.requireNonNull(files);
            return files.length;
        }
    }

    private void scanDirectory(File directory) {
        if (directory == null) return;

        if (!directory.exists() || !directory.isDirectory()) {
            return;
        } else if (directory.listFiles() == null) {
            return;
        } else {
            File[] files = directory.listFiles();
            if (files != null) {
                ArrayList<String> paths = new ArrayList<>();
                for (File file : files) {
                    paths.add(file.getPath());
                }

                if (paths.isEmpty()) {
                    return;
                }

                String[] pathArray = paths.toArray(new String[0]);
                MediaScannerConnection.OnScanCompletedListener completedListener = new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // Callbacks from both folders' requests raise the same counter, so the
                        // finish is detected only once both folders are done.
                        scannedCount++;
                        // Every counted file has been scanned: report on the main thread shortly after
                        if (scannedCount == totalCount) {
                            new Handler(Looper.getMainLooper()).postDelayed(new ScanFinishTask(MediaScanner.this), 500L);
                        }
                    }
                };
                MediaScannerConnection.scanFile(this.context, pathArray, null, completedListener);
            }

        }
    }
    public boolean isFinished() {
        return this.finished;
    }
    public boolean isScanning() {
        return this.scanning;
    }
    /**
     * No completion tracking here, so these scans never change scannedCount or finished; an empty
     * list returns without contacting the scanner.
     */
    public void scanFiles(ArrayList<String> items) {
        if (items.isEmpty()) {
            return;
        }

        String[] paths = items.toArray(new String[0]);
        MediaScannerConnection.OnScanCompletedListener completedListener = new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        };
        MediaScannerConnection.scanFile(this.context, paths, null, completedListener);
    }
    /**
     * scanning is set here and never cleared in this class, so each MediaScanner scans storage at
     * most once.
     */
    public void startScan() {
        if (!this.scanning && !this.finished) {
            this.scanning = true;
            this.scanThread = new Thread(() -> scanStorage(this));
            this.scanThread.setName("MediaScanner");
            this.scanThread.start();
        }
    }
}
