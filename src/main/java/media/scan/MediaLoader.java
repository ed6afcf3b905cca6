/*
 * Reads image or video rows from the MediaStore one page at a time on worker threads, keeping only
 * paths in camera, screenshot, video and panorama folders. Each page goes to the main thread as a
 * BackupTask, and that task starts the query for the following page. init sets up a MediaScanner
 * and two watchers that get new camera and video files into the MediaStore. init must run before
 * any query or scan, because it stores the Context and creates the main-thread Handler that
 * queryPage and count depend on.
 */
package media.scan;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.uc.clouddrive.common.UploadJNICallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import media.MediaItem;

import org.json.JSONArray;

public class MediaLoader {
    /**
     * sortOrder and sourceTag are copied onto every MediaItem that queryPage builds.
     */
    private int sortOrder = 0;
    private String sourceTag;
    private Handler handler;
    MediaScanner scanner;
    Context context;
    MediaDirObserver cameraObserver;
    MediaDirObserver videoObserver;

    public static MediaLoader getInstance() {
        return MediaLoader.Holder.instance;
    }
    /**
     * A repeated call replaces the context, handler, settings and scanner, but the watchers are
     * created only on the first call, so they keep sending files to the first scanner.
     */
    public void init(Context context, int sortOrder, String sourceTag, ScanListener listener) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.sortOrder = sortOrder;
        this.sourceTag = sourceTag;
        scanner = new MediaScanner(this.context, listener);
        // Watches DCIM/Camera for files that are closed after writing, and passes each one to the
        // scanner.
        if (cameraObserver == null) {
            cameraObserver = new MediaDirObserver(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getPath(), scanner);
            cameraObserver.startWatching();
        }
        if (videoObserver == null) {
            videoObserver = new MediaDirObserver(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Video").getPath(), scanner);
            videoObserver.startWatching();
        }
    }
    public void startScanIfIdle() {
        // A finished scanner is never started again, and one already scanning is not started
        // twice.
        // Before init there is no scanner and nothing to scan.
        if (scanner != null && !scanner.isFinished()) {
            if (!scanner.isScanning()) {
                scanner.startScan();
            }
        }
    }
    /**
     * Runs the query on the calling thread, which is a worker thread from loadPageAsync. It posts
     * one BackupTask when a cursor comes back, and none when the query returns null. With preload
     * it collects location strings into a JSON array; without it, it builds MediaItems. api29
     * picks the _data file path over a content URI built from _id.
     */
    public static void queryPage(MediaLoader loader, String type, int page, int pageSize, boolean preload, boolean api29, int pageCount, UploadJNICallback callback) {
        Uri uri;
        // Any type other than "IMAGE", including null, is queried as video.
        if (Objects.equals(type, "IMAGE")) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }

        ArrayList list = new ArrayList<>();
        JSONArray uris = new JSONArray();
        ContentResolver resolver = loader.context.getContentResolver();
        String[] projection = new String[]{"_id", "width", "height", "title", "date_modified", "_data", "_size", "_display_name", "date_added", "mime_type"};
        boolean isImage = Objects.equals(type, "IMAGE");
        String selection;
        if (isImage) {
            selection = "_data LIKE ? OR _data LIKE ? OR _data LIKE ? OR _data LIKE ?";
        } else {
            selection = "_data LIKE ? OR _data LIKE ? OR _data LIKE ? OR _data LIKE ?";
        }

        String[] selectionArgs = new String[]{"%DCIM/Camera/%", "%/Screenshots/%", "%DCIM/Video/%", "%DCIM/Panorama/%"};
        // No sort order is passed, so pages are cut by row position in the provider's default
        // order.
        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            // Skip to the first row of the page, e.g. page 2 with pageSize 50 starts at row 100.
            if (cursor.moveToPosition(page * pageSize)) {
                Long latestModifyTime = 0L;
                int count = 0;

                // The loop reads at most pageSize rows because count is checked after each
                // moveToNext: starting at row 100 with pageSize 50, it reads rows 100 to 149 and
                // stops.
                do {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                    int width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                    int height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                    int modifyTime = cursor.getInt(cursor.getColumnIndexOrThrow("date_modified"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("date_added"));
                    cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    if (preload) {
                        // Without api29 the string is the content URI with the row id appended as
                        // the last path segment.
                        uris.put(api29 ? cursor.getString(cursor.getColumnIndexOrThrow("_data"))
                                : String.valueOf(Uri.withAppendedPath(uri, String.valueOf(id))));
                    } else {
                        MediaItem item = new MediaItem();
                        if (api29) {
                            item.setPath(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                        } else {
                            item.setUri(Uri.withAppendedPath(uri, String.valueOf(id)));
                        }

                        // date_modified is in seconds, and the long literal widens the product
                        // before multiplying, so 1000 s becomes 1000000 ms without int overflow.
                        Long modifyTimeMillis = modifyTime * 1000L;
                        // Keeps the newest modify time in the page; it starts at 0, so the first
                        // item always sets it.
                        if (latestModifyTime <= 0L || latestModifyTime < modifyTimeMillis) {
                            latestModifyTime = modifyTimeMillis;
                        }

                        item.setName(displayName);
                        item.setWidth(width);
                        item.setHeight(height);
                        item.setModifyTime(modifyTimeMillis);
                        // The create time is set to the modify time as well.
                        item.setCreateTime(modifyTimeMillis);
                        item.setMediaType(type);
                        item.setSize(size);
                        item.setSourceTag(loader.sourceTag);
                        item.setSortOrder(loader.sortOrder);
                        list.add(item);
                    }

                    count++;
                } while (cursor.moveToNext() && count < pageSize);

                // With pageCount 3, page 2 gives nextPage 3, so isLastPage is true and the chain
                // stops there.
                int nextPage = page + 1;
                boolean isLastPage = nextPage >= pageCount;
                if (!preload) {
                    // If the newest item was changed within the last two seconds, wait out that
                    // gap before handing the page over (an item dated in the future is not waited for).
                    Long delta = System.currentTimeMillis() - latestModifyTime;
                    if (delta >= 0L && delta <= 2000L) {
                        try {
                            Thread.sleep(delta);
                        } catch (InterruptedException e) {
                            // The interrupt is rethrown unchecked, which ends this worker thread
                            // without posting the page.
                            throw new RuntimeException(e);
                        }
                    }
                }

                // Posted to the main looper, so the BackupManager calls and the start of the next
                // page both run on the main thread.
                loader.handler.post(new BackupTask(loader, preload, type, page, isLastPage, uris, callback, list, nextPage, pageCount, pageSize, api29));
            } else {
                // No rows from here on (e.g. no media of this type): hand on an empty last page,
                // so the engine still answers and the counts reach zero.
                loader.handler.post(new BackupTask(loader, preload, type, page, true, uris, callback, list, page + 1, pageCount, pageSize, api29));
            }
        }

        // Closed after posting; the posted task holds only the collected list and array, not the
        // cursor.
        if (cursor != null) {
            cursor.close();
        }
    }
    /**
     * The page count is rounded up: 120 items with pageSize 50 give 3 pages. With 0 items the
     * count is 0, page 0 has no first row, and a single empty last page is posted. This entry runs
     * in preload mode with api29 true, so the callback gets file paths.
     */
    public void loadAll(String type, int pageSize, UploadJNICallback callback) {
        int itemCount = count(type);
        int pageCount = (int) Math.ceil((double) itemCount / pageSize);

        loadPageAsync(type, 0, pageCount, pageSize, true, true, callback);
    }
    /**
     * Same paging as loadAll, but it builds MediaItems and has no callback, so each page reaches
     * startBackupTask.
     */
    public void loadPage(String type, int pageSize, boolean api29) {
        int itemCount = count(type);
        int pageCount = (int) Math.ceil((double) itemCount / pageSize);
        loadPageAsync(type, 0, pageCount, pageSize, api29, false, null);
    }
    /**
     * Each page gets a new thread. The next thread starts only from the main thread after the
     * previous page's BackupTask has run, so the queries of one chain don't overlap.
     */
    void loadPageAsync(String mediaType, int page, int pageCount, int pageSize, boolean api29, boolean preload, UploadJNICallback callback) {
        new Thread(() -> {
            queryPage(MediaLoader.this, mediaType, page, pageSize, preload, api29, pageCount, callback);
        }).start();
    }
    /**
     * Uses the same filter as queryPage and returns 0 when the query gives no cursor or throws an
     * Exception. If getCount fails, the cursor is closed, any close failure is attached as
     * suppressed, and the failure is rethrown. An Exception then lands in the catch below and
     * yields 0, while an Error propagates to the caller.
     */
    int count(String type) {
        String[] projection = new String[]{"_data"};
        Uri contentUri = Objects.equals(type, "IMAGE") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try {
            ContentResolver resolver = this.context.getContentResolver();
            String selection;
            if (Objects.equals(type, "IMAGE")) {
                selection = "_data LIKE ? OR _data LIKE ? OR _data LIKE ? OR _data LIKE ?";
            } else {
                selection = "_data LIKE ? OR _data LIKE ? OR _data LIKE ? OR _data LIKE ?";
            }

            Cursor cursor = resolver.query(contentUri, projection, selection, new String[]{"%DCIM/Camera/%", "%/Screenshots/%", "%DCIM/Video/%", "%DCIM/Panorama/%"}, null);

            if (cursor != null) {
                int itemCount;
                try {
                    itemCount = cursor.getCount();
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }

                    throw e;
                }

                cursor.close();
                return itemCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * The holder class is initialised on first access to getInstance, so the single instance is
     * created lazily, and the JVM's class initialisation makes that thread-safe.
     */
    private static final class Holder {
        private static final MediaLoader instance = new MediaLoader();

    }
}
