package media.scan;

import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Watches one folder and asks the scanner to index each file once writing to it has finished.
 */
public class MediaDirObserver extends FileObserver {
    MediaScanner scanner;
    final String dir;
    public MediaDirObserver(String file, MediaScanner scanner) {
        super(file);
        this.dir = file;
        this.scanner = scanner;
    }
    @Override
    public void onEvent(int event, String path) {
        // The event can arrive without a file name; there is nothing to scan then.
        if (path == null) return;

        // A file in the watched folder was written and closed; the event names it relative to the folder
        if ((event & FileObserver.CLOSE_WRITE) != 0) {
            scanner.scanFiles(new ArrayList<>(Arrays.asList(new File(dir, path).getPath())));
        }
    }
}
