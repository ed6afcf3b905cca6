/*
 * Runs one HTTP download split into segments. start checks the URL and the target file, startInner
 * loads the SegmentManager from its record, and startNewWorkers keeps up to maxWorkers
 * DownloadWorkers running on segments handed out by nextSegment. Workers report back through the
 * WorkerListener methods: the first response fixes content length and segment type, data callbacks
 * trim, write and count buffers, and error callbacks either retry the worker after a second or
 * mark its segment failed. State only changes through transferToState, and notifications are
 * posted to the main-looper handler. When segments report completion or activeSegmentCount falls
 * to zero, handleTaskFinished checks sizes and picks success, failure or a delayed task retry.
 */
package download.task2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.download.DownloadContext;
import app.download.DownloadLog;
import com.uc.browser.download.downloader.CreateTaskInfo;
import com.uc.browser.download.downloader.impl.DownloadTaskState;
import com.uc.browser.download.downloader.impl.segment.DefaultSegmentRecordReader;
import com.uc.browser.download.downloader.impl.segment.Segment;
import com.uc.browser.download.downloader.impl.segment.SegmentManager;
import buffer.BufferPool;
import buffer.ReadBuffer;
import app.core.HttpHeaders2;
import app.core.NetworkUtil;
import app.core.TaskScheduler;
import filewriter.DefaultFileWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DownloadTask
        implements DownloadWorker.WorkerListener, SpeedMonitor.Listener {

    public interface Listener {
    }

    /**
     * Workers currently holding segments; added in createAndStartWorker, removed one by one in
     * removeWorker or all at once in stopWorkers, and its size is what startNewWorkers compares
     * with maxWorkers.
     */
    private List<DownloadWorker> workers = new ArrayList<>(5);
    /**
     * Declared as SpeedMonitor but created in startInner as a SpeedMeter and cast back at every
     * use here, so it must not be used before startInner runs.
     */
    private SpeedMonitor reporter;
    /**
     * Set to a main-looper Handler in start when none exists; the task's notifications are posted
     * through it.
     */
    private Handler handler;
    private File targetFile;
    /**
     * Holds the first error recorded through setErrorInfo; startInner clears it to 0, which stands
     * for no error yet.
     */
    private int errorCode = 0;
    private SegmentManager segments;
    WorkerFactory workerFactory = new WorkerFactory();
    DownloadTaskState state = DownloadTaskState.PENDING;
    private boolean enableRetry = true;
    private int defaultMaxRetry = 3;
    /**
     * -1 until the first ranged response fixes it at 0 or 1 (see onWorkerResponse); only a
     * positive value is passed to new workers or trims segment ends.
     */
    private int rangeAdjust = -1;
    Listener listener;
    CreateTaskInfo info;
    private HashMap<String, String> responseHeaders;

    /**
     * Incremented per created worker and decremented in onWorkerCanceled; unlike workers,
     * removeWorker does not lower it, so it reaches 0 only through those callbacks.
     */
    private int activeSegmentCount = 0;
    /**
     * Overwritten by info.getWorkerCount() in the constructor.
     */
    private int maxWorkers = 3;

    /**
     * Output looks like [Task][func][0]info; the info part is skipped when null or empty.
     */
    public void log(String strFunc, String strInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append("[Task][").append(strFunc).append("][").append(0).append("]");
        if (!TextUtils.isEmpty(strInfo)) builder.append(strInfo);
        DownloadLog.info(builder.toString());
    }

    /**
     * Acts only when the current type is 0 or a range was used, then sets type 1 for a range and 3
     * otherwise. Example: type 1 with useRangeHeader false is left alone, type 0 with false
     * becomes 3. The type is read back before posting, so the notification carries what
     * SegmentManager actually stored.
     */
    private void checkAndUpdateSegmentType(boolean useRangeHeader) {
        int currentSegType = segments.getSegmentType();
        boolean precondition =
                currentSegType == 0
                        || useRangeHeader;

        if (!precondition) return;
        int newType = useRangeHeader ? 1 : 3;
        segments.setSegmentType(newType);
        DownloadLog.info("SegmentTypeChanged, partital: " + useRangeHeader);
        newType = segments.getSegmentType();
        handler.post(new TaskStubRunnableInt(this, newType));
    }

    /**
     * isNoRunningWorkers is true when the last worker stopped before the segments reported
     * completion; success then needs every segment successful and, with a known length, written
     * bytes equal to it. False means isDownloadComplete already held, so success is taken as
     * given.
     */
    private void handleTaskFinished(boolean isNoRunningWorkers) {
        // handle task completed, check for status
       boolean printTaskInfo;
       boolean success;

        if (isNoRunningWorkers) {
          success = segments.isAllSegmentsSuccess();
          // Example: content length 1000 with 990 bytes written fails; code 606 is used if nothing
          // was downloaded, else 607, and it is stored only if no earlier error exists.
          if (success && segments.getContentLength() > 0) {
              success = segments.getWroteLength() == segments.getContentLength();
              log("handleTaskFinished",
                    "size matched:" + success + " expect:" + segments.getContentLength()
                     + " current:" + segments.getWroteLength());
              if (!success)
                  setErrorInfo(segments.getDownloadedLength() == 0
                    ? 606 : 607,
                    "hanTskFin wlen:" + segments.getWroteLength() +
                    " clen:" + segments.getContentLength(), false);
           }
       } else
           success = true;

       printTaskInfo = success;
        // handle task success
        log("handleTaskFinished", "Task SUCCESS :" + printTaskInfo);
        if (success) {
            // Segments are released and the meter reset before the state change; the completion
            // runnable is posted only if the move to SUCCESS is accepted.
            segments.release();
            ((SpeedMeter) reporter).reset();
            if (transferToState(DownloadTaskState.SUCCESS))
                handler.post(new TaskCompletedRunnable(this));
        } else {
            // handle task failed
            int errCode = errorCode;
            log("handleTaskFailed", "errCode: " + errCode );
            ((SpeedMeter) reporter).reset();
            // A task-level retry is considered only with retry enabled, a retry handler present
            // and a single segment; shouldRetry yields a delay in milliseconds, or -1 to give up.
            int nextRetry = -1;

            // check nextRetry
            if (enableRetry && fileSaver != null && segments.isSingleSegment())
                nextRetry = fileSaver.shouldRetry(errCode);

            log("handleTaskFailed", "should retry:" + nextRetry);
            if (nextRetry == -1) { // no retry
                // Giving up restores the worker config and saves the segment record with true
                // before FAILED is entered and reported.
                workerFactory.restoreConfig();

                segments.saveRecord(true);

                // 无法重试
                if (transferToState(DownloadTaskState.FAILED))
                    handler.post(new TaskEventRunnable(this));
            } else {
                // 进入重试
                long retryDelay = nextRetry;
                log("doTaskRetry", "currentCount:" + fileSaver.getRetryCount() + " will retry in " +
                        retryDelay + " mills");
                // The retry runnable is kept in retryTask and scheduled on TaskScheduler after the
                // delay, while the main thread is told the retry count changed.
                retryTask = new TaskRetryRunnable(this, errCode);
                TaskScheduler.getInstance().postDelayed(retryTask, retryDelay);
                handler.post(new RetryCountNotifyRunnable(this));
            }
        }
   }
   
   
    /**
     * Needs handler, targetFile and info.segmentInfo set by start. Clears the error, installs a
     * fresh speed meter with this task as listener, loads segment state from the record and
     * discards it unless the stored type is 1, then fills worker slots.
     */
    final void startInner() {
        log("startInner", "url:" + info.url + " file:" + info.fileName);
        errorCode = 0;
        SpeedMeter meter = new SpeedMeter();
        reporter = meter;
        meter.setListener(this);

        segments.init(info.segmentInfo, info.savePath, info.fileName);
        if (segments.getSegmentType() != 1) {
            log("startInner", "reset segment info");
            segments.reset();
        }

        startNewWorkers();
    }

    /**
     * The worker gets info's retry count (3 when negative), the known content length and
     * rangeAdjust clamped to 0 or more; a HandlerDispatcher bound to it routes its callbacks to
     * this task. It is counted in workers and activeSegmentCount before its start is queued on
     * TaskScheduler.
     */
    private DownloadWorker createAndStartWorker(Segment segment) {
        // 创建一个新worker
        HandlerDispatcher dispatcher = new HandlerDispatcher(this);
        long contentLength = segments.getContentLength();
        int workerRetryCount = info.getRetryCount();
        if (workerRetryCount < 0) workerRetryCount = 3;

        DownloadWorker worker = workerFactory.createWorker(segment, info, workerRetryCount, targetFile, contentLength, dispatcher, rangeAdjust > 0 ? rangeAdjust : 0);
        dispatcher.setWorker(worker);
        workers.add(worker);

        log("createAndStartWorker", "" + segment + " url:" + worker.getUrl() + " workerRetryCount:" +
            workerRetryCount + " redirectUrl:" + info.title +
            " cur worker Size:" + workers.size());
        activeSegmentCount++;
        TaskScheduler.getInstance().execute(new WorkerStartRunnable(this, worker));
        return worker;
    }

    // 开始新的Worker, 直到达到最大数量或没有可分配的分段
    private void startNewWorkers() {

        // Nothing is started unless DownloadTaskState allows new workers in the current state.
        if (!DownloadTaskState.isStateCanCreateNewWorker(state)) {
            log("startNewWorkers", "state illegal:" + state);
            return;
        }

        // 补全worker集合
        int speed = ((SpeedMeter) reporter).getSpeed();
        int maxCount = maxWorkers;
        log("startNewWorkers", "maxCount:" + maxCount + " currentCount:" + workers.size() +
                " speed:" + speed + " current segmentType:" + segments.getSegmentType());
        // Example: maxWorkers 3 with one running worker asks nextSegment up to twice, passing the
        // current count, the limit and the measured speed; a null segment ends the loop early, so
        // fewer workers than the limit may run.
        while (workers.size() < maxCount) {
            Segment seg = segments.nextSegment(workers.size(), maxCount, speed );
            if (seg == null) break;
            createAndStartWorker(seg);
        }
    }

    @Override
    public void onSegmentData(DownloadWorker worker, int dataSize, ReadBuffer buffer) {
        // Called by http worker
        // 记录长度
        Segment segment = worker.getSegment();
        // On a segment's first data, SegmentManager decides whether it is kept; if not, the buffer
        // goes back to the pool and the worker is removed, which may start a replacement. Segments
        // it adjusted come back in arr, and a worker bound to one gets the new expected length.
        boolean firstData  = segment.getRecvLen() == 0;
        // True while the segment is not yet marked RECEIVING, that is, for the first data after a
        // start or retry.
        boolean receivingState = segment.getState() != Segment.State.RECEIVING;
        if (firstData) {
            ArrayList<Segment> arr = new ArrayList<>(1);

            boolean keep = segments.onSegmentReceived(segment, arr);
            if (!keep) {
                BufferPool.release(buffer);
                removeWorker(worker, true);
                return;
            }

            for (Segment fixed : arr) {
                // adjust segment
                DownloadLog.warn("adjust segment to: " + fixed);
                DownloadWorker bound = null;
                if (workers != null && workers.size() != 0) {
                    for (DownloadWorker w : workers)
                        if (w.getSegment() == fixed) {
                            bound = w;
                            break;
                        }
                }
                if (bound != null)
                    bound.applyExpectedLength(fixed.rangeLength());
            }
        }

        // The first data of each start marks the segment RECEIVING, sets the worker's retry limit
        // to info's count (10 when negative) and tries to fill more worker slots.
        if (receivingState) {
            segment.setState(Segment.State.RECEIVING);
            int retryCount = info.getRetryCount();
            worker.setMaxRetry(retryCount < 0 ? 10 : retryCount);
            startNewWorkers();
        }

        // check need download length
        long needLength = dataSize;
        // With a known segment end, data beyond it is cut off. Example: range 0-999, 900 bytes
        // received, 200 arriving; if rangeLength() is below 1100 the write becomes 999-0-900+1 =
        // 100 bytes.
        if (segment.getRangeEnd() > 0) {
            long pos = segment.getRecvLen();
            long pos2 = pos + dataSize;
            if (pos2 > segment.rangeLength())
                needLength = segment.getRangeEnd()
                        - segment.getRangeStart() - pos + 1;
        }
        if ((int) needLength != dataSize) {
            log("onWorkerRecvData", "calcNeedWriteLen recv:" + dataSize + " write:" + (int) needLength + " mSegment:" + segment);
        }
        // A result of 0 or less means the segment has nothing left to take, so the worker is
        // removed and the buffer returned unwritten.
        if ((int) needLength <= 0) {
            removeWorker(worker, true);
            BufferPool.release(buffer);
            return;
        }

        // The trimmed size is set before counting and writing, so segment, manager and file writer
        // agree, while the speed meter below counts the full dataSize.
        buffer.length = (int)needLength;
        segment.increaseRecvLen((int)needLength);
        segments.addDownloadedLength((int)needLength);

        DefaultFileWriter fileWriter = (DefaultFileWriter)worker.getWriter();

        fileWriter.write(buffer);
        // 统计
        ((SpeedMeter) reporter).addBytes(dataSize);
        //如果是重试状态，表明worker已经活跃，恢复下载
        if(receivingState) {
            // On the first data after a (re)start, a nonzero task retry count is reset, and a
            // RETRYING task moves back to RECEIVING with the main thread notified.
            if(fileSaver != null) {
                if(fileSaver.getRetryCount() != 0) {
                    fileSaver.resetRetryCount();
                }
            }
            if(state == DownloadTaskState.RETRYING) {
                transferToState(DownloadTaskState.RECEIVING);
                handler.post(new EmptyTaskCallbackRunnable(this));
            }
        }
    }

    @Override
    public void onWorkerError(DownloadWorker worker,
                              int errCode, String errorDesc) {
       DownloadLog.error("onWorkerConErr: worker:"
                + worker +  " " + errCode + " " + errorDesc);

       // Headers are taken from the failing worker only while none are stored, so headers from an
       // earlier response are kept.
       if (responseHeaders.size() == 0) {
            HashMap<String, String> headers = worker.getResponseHeaders2();
            responseHeaders.clear();
            if (headers != null && headers.size() > 0)
                responseHeaders.putAll(headers);
        }

       boolean retryByWorker = false;
       // 网络连通 retry
       boolean connected = NetworkUtil.isNetworkConnected(DownloadContext.getAppContext());
       DownloadLog.warn("handleWorkerFailed: net connected:" + connected);
       // A worker retries by itself only while the network is up, its retries are not exhausted,
       // the code is outside 700-799, and either the segment type is 0 or 1 or nothing has been
       // downloaded yet.
       if (connected){
            if (worker.isRetryExhausted())
                    log("doWorkerRetry", "reached max times");
            else {
                boolean anyDataRecev = segments.getDownloadedLength() > 0 ;
                boolean supportPartial =
                        segments.getSegmentType() == 1 ||
                                segments.getSegmentType() == 0;

                boolean isIoError = errCode >= 700
                                && errCode <= 799;
                log("doWorkerRetry", "anyDataReceived:" + anyDataRecev +
                        " supportPartial:" + supportPartial
                        + " isIoError:" + isIoError);
                if ((!isIoError && (supportPartial || !anyDataRecev))) {
                    // The retry count picks the variation: at 1, a sole worker with nothing
                    // received and a request starting at 0 drops the Range header; at 2 the
                    // original URL is used; otherwise the Range header is turned back on. The
                    // retry runs after 1000 ms and the rest of the method is skipped.
                    if (worker.getRetryCount() == 1) {
                        // not recved, single segment
                        if (!anyDataRecev && worker.getSegment().getRequestRangeStart() == 0
                                && workers.size() == 1) {
                            log("doWorkerRetry", "change to no range header mode:" + worker);
                            worker.getSegment().setUseRangeHeader(false);
                        }
                    } else if (worker.getRetryCount() == 2) {
                        // use original url
                        log("doWorkerRetry", "use original url:" + worker);
                        worker.setOriginalUrlUsed(true);
                    }    else
                        worker.getSegment().setUseRangeHeader(true);
                    TaskScheduler.getInstance().postDelayed(new WorkerRetryRunnable(this, worker), 1000);
                    retryByWorker = true;
                }
              }
       }
       if (retryByWorker) return;

       // A worker that failed with nothing received on a live network triggers
       // checkAndUpdateSegmentType(false), which turns a type-0 task into type 3.
       if (worker.getSegment().getRecvLen() == 0 && connected)
            checkAndUpdateSegmentType(false);

       Segment segment = worker.getSegment();
       // Only failures accepted by onSegmentFailed set the task error, without overwriting an
       // earlier one; either way the worker is removed without starting a replacement.
       if (segments.onSegmentFailed(segment)) {
            setErrorInfo(errCode, errorDesc,false);
       }   else
            DownloadLog.info("Ignore worker failed : " + errCode
                    + " segment:" + segment);

       removeWorker(worker, false);
       DownloadLog.error(
               "HandleWorkerFailed: worker:"
                       + worker +" left worker count:" + workers.size());
    }

    @Override
    public void onWorkerResponse(DownloadWorker worker, int httpStatusCode,
                                 long contentLength,
                                 long responseContentRangeTotalLength,
                                 HashMap<String, String> headers) {
        // HTTP resp statusCode contentLength rangeLength
        log("onWorkerHttpResp", "state:" + state + " worker:" + worker +
                " statusCode:" + httpStatusCode + " contentLength:" +
                contentLength + " contentRangeLen:" +
                responseContentRangeTotalLength);

        // The first response, while nothing is downloaded, sets the content length (range total if
        // present, else Content-Length) and the type: 3 without a positive length, else 0, raised
        // to 1 for a non-chunked 206 whose range total equals Content-Length and whose
        // Content-Range runs from 0 to length-1. Example: 206 with bytes 0-499/500 and
        // Content-Length 500 gives type 1.
        boolean isFirstResp = segments.getDownloadedLength() == 0;
        if (isFirstResp) {
            long contentLen = responseContentRangeTotalLength >= 0 ? responseContentRangeTotalLength
                    : contentLength;
            segments.setContentLength(contentLen);
           boolean containsContentLen = contentLen > 0;
           int segType = containsContentLen ? 0 : 3;

           if (segType == 0
                    && httpStatusCode == 206
                    && responseContentRangeTotalLength == contentLength) {
               String encoding = HttpHeaders2.getHeaderValue("Transfer-Encoding", headers);

               boolean chunked = "chunked".equals(encoding);

               HttpHeaders2.ContentRange contentRange = HttpHeaders2.parseContentRange
                       (HttpHeaders2.getHeaderValue("Content-Range", headers));
               boolean s1MatchRange = contentRange != null
                       && contentRange.start == 0 && contentRange.end ==
                       contentRange.length - 1;
               if (!chunked && s1MatchRange)
                   segType = 1;
           }

           segments.setSegmentType(segType);
           Segment segment = worker.getSegment();
           // A segment starting at 0 with no end yet gets end contentLen-1, e.g. 499 for 500
           // bytes.
           if (contentLen > 0 && segment.getRangeStart() == 0 && segment.getRangeEnd() <= 0) {
                long end = contentLen - 1;
                log("handleFirstResp", "range end confirmed:" + end +
                        " for:" + segment);
                segment.setRangeEnd(end);
           }
            // 设置Headers
            this.responseHeaders.clear();
            if (headers != null && headers.size() > 0)
                this.responseHeaders.putAll(headers);
        } else { // not first
            // Later responses may switch the type and fill in a content length that was still
            // unknown, taking it from the range total.
            checkAndUpdateSegmentType(responseContentRangeTotalLength > 0);
                // 更新文件长度
                if (segments.getContentLength() <= 0 && responseContentRangeTotalLength > 0) {
                    segments.setContentLength(responseContentRangeTotalLength);
                    log("checkContentLenUpdated", "update to :" +
                        responseContentRangeTotalLength + " statusCode:" +
                        httpStatusCode);
                }
          }

        // For ranged requests with a positive body length, the response's Content-Range is checked
        // against the segment.
        if (worker.getSegment().useRangeHeader() && contentLength > 0) {
            HttpHeaders2.ContentRange contentRange = HttpHeaders2.parseContentRange(HttpHeaders2.getHeaderValue("Content-Range", headers));

                if (contentRange != null && contentRange.end != -1 && contentRange.start != -1) {
                    // The end is pulled in only when the shortfall matches exactly. Example:
                    // segment 0-1999 with rangeLength() 2000, response 0-999 and Content-Length
                    // 1000: 2000-1000 equals 1999-999, so the end becomes 999.
                    Segment segment = worker.getSegment();
                    // adjust end
                    if (segment.getRangeEnd() > contentRange.end
                            && segment.rangeLength() - contentLength ==
                            segment.getRangeEnd() - contentRange.end) {
                        DownloadLog.warn(String.format(Locale.ENGLISH, "onWorkerHttpResp: adjust seg end due to resp end not match: from %d to %d", segment.getRangeEnd(), contentRange.end));
                        segment.setRangeEnd(contentRange.end);
                    }

                    // 只在第一次确定跳跃值 (0 或 1)
                    if (rangeAdjust == -1) {
                        // The gap between the range span and the body length, kept only if 0 or 1.
                        // Example: Content-Range 0-999 with Content-Length 999 gives 1000-999 = 1,
                        // after which segments ending at the response end lose one byte.
                        long skipContentLen =
                                contentRange.end - contentRange.start + 1
                                        - contentLength;
                        if (skipContentLen == 0 || skipContentLen == 1)
                            rangeAdjust = (int) skipContentLen;
                    }
                    if (rangeAdjust > 0 && segment.getRangeEnd() == contentRange.end) {
                        segment.setRangeEnd(segment.getRangeEnd() - rangeAdjust);
                    }
                }
            }
            // Header details are posted for each response; the response that finds the task
            // STARTED also moves it to RECEIVING and posts a notification.
            handler.post(new EmptyTaskWithParamsRunnable(this,true, httpStatusCode, headers));
            if (state == DownloadTaskState.STARTED) {
                transferToState(DownloadTaskState.RECEIVING);
                handler.post(new EmptyTaskRunnable(this));
            }
    }

    /**
     * The written amount a worker reports on retry is added to both the manager and the segment,
     * then the record is saved with false so it includes those bytes.
     */
    @Override
    public void onWorkerRetry(DownloadWorker worker, int removeLength) {
        // 记录已写入的长度
        segments.addWroteLength(removeLength);
        worker.getSegment().increaseWroteLen(removeLength);
        segments.saveRecord(false);
    }

    /**
     * The decrement pairs with the increment in createAndStartWorker.
     */
    @Override
    public void onWorkerCanceled(DownloadWorker worker) {
        // 更新状态 完成事件检查/失败事件检查
        activeSegmentCount--;

        Segment segment = worker.getSegment();
        log("onWorkerIoComplete", "" + worker +
            " activeSegmentCount:" + activeSegmentCount
            + " segmentState:" + segment.getState());
        // still running exception stop
        if (segment.getState() == Segment.State.RECEIVING) {
             // A segment still RECEIVING is settled here: with unknown content length, success
             // means the worker's error code is 0; otherwise the segment must report complete.
             boolean success = segments.getContentLength() < 0 ? worker.getErrorCode() == 0 : segment.isComplete();
             segment.setState(success ? Segment.State.SUCCESS : Segment.State.FAILED);
        }
        // Once the segments report completion, the task finishes as success and the remaining
        // workers are cancelled; otherwise the last active worker either completes a requested
        // pause, saving the record, or leads to the size check in handleTaskFinished(true).
        if (segments.isDownloadComplete()) {
            log("onWorkerIoComplete",
                "all segment wrote complete, cur worker:" + worker);
            handleTaskFinished(false);
            stopWorkers();
        } else if (activeSegmentCount == 0) {
            log(
                    "onWorkerIoComplete",
                    "no workers, handleTaskFinished task state:" + state);
            if (state == DownloadTaskState.TO_PAUSE) {
                // 已经被外部停止
                log("switchToPause", null);
                transferToState(DownloadTaskState.PAUSE);
                segments.saveRecord(true);
                handler.post(new PauseCallback(this));
            } else
                handleTaskFinished(true);
        }
    }

    /**
     * Retry policy from info, or a new one limited to defaultMaxRetry when info gives none and
     * retry is enabled; it can stay null, so each use checks it.
     */
    RetryHandler fileSaver;

    @Override
    public void onWorkerRedirect(DownloadWorker worker, String newUrl) {
       // The redirect target is stored in info.title, which createAndStartWorker logs as
       // redirectUrl, and the main thread is notified.
       info.title = newUrl;
       handler.post(new TaskStubRunnable(this, newUrl));
    }

    Runnable retryTask;
    // Step:1 start task
    public boolean start() {
       // Returns false at once if STARTED is not allowed. Checks then run in order and stop at the
       // first failure: URL (803), name and directory (707), then target file handling; a failure
       // moves the task to FAILED and returns false, success runs startInner.
       log("start", "");
       // 检查状态合法性
       if (!transferToState(DownloadTaskState.STARTED))
           return false;

       boolean result = true;
       if (!HttpHeaders2.isHttpUrl(info.url)) {
           setErrorInfo(803, "invalid url:" + info.url, false);
           result = false;
       } else {
           // Without a supplied record, one is read from the file name plus .cfg in the save
           // directory.
           if (info.segmentInfo == null) {
               File file = new File(info.savePath, info.fileName + ".cfg");
               info.segmentInfo = new DefaultSegmentRecordReader(file.getPath());
           }

           if (handler == null)
               handler = new Handler(Looper.getMainLooper());

           fileSaver = info.fileSaver;
           if (fileSaver == null && enableRetry) {
               fileSaver = new RetryHandler();
               fileSaver.setMaxRetries(defaultMaxRetry);
           }
       }
       // 检查目标文件
       if (result) {
           if (TextUtils.isEmpty(info.fileName) || TextUtils.isEmpty(info.savePath)) {
               setErrorInfo(707, "checkFile:" + info.fileName + " dir:" + info.savePath,
                       false);
               result = false;
           }
           else {
               targetFile = new File(info.savePath, info.fileName);

               // A directory at the target path fails; an existing file is handled by
               // existFileOperation, and any other mode keeps it as it is.
               if (targetFile.exists()) {
                   if (targetFile.isDirectory()) {
                       setErrorInfo(707,
                               "checkFile targetFile isDir:" + targetFile.getPath(), false);
                       result = false;
                   } else {
                       // 已存在文件的处理方式
                       CreateTaskInfo.ExistFileOperation existFileOperation =
                               info.existFileOperation;
                       log("checkFile", "mode:" + existFileOperation);
                       // STOP_CREATE fails the start and posts a notification instead of
                       // downloading.
                       if (existFileOperation == CreateTaskInfo.ExistFileOperation.STOP_CREATE) {
                           result = false;
                           handler.post(new TaskInfoReadRunnable(this));
                       } else if (existFileOperation == CreateTaskInfo.ExistFileOperation.RECREATE) {
                           // RECREATE deletes the file and then the record file at the reader's
                           // path; a failed delete of either fails with 708.
                           if (targetFile.delete()) {
                               File segFile = new File(((DefaultSegmentRecordReader) info.segmentInfo).getPath());
                               if (segFile.exists() && !segFile.delete()) {
                                   setErrorInfo(708, "checkFile recrt del fail:"
                                           + segFile.getPath(), false);
                                   result = false;
                               }
                           } else {
                               setErrorInfo(708, "checkFile recrt del fail:" + targetFile.getPath(), false);
                               result = false;
                           }
                       } else if (existFileOperation == CreateTaskInfo.ExistFileOperation.RENAME) {
                           // 生成一个不存在的新文件名: name(1).ext, name(2).ext ...
                           String name = info.fileName;
                           String dir = info.savePath;
                           String extension = "";
                           // The extension starts at the last dot: 'a.txt' tries 'a(1).txt', then
                           // 'a(2).txt', and 'readme' tries 'readme(1)'. The chosen name also gets
                           // its own .cfg record.
                           int dotIndex = name.lastIndexOf(".");
                           int length = name.length();
                           if (dotIndex != -1) {
                               extension = name.substring(dotIndex, length);
                           } else {
                               dotIndex = length;
                           }
                           String baseName = name.substring(0, dotIndex);
                           int index = 1;
                           while (true) {
                               // The base is shortened to cap the name: with '.txt' and index 1
                               // the limit is 253-4-1 = 248, and a longer base is cut to 247
                               // characters.
                               int maxLength = 253 - extension.length() - String.valueOf(index).length();
                               if (baseName.length() > maxLength) {
                                   maxLength--;
                                   baseName = baseName.substring(0, maxLength);
                               }
                               String candidate = baseName + "(" + index + ")" + extension;
                               if (!new File(dir, candidate).exists()) {
                                   info.fileName = candidate;
                                   targetFile = new File(dir, candidate);
                                   info.segmentInfo = new DefaultSegmentRecordReader(
                                           new File(dir, candidate + ".cfg").getPath());
                                   break;
                               }
                               index++;
                           }
                       }
                   }
               } else {
                   // A missing target is created along with its parent directories; an IOException
                   // fails with 703 and clears targetFile.
                   try {
                       targetFile.getParentFile().mkdirs();
                       targetFile.createNewFile();
                   } catch (IOException e) {
                       e.printStackTrace();
                       // 创建文件出错
                       setErrorInfo(703, "checkFile crt new fail:" + e.getMessage()
                               + " path:" + targetFile.getPath(), false);
                       targetFile = null;
                       result = false;
                   }
               }
           }
       }

       if (result) {
            startInner();
            return true;
        } else  {
            transferToState(DownloadTaskState.FAILED);
            return false;
        }
    }

    /**
     * Both arguments are required. The header map is created here because onWorkerError and
     * onWorkerResponse use it without null checks.
     */
    public DownloadTask(CreateTaskInfo info, Listener listener) {
        if (info == null || listener == null)
            throw new NullPointerException("arguments error");
        this.responseHeaders = new HashMap<>();
        this.listener = listener;
        this.info = info;
        segments = new SegmentManager();
        segments.setStrategyType(0);
        maxWorkers = info.getWorkerCount();
    }

    /**
     * Cancels the worker and drops it from workers without changing activeSegmentCount; with
     * newWorker true it then refills slots through startNewWorkers.
     */
    private void removeWorker(DownloadWorker worker, boolean newWorker) {
        log("rmeoveWorker", "worker:" + worker + " startNew:" + newWorker);

        worker.cancel2();
        workers.remove(worker);

        if (newWorker) startNewWorkers();
    }

    /**
     * A code is stored only when forced or when none is recorded. Example: 606 then an unforced
     * 703 leaves 606; onWorkerFailed forces its code.
     */
    private  void setErrorInfo(int code, String reason, boolean forceOverwrite) {
        log("setErrorInfo", "code:" + code + " msg:" + reason +
                " force:" + forceOverwrite);
        if (forceOverwrite || errorCode == 0) {
            this.errorCode = code;
        }
    }

    /**
     * startNewWorkers is not called, so nothing replaces the cancelled workers.
     */
    private void stopWorkers() {
        log("stopWorkers", " count:" + workers.size());
        for (DownloadWorker worker : workers)
            worker.cancel2();
        workers.clear();
    }

    /**
     * The only place state changes; moves rejected by DownloadTaskState.canTransferToState are
     * logged and return false, which callers use to skip notifications.
     */
    public boolean transferToState(DownloadTaskState target) {
            if (DownloadTaskState.canTransferToState(
                    this.state, target)) {
                log("transferToState",
                        "from :" + this.state + " to:" + target);
                this.state = target;
                return true;
            }
        log("transferToState",
                "failed from:" + this.state + " to:" + target);
            return false;
    }

    @Override
    public void onWorkerFinished(DownloadWorker worker) {
       // The finished worker is removed first, which may start another. For type 3,
       // markAsRecvComplete returns the segment's received length, and a positive value is
       // subtracted from the content length.
       log("onWorkerFinished", "worker:" + worker + " task state:" + state);
       removeWorker(worker, true);
       if (segments.getSegmentType() == 3) {
           long receivedLen = worker.getSegment().markAsRecvComplete();
           if (receivedLen > 0) {
                long newLength = segments.getContentLength() - receivedLen;
                segments.setContentLength(newLength);
            }
        }

       for (DownloadWorker value : workers)
        log("onWorkerFinished", "unfinished worker:" + value
                .getSegment());
    }

    @Override
    public void onWorkerFailed(DownloadWorker worker, int errCode, String strDesc) {
         // A worker's write error overrides any earlier error and cancels every worker.
         log("onWorkerIoErr", "" + worker);
         setErrorInfo(errCode, strDesc, true);
         stopWorkers();
    }
    private ReceivingCallback receivingCheck = new ReceivingCallback();

    /**
     * Posted by postReceivingCheck onto the handler; it queries the speed only while RECEIVING and
     * keeps no result here.
     */
    class ReceivingCallback implements Runnable {
        // Run on UI thread
        @Override
        public void run() {
            if (state == DownloadTaskState.RECEIVING)
                ((SpeedMeter) reporter).getSpeed();
        }
    }
    /**
     * Needs handler, so it works only after start has set it.
     */
    public void postReceivingCheck() {
        handler.post(receivingCheck);
    }
}
