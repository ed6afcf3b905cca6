package download.task2;

import android.text.TextUtils;

import app.download.DownloadLog;
import com.uc.browser.download.downloader.CreateTaskInfo;
import com.uc.browser.download.downloader.impl.segment.Segment;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class WorkerFactory {

    private WorkerConfig config;
    private HashMap<Integer, WorkerConfig> snapshots;
    private int snapshotCount = 0;

    public WorkerFactory() {
        this.snapshots = new HashMap();
        this.config = new WorkerConfig();
    }

    /**
     * Undoes the last adjustment, saves a copy and changes the settings for this error. With
     * maxRetry 9, a 4xx at retry 4 or 5 sets useOriginalUrl and retry 6 clears it.
     */
    public void adjustConfig(int errorCode, int currentRetry, int maxRetry) {
        restoreConfig();
        WorkerConfig newConfig = this.config.clone();
        int count = this.snapshotCount + 1;
        this.snapshotCount = count;
        this.snapshots.put(count, newConfig);

        boolean usePrimaryDownload = false;
        if (errorCode >= 400 && errorCode < 500 || errorCode == 610 || errorCode == 608) {
            usePrimaryDownload = true;
        }

        if (usePrimaryDownload && currentRetry > maxRetry / 3) {
            this.config.useOriginalUrl = (currentRetry % 3) != 0;
        }

        // Codes 801-823 turn the proxy off on retries 1, 4, 7.
        if (errorCode >= 801 && errorCode <= 823) {
            this.config.useProxy = (currentRetry % 3) != 1;
        }

        boolean useReferer = false;
        if (errorCode == 606 || (errorCode >= 400 && errorCode < 500 || errorCode == 610 || errorCode== 608)) {
            useReferer = true;
        }

        if (useReferer != false) {
            // Referer is sent on odd retries and dropped on even ones.
            this.config.useReferer = (currentRetry % 2) == 0 ? false : true;
        }
    }


    /**
     * Only the latest saved copy is restored; if none exists the current settings stay.
     */
    public void restoreConfig() {

        int count = this.snapshotCount;
        WorkerConfig savedConfig = this.snapshots.remove(Integer.valueOf(count));

        if (savedConfig != null) {
            this.config = savedConfig;
        }
    }
    public DownloadWorker createWorker(Segment segment, CreateTaskInfo taskInfo, int maxRetries, File dstFile, long expectedLength, DownloadWorker.WorkerListener listener, int rangeEndOffset) {
        String originalUrl = taskInfo.url;
        String url;

        if (this.config.useOriginalUrl) {
            // no replacement link is available, so the task url is kept
            url = null;
            // url is always null here, so this branch never runs and the task URL is always used.
            if (!TextUtils.isEmpty(url)) {
                StringBuilder sb = new StringBuilder();
                sb.append("[WorkerCreator] replace link to original:");
                sb.append(url);
                sb.append(" from:");
                sb.append(taskInfo.url);
                DownloadLog.info(sb.toString());
            } else {
                url = originalUrl;
            }
        } else {
            url = originalUrl;
        }

        DownloadWorker worker = new DownloadWorker(url, segment, taskInfo, maxRetries, dstFile, expectedLength, listener);

        worker.setOriginalUrlUsed(this.config.useOriginalUrl);

        worker.setKeepReferer(this.config.useReferer);

        worker.setUseProxy(this.config.useProxy);
        worker.setRangeEndOffset(rangeEndOffset);

        StringBuilder message = new StringBuilder();
        message.append("[ConfigWorker] useOriginUrl: %s, useRefer: %s, useProxy: %s, rangeEndOffset: %d");

        DownloadLog.info(String.format(Locale.ENGLISH, message.toString(),
                this.config.useOriginalUrl,
                this.config.useReferer,
                this.config.useProxy,
                rangeEndOffset));

        return worker;
    }
}
