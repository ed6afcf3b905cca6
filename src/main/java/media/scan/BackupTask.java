/*
 * Carries one page of media from a background query to the main thread and hands it to
 * BackupManager. In upload mode the page's URI strings go to getRemainBackupCount with the
 * caller's callback; otherwise the item list goes to startBackupTask. A page that isn't the last
 * then asks the loader to query the next page on a new thread, so the pages of one chain are
 * handed over in order.
 */
package media.scan;

import com.uc.clouddrive.backup.BackupManager;
import com.uc.clouddrive.common.UploadJNICallback;

import java.util.List;

import org.json.JSONArray;

public final class BackupTask implements Runnable {
    public final MediaLoader loader;
    public final boolean isUpload;
    public final String mediaType;
    public final int page;
    public final boolean isLastPage;
    public final JSONArray uris;
    public final UploadJNICallback callback;
    public final List items;
    public final int nextPage;
    public final int pageCount;
    public final int pageSize;
    public final boolean api29;

    @Override
    public final void run() {
        BackupManager backupManager = BackupManager.getInstance();
        // isUpload carries queryPage's preload flag, so in this branch only uris was filled and
        // items is empty.
        if (isUpload) {
            backupManager.getRemainBackupCount(mediaType, page, isLastPage, uris.toString(), callback);
        } else {
            backupManager.startBackupTask(mediaType, page, isLastPage, items);
        }

        if (!isLastPage) {
            loader.loadPageAsync(mediaType, nextPage, pageCount, pageSize, api29, isUpload, callback);
        }
    }

    public BackupTask(MediaLoader loader, boolean isUpload, String mediaType, int page, boolean isLastPage, JSONArray uris, UploadJNICallback callback, List items, int nextPage, int pageCount, int pageSize, boolean api29) {
        this.loader = loader;
        this.isUpload = isUpload;
        this.mediaType = mediaType;
        this.page = page;
        this.isLastPage = isLastPage;
        this.uris = uris;
        this.callback = callback;
        this.items = items;
        this.nextPage = nextPage;
        this.pageCount = pageCount;
        this.pageSize = pageSize;
        this.api29 = api29;
    }
}
