package shadows.download;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the host's download service (Robolectric's shadow only records requests): each
 * request enqueued is fetched on a thread of its own with its headers to its destination file; its
 * status goes RUNNING, then SUCCESSFUL or FAILED, and ACTION_DOWNLOAD_COMPLETE is broadcast.
 */
@Implements(DownloadManager.class)
public class ShadowDownloadManager extends org.robolectric.shadows.ShadowDownloadManager {

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest shadow = Shadow.extract(request);
        // Goes straight to RUNNING on a thread of its own, with no PENDING phase, and ignores the
        // request's allowed network types, which Android's download service waits for.
        shadow.setStatus(DownloadManager.STATUS_RUNNING);
        new Thread(() -> {
            shadow.setStatus(fetch(shadow) ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
            new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)));
        }, "download-" + id).start();
        return id;
    }

    private static boolean fetch(ShadowRequest request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            for (Pair<String, String> header : request.getRequestHeaders()) {
                connection.addRequestProperty(header.first, header.second);
            }
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            File target = new File(request.getDestination().getPath());
            target.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream()) {
                long size = Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                request.setTotalSize(size);
                request.setBytesSoFar(size);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
