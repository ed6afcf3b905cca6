package download.task2;

import android.text.TextUtils;

import buffer.ReadBuffer;
import app.download.DownloadContext;
import app.download.DownloadFactories;
import app.download.DownloadLog;
import app.core.HttpHeaders2;
import com.uc.browser.download.downloader.CreateTaskInfo;
import com.uc.browser.download.downloader.impl.connection.HttpDefine$RequestMethod;
import com.uc.browser.download.downloader.impl.connection.IConnection;
import com.uc.browser.download.downloader.impl.segment.Segment;
import filewriter.DefaultFileWriter;
import filewriter.FileWriter2;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Downloads one segment: opens the file writer at the segment start, builds and runs the
 * connection, checks the response and reports each event to its listener.
 */
public class DownloadWorker implements IConnection.Callback, FileWriter2.Callback {
    public static interface WorkerListener {
        public void onSegmentData(DownloadWorker worker, int segIndex, ReadBuffer buffer);

        public void onWorkerFinished(DownloadWorker worker);

        public void onWorkerError(DownloadWorker worker, int errorCode, String errorMsg);


        public void onWorkerResponse(DownloadWorker worker, int statusCode, long contentLength, long totalBytes, HashMap<String, String> headers);

        public void onWorkerRetry(DownloadWorker worker, int currentRetry);

        public void onWorkerCanceled(DownloadWorker worker);

        public void onWorkerRedirect(DownloadWorker worker, String redirectUrl);

        public void onWorkerFailed(DownloadWorker worker, int errorCode, String errorMsg);
    }
    private WorkerListener listener;

    private CreateTaskInfo taskInfo;

    private String redirectUrl;

    private int retryCount;

    private int maxRetry;

    private boolean canceled;

    private int errorCode = 0;

    private String errorMessage = "";
    private int responseCode;
    private HashMap<String, String> responseHeaders;

    private long expectedLength;

    private String originalUrl;

    private boolean originalUrlUsed;

    private IConnection connection;

    private FileWriter2 fileWriter;

    private boolean keepReferer;
    private boolean useProxy;
    private File file;

    private int rangeEndOffset = 0;
    private Segment segment;

    public DownloadWorker(String url, Segment segment, CreateTaskInfo task, int retryCnt, File destFile, long contentLength, WorkerListener listener) {
        this.originalUrl = url;
        this.taskInfo = task;
        this.segment = segment;
        this.maxRetry = retryCnt;
        this.listener = listener;

        this.file = destFile;
        this.expectedLength = contentLength;
        String title = task.title;
        // A task title that is an http URL is used as the starting redirect URL, so getUrl prefers
        // it to the original URL.
        if (HttpHeaders2.isHttpUrl(title)) {
            this.redirectUrl = title;
            this.originalUrlUsed = false;
        }
    }

    private void configureConnection() {
            DownloadFactories acx = DownloadContext.getInstance();

            IConnection connection = acx.getConnectionFactory().createNewConnection(this, this.taskInfo);
            this.connection = connection;

            // Both timeouts are passed as 0.
            int connectTimeout = 0;

            int readTimeout = 0;
            connection.setTimeout(connectTimeout, readTimeout);

            String defaultProxy = acx.getNativeProxy();
            if (this.useProxy && !TextUtils.isEmpty(defaultProxy)){
                this.connection.setConnectionProxy(defaultProxy);
            }

            HashMap<String, String> headers = this.taskInfo.headers;
            if (headers != null && headers.size() > 0) {
                Iterator i = headers.entrySet().iterator();

                while (i.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry) i.next();

                    String key = entry.getKey();

                    // The Referer header is only sent when keepReferer is set; the name is matched
                    // in any letter case.
                    if (this.keepReferer || !"Referer".equalsIgnoreCase(key)) {
                        this.connection.addHeader(key, entry.getValue());
                    }
                }
            }
            if (this.segment.useRangeHeader()) {
                IConnection conn = this.connection;
                Segment seg = this.segment;


                StringBuilder sb = new StringBuilder("bytes=");
                long start = seg.getRequestRangeStart();


                long end = seg.getRangeEnd();

                // A negative start leaves the start out, giving a suffix form such as
                // "bytes=-500".
                if (start >= 0L) {
                    sb.append(start);
                }

                sb.append("-");


                // The end is only added when it is set and not before the start; otherwise the
                // range stays open, as in "bytes=100-".
                if (end >= 0L) {
                    if (end >= start) {
                        end = segment.getRangeEnd();
                        // rangeEndOffset shifts the requested end; with end 199 and offset 1 the
                        // header reads "bytes=100-200".
                        sb.append(end >= 0 ? (end + this.rangeEndOffset) : end);
                    }
                }
                conn.addHeader("Range", sb.toString());
            }

            this.connection.setRequestMethod(this.taskInfo.requestMethod);
            if (this.taskInfo.requestMethod == HttpDefine$RequestMethod.POST) {
                IConnection conn = this.connection;
                 conn.setBody((byte[]) null);
            }

            this.connection.setUrl(getUrl());
            // The expected length is applied after the connection exists, because
            // applyExpectedLength does nothing while it is null.
            if (segment.rangeLength() > 0) {
                applyExpectedLength(segment.rangeLength());
            }
    }
    /**
     * Returns false when canceled or when the writer cannot be opened; connection setup and the
     * cancel check share the lock that cancel2 takes.
     */
    public boolean start() {
            log("start", " isCanceled:" + this.canceled);
        boolean ok = false;

        synchronized (this) {
            if (this.canceled) {
                this.listener.onWorkerCanceled(this);
                return false;
            }
            // Clears any error from an earlier attempt so codes recorded in this run are not
            // hidden by the first-error rule.
            recordError(0, "", true);

            ok = initWriter();

            if (ok) {
                configureConnection();
            }
        }

        if (!ok) {
            log("start", "init failed:" + this.errorCode);
            this.listener.onWorkerFailed(this, this.errorCode, this.errorMessage);
            return false;
        }

        // execute runs outside the lock.
        this.connection.execute();

        return true;
    }


    public void onConnectionError(int errorCode, String errorMsg) {
        StringBuilder sb = new StringBuilder();
        sb.append("code:");
        sb.append(errorCode);
        sb.append(" msg:");
        sb.append(errorMsg);
        sb.append(" isCanceled:");
        sb.append(this.canceled);
        log("onConnectionErr", sb.toString());
        // Only recorded when no error is pending yet, so an earlier cause is kept.
        recordError(errorCode, errorMsg, false);

        this.listener.onWorkerError(this, this.errorCode, this.errorMessage);
    }

    public void onConnectionReceived(IConnection connection) {
        log("onConnectionRecvFinished", " isCanceled" + this.canceled);

        this.listener.onWorkerFinished(this);
    }

    public void onConnectionRedirect(String redirUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append(" url:");
        sb.append(redirUrl);
        sb.append(" isCanceled:");
        sb.append(this.canceled);
        log("onConnectionRedirect", sb.toString());

        if (HttpHeaders2.isHttpUrl(redirUrl)) {
            this.redirectUrl = redirUrl;
            this.originalUrlUsed = false;
        }

        this.listener.onWorkerRedirect(this, redirUrl);
    }

    /**
     * Accepts only 200 or 206 whose length matches what is expected and whose Content-Range, if
     * any, starts where this segment asked. Returns false after reporting an error.
     */
    public boolean onConnectionResponse() {
        this.responseCode = this.connection.getResponseCode();
        long contentLength = this.connection.getContentLength();
        StringBuilder sb = new StringBuilder();
        sb.append("statusCode:");
        sb.append(this.responseCode);
        sb.append(" contentLength:");
        sb.append(contentLength);
        log("onConnectionResp", sb.toString());

        this.responseHeaders = this.connection.getResponseHeaders();

        long totalLength = this.connection.getLengthFromContentRangeField();

        boolean mIsSuccess = false;

        int statusCode = this.responseCode;

        Segment segment = this.segment;

        if ((statusCode == 206) || (statusCode == 200)) {
            mIsSuccess = true;
        }

        if (mIsSuccess == false) {
            log("checkHttpResp", "status code invalid: " + statusCode);
            recordError(statusCode, "", false);

            mIsSuccess = false;
        } else {
            long length = this.connection.getContentLength();
            long totalLength2 = this.connection.getLengthFromContentRangeField();

            // A total from Content-Range takes priority over Content-Length for the length check.
            if (totalLength2 >= 0L) {
                length = totalLength2;
            }

            boolean isFileReplaceBySvr = false;

            // Code 610: the server reports a full length different from the known one, read as the
            // file having changed.
            if (this.expectedLength > 0L && length >= 0L && this.expectedLength != length) {
                log("isFileReplaceBySvr", "expect:" + this.expectedLength + " returned:" + length);
                recordError(610, "repfile expec:" + this.expectedLength + " actu:" + length, false);
                isFileReplaceBySvr = true;
            }

            if (isFileReplaceBySvr) {
                mIsSuccess = false;
            } else {
                HttpHeaders2.ContentRange contentRange = null;
                try {
                    String header = HttpHeaders2.getHeaderValue("Content-Range", connection.getResponseHeaders());
                    contentRange = HttpHeaders2.parseContentRange(header);
                } catch (Exception exception) {
                    log("checkHttpResp", "invalid content-range format: " +exception);
                }

                if (contentRange != null) {
                    mIsSuccess = false;

                    if (contentRange.length >= 0L) {
                        if (this.segment.useRangeHeader()) {

                            // With a Range request the response must start at the requested offset
                            // and end within the total.
                            if (contentRange.start == this.segment.getRequestRangeStart() && contentRange.end <= contentRange.length) {
                                mIsSuccess = true;
                            }
                        } else {
                            // Without a Range request only a range from the start, or one with no
                            // start, is accepted.
                            if (contentRange.start == -1L || (contentRange.start == 0L) && contentRange.end <= contentRange.length) {
                                mIsSuccess = true;
                            }

                        }
                    }
                    if (mIsSuccess) {
                        recordError(0, "", false);
                    } else {
                        // Code 609: the returned range does not match the request.
                        recordError(609, "range exp:" + contentRange, false);
                    }
                } else if (segment.getRequestRangeStart() <= 0L) {
                    mIsSuccess = true;

                } else {
                    log("checkHttpResp", "Worker onConnectionResponse unexpected 200");
                    // Code 608: a plain response came back to a request for a later offset.
                    recordError(608, "st:" + statusCode, false);
                    mIsSuccess = false;
                }
            }
        }
        if (!mIsSuccess) {
            this.listener.onWorkerError(this, this.errorCode, this.errorMessage);
            return false;
        }

        this.listener.onWorkerResponse(this, this.responseCode, contentLength, totalLength, this.responseHeaders);
        return true;
    }


    public void onFileIoError(int errorCode, String errorMsg) {
        StringBuilder sb = new StringBuilder();
        sb.append("code:");
        sb.append(errorCode);
        sb.append(" msg:");
        sb.append(errorMsg);
        log("onFileIoError", sb.toString());
        // File errors override any pending error and fail the worker at once, without the retry
        // event.
        recordError(errorCode, errorMsg, true);

        this.listener.onWorkerFailed(this, this.errorCode, this.errorMessage);
    }

    /**
     * Opens the writer only once per worker; later starts reuse it and always succeed here.
     */
    private boolean initWriter() {

        if (this.fileWriter == null) {
            this.fileWriter = DownloadContext.getInstance().getFileWriterFactory().createFileWriter(this.taskInfo);

            long startOffset = segment.getRequestRangeStart();
            StringBuilder sb = new StringBuilder();
            sb.append("create new writer, seek:");
            sb.append(startOffset);
            log("initWriter", sb.toString());

            // A segment without a start offset writes from the beginning of the file.
            if (startOffset < 0L) {
                startOffset = 0L;
            }

            FileWriter2 writer = this.fileWriter;
            File file = this.file;
            int code = ((DefaultFileWriter) writer).init(file, startOffset, this);
            recordError(code, ((DefaultFileWriter) this.fileWriter).getErrorMessage(), true);

            boolean ok = false;
            if (code == 0)
                ok = true;

            return ok;
        }
        return true;
    }
    /**
     * With isOnlyOne set the values always overwrite; otherwise the first non-zero code is kept
     * until cleared.
     */
    private void recordError(int errorCode, String errorMsg, boolean isOnlyOne) {
        if (isOnlyOne || this.errorCode == 0) {
            this.errorCode = errorCode;
            this.errorMessage = errorMsg;
        }
    }

    public void setOriginalUrlUsed(boolean isOriginalUrlUsed) {
        this.originalUrlUsed = isOriginalUrlUsed;
    }

    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
    }


    public void setKeepReferer(boolean isKeepReferer) {
        this.keepReferer = isKeepReferer;
    }

    /**
     * The flag is set under the same lock as start, so a start racing with cancel either sees it
     * or finishes configuring before the connection is canceled.
     */
    public void cancel2() {

        if (this.canceled) {
            return;
        }

        synchronized (this) {
            this.canceled = true;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" Worker:");
        sb.append(this);
        sb.append(" mConnection:");
        sb.append(this.connection);
        sb.append(" mWriter:");
        sb.append(this.fileWriter);
        log("cancel", sb.toString());
        if (this.connection != null) {

            this.connection.cancel();
        }
        if (this.fileWriter != null) {

            ((DefaultFileWriter) this.fileWriter).closeAsync();
        }
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public HashMap<String, String> getResponseHeaders2() {
        return this.responseHeaders;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public Segment getSegment() {
        return this.segment;
    }

    /**
     * The redirect URL is used while originalUrlUsed is false; once the original is returned the
     * flag stays set and later calls keep returning it.
     */
    public String getUrl() {
        if (!this.originalUrlUsed && this.redirectUrl != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("redirect url:");
            sb.append(this.redirectUrl);
            log("getUrl", sb.toString());
            return this.redirectUrl;
        }

        this.originalUrlUsed = true;
        return this.originalUrl;
    }


    public FileWriter2 getWriter() {
        return this.fileWriter;
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    public boolean isRetryExhausted() {
        return this.retryCount >= this.maxRetry;
    }

    public void log(String tag, String msg) {

        String saverPath = "";
        if (this.taskInfo != null) {
            saverPath = this.taskInfo.savePath;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[Worker][");
        sb.append(tag);
        sb.append("][");
        sb.append(saverPath);
        sb.append("][");
        sb.append(this.segment);
        sb.append("]");

        if (!TextUtils.isEmpty(msg)) {
            sb.append(msg);
        }
        DownloadLog.info(sb.toString());
    }

    public void notifyRetry(int currentRetry) {

        this.listener.onWorkerRetry(this, currentRetry);
    }
    public void onConnectionCanceled(IConnection connection) {

        log("onConnectionCanceled", null);
    }



    public void onDataReceived(ReadBuffer readBuffer) {
        // Any received data resets the retry count, so retries are only used up by attempts that
        // receive nothing.
        this.retryCount = 0;
        this.listener.onSegmentData(this, readBuffer.count, readBuffer);
    }

    public void notifyCanceled() {
        this.listener.onWorkerCanceled(this);
    }


    public String toString() {
        return "" + this.segment;
    }

    public boolean retry() {
        StringBuilder sb = new StringBuilder();
        sb.append("currentCount:");
        sb.append(this.retryCount);
        sb.append(" max:");
        sb.append(this.maxRetry);
        sb.append(" mIsCanceled:");
        sb.append(this.canceled);
        log("retry", sb.toString());
        // The count rises after start returns, whatever start reported.
        start();
        this.retryCount++;

        return true;
    }


    public void applyExpectedLength(long expectedLength) {

        IConnection connection = this.connection;
        if (connection != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("SetExpectRecvLen: ");
            sb.append(this.segment);
            sb.append(expectedLength);
            DownloadLog.debug(sb.toString());

            this.connection.setExpectReceiveLength(expectedLength);
        }
    }


    public void setMaxRetry(int count) {
        this.maxRetry = count;
    }

    public void setRangeEndOffset(int offset) {
        this.rangeEndOffset = offset;
    }
}
