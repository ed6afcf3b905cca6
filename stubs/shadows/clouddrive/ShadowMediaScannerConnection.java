package shadows.clouddrive;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

import device.MediaStoreProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the watch's media scanner: indexes each file into the MediaStore stand-in and reports it done. */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScannerConnection {
    /**
     * Scans and calls back synchronously on the caller's thread, ignoring mimeTypes; Android's
     * scanFile returns at once and calls back later on another thread.
     */
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        MediaStoreProvider store = MediaStoreProvider.get();
        for (String path : paths) {
            Uri uri = store.index(new File(path));
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }
}
