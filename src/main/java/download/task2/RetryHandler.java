package download.task2;

import android.content.Context;

import app.download.DownloadContext;
import app.download.DownloadLog;
import app.core.NetworkUtil;

/**
 * Counts task-level retries; shouldRetry returns a delay in ms, or -1 to stop.
 */
public class RetryHandler {
    private int maxRetries = 3;
    private int retryCount = 0;


    public int getRetryCount() {
        return this.retryCount;
    }



    public int getMaxRetries() {
        return this.maxRetries;
    }


    public void resetRetryCount() {
        this.retryCount = 0;
    }


    public void setMaxRetries(int maxCount) {
        this.maxRetries = maxCount;
    }



    public int shouldRetry(int errorCode) {

        Context context = DownloadContext.getAppContext();
        boolean networkConnected  = NetworkUtil.isNetworkConnected(context);

        StringBuilder sb = new StringBuilder();
        sb.append("shouldRetry errorCode:");
        sb.append(errorCode);
        sb.append(" netWorkConnected:");
        sb.append(networkConnected);
        DownloadLog.info(sb.toString());

        // With no network nothing is retried and the count is left unchanged.
        if (networkConnected != true) {
            return -1;
        }

        // These codes, and file I/O codes 700-799, are never retried.
        if (errorCode == 601 || errorCode == 602 || errorCode == 612 || errorCode == 803) {
            return -1;
        } else if (errorCode >= 700 && errorCode <= 799) {
            DownloadLog.info("FILE IO ERROR, NO NEED RETRY");
            return -1;
        } else if (this.retryCount < this.maxRetries) {
            // The count is raised before the delay is returned, so with maxRetries 3 the fourth
            // call returns -1.
            this.retryCount++;
            int interval = 3000;

            sb.setLength(0);
            sb.append("RetryHandler retry count:");
            sb.append(this.retryCount);
            sb.append(" retry, delay:");
            sb.append(interval);
            DownloadLog.info(sb.toString());

            return interval;
        } else {
            DownloadLog.info("Retry reached to max count, no need retry");
            return -1;
        }
    }
}
