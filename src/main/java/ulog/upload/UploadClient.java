/*
 * Collects ULog files from the log directory and queues one upload per process and day on a single
 * background thread, along with uploads from registered business file finders. uploadLogs is the
 * entry point. It checks the Wi-Fi condition, then scans each day in the requested range for files
 * named as process, underscore, date and .ulog, and hands each matching process to
 * uploadProcessLog, which creates an UploadTask2. Queued tasks stay in runningTasks until their
 * finish listener calls removeTask, and a new task equal to a queued one is rejected with
 * onConflict. Status and errors go to the callback held weakly in listenerRef.
 */
package ulog.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.uc.sdk.ulog.LogFacade;
import com.ulog.uploader.utils.UploadUtils;

import ulog.callback.UploadCallback;
import ulog.util.DateUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 日志聚合上传客户端。构造实例后，调用uploadLogs方法可以完成日志上传。
 */
public class UploadClient {
    /**
     * 客户端上下文
     */
    private final Context context;

    /**
     * Single-thread executor, so retries, per-process uploads and business uploads run one at a
     * time in submission order.
     */
    private final Executor executor;
    private final UploadConfig config;
    /**
     * Tasks that are queued or running. Tasks are added by uploadLogs callers and removed through
     * finish listeners, so every access synchronizes on the list itself.
     */
    private final ArrayList<UploadTask> runningTasks;

    /**
     * Held weakly, so the client does not keep the callback alive. Once it is collected,
     * getListener returns null and reportStatus and reportError do nothing.
     */
    private WeakReference<UploadCallback> listenerRef = new WeakReference<>(null);

    private final String appKey;
    private final String productId;
    private String channel;
    private final String bizType;
    private final String deviceModel;
    private final String osVersion;
    /**
     * 唯一设备号utdid
     */
    private String utdid;
    private final Map<String, String> extras;
    private String triggerId;

    /**
     * Business file finders registered through addTask. Each becomes a new BizUploadTask on every
     * uploadLogs call that has params.enabled set.
     */
    private final List<BizFileFinder> pendingTasks = new ArrayList<>();

    public String getProductId() {
        return productId;
    }

    public String getChannel() {
        return channel;
    }

    public Context getContext() {
        return context;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public UploadCallback getListener() {
        return listenerRef == null ? null : listenerRef.get();
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getBizType() {
        return bizType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public UploadConfig getConfig() {
        return config;
    }

    public UploadClient(Context context, String appKey, String bizType, String productId,
                        String version, String osVersion, String channel,  String utdid,
                        Map<String, String> extras, boolean autoUpload, UploadConfig config) {
        this.context = context;

        this.appKey = appKey;
        this.productId = productId;
        this.channel = channel;
        this.utdid = utdid;
        this.extras = extras;
        this.bizType = bizType;

        // An empty device model or OS release falls back to the literal unknown, since both values
        // end up in upload file names.
        String model = Build.MODEL;
        this.deviceModel = TextUtils.isEmpty(model) ? "unknown" : model;
        String os = Build.VERSION.RELEASE;
        this.osVersion = TextUtils.isEmpty(os) ? "unknown" : os;

        this.executor = Executors.newSingleThreadExecutor();
        this.runningTasks = new ArrayList<>();

        this.config = config;

        // 主线程空闲时补传之前失败的日志
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The idle handler is added from inside a main-looper post so that
                // Looper.myQueue() returns the main thread's queue. The retry pass therefore waits
                // until the main thread first has nothing to do.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        // The retry pass goes through the same executor, so it is ordered with
                        // uploads queued by uploadLogs.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                RetryManager.getInstance(UploadClient.this).uploadRetries();
                            }
                        });
                        // Returning false removes the idle handler, so the retry pass runs only
                        // once per client instance.
                        return false;
                    }
                });
            }
        });
    }

    /**
     * 上传指定进程在指定日期的 ulog 日志
     *
     * @param processName ulog 进程名
     * @param date        ulog 日期
     */
    private void uploadProcessLog(String processName, Date date, UploadCallback callback,
                                  int beginHour, int endHour, Map<String, String> params) {
        // A missing date or empty process name is only logged; no callback is notified.
        if (date == null || TextUtils.isEmpty(processName)) {
            LogFacade.error("ULog.UploadClient", "uploadULog, param should not be null.");
            return;
        }
        WeakReference<UploadCallback> listener;
        // Without an explicit callback the task shares the client's current weak reference, so a
        // later setListener does not reach tasks already created.
        if (callback == null) {
            listener = listenerRef;
        } else {
            listener = new WeakReference<>(callback);
        }
        final UploadTask2 task = new UploadTask2(this, processName, date, listener, beginHour, endHour, params);
        // The finish listener frees the task's slot in runningTasks so the same process and day
        // can be queued again.
        task.finishListener = new UploadTask.FinishListener() {
            @Override
            public void onFinish(UploadTask task) {
                removeTask(UploadClient.this, task);
            }
        };
        // UploadTask2 equality compares only the upper-cased process name and the formatted date.
        // A second request for the same process and day is therefore a conflict even with a
        // different hour range or params; it is reported and dropped.
        if (isTaskQueued(task)) {
            if (listener.get() != null) {
                listener.get().onConflict(processName,
                        DateUtils.formatDate(date), task.params);
            }
            return;
        }
        synchronized (runningTasks) {
            runningTasks.add(task);
        }
        // The task is listed before it is submitted, so a duplicate request arriving while it
        // still waits in the executor queue is already seen as a conflict.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.upload();
            }
        });
    }

    /**
     * 是否已经在队列中
     */
    private boolean isTaskQueued(UploadTask newTask) {
        // Uses equals on each listed task, so what counts as a duplicate depends on each task
        // type's own equals; process and business tasks share this list.
        synchronized (runningTasks) {
            for (UploadTask task : runningTasks) {
                if (task.equals(newTask)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Sends a per-process status through onStatus with a fresh map of task id, trigger id, message
     * and the current utdid. Does nothing when no callback is alive.
     */
    void reportStatus(String processName, String message, String taskId, String triggerId, Date date) {
        UploadCallback callback = getListener();
        if (callback != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("w_taskid", taskId);
            map.put("w_triggerid", triggerId);
            map.put("wk_msg", message);
            map.put("utdid", utdid);

            callback.onStatus(processName,
                    DateUtils.formatDate(date), map);
        }
    }

    /**
     * Reports a failure of the whole request, such as the Wi-Fi condition failing or no logs being
     * found for any day.
     */
    void reportError(String taskId, String triggerId, String message) {
        UploadCallback callback = getListener();
        if (callback != null) {
            callback.onError(taskId, triggerId, utdid, message);
        }
    }

    /**
     * 上传日志的入口
     */
    public void uploadLogs(UploadParams params) {

        Context context = this.context;

        // 检查网络状态
        if (params.isWifiOnly()) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network counts as not Wi-Fi, so with no connection the request ends
            // with an error before any file is scanned.
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            boolean isWifi = false;
            if (activeNetwork != null) {
                isWifi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            }
            if (!isWifi) {
                LogFacade.warn("ULog.UploadClient", "uploadULogEntry. only with wifi, just return");
                reportError(params.taskId, params.triggerId, "upload_condition_not_match(only_wifi)");
                return;
            }
        }

        boolean empty = true;
        // Walks dayOffset + 1 calendar days from params.date. Only the first day starts at
        // beginHour and only the last ends at endHour; all others cover hours 0 to 24. Example:
        // dayOffset 2, beginHour 8, endHour 18 gives day 0 as 8 to 24, day 1 as 0 to 24 and day 2
        // as 0 to 18. With dayOffset 0 both limits apply to the one day, giving 8 to 18.
        for (int i = 0; i <= params.dayOffset; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(params.date);
            // Adding to DAY_OF_MONTH rolls over month and year ends.
            calendar.add(Calendar.DAY_OF_MONTH, i);
            Date date = calendar.getTime();

            int beginHour = 0, endHour = 24;

            if (i == 0) {
                beginHour = params.beginHour;
            }
            if (i == params.dayOffset) {
                endHour = params.endHour;
            }

            // A set, so several files of one process on one day still queue only one task.
            HashSet<String> processNames = new HashSet<>();
            String logDir = UploadUtils.getLogDir(this);
            // The leading underscore lets dateStr match the separator between the process name and
            // the date.
            String dateStr = "_" + DateUtils.formatDate(date);
            File dir = new File(logDir);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    String name = file.getName();
                    int index = name.indexOf(dateStr);
                    int lineIndex = name.indexOf('_');
                    // 日期的'_'位置和第一个单独的'_'位置一样，并且文件名以.ulog结尾，则该日志是要上传的ulog日志
                    if (index > 0 && index == lineIndex && name.endsWith(".ulog")) {
                        String processName = name.substring(0, index);
                        processNames.add(processName);
                    }
                }
            }

            // When no file exists for this day, one status is reported under the process name ALL
            // and the loop moves to the next day without changing empty.
            if (processNames.isEmpty()) {

                // 没有任何进程的ulog日志存在
                String msg = "no logs for all process on " + DateUtils.formatDate(date);
                LogFacade.warn("ULog.UploadClient", msg +
                                ", process: ALL, date:" + DateUtils.formatDate(date));
                reportStatus("ALL", msg,
                        params.taskId,
                        params.triggerId,
                        date);

            } else {
                // A null or empty requested set means every process found on disk for this day.
                if (params.processNames == null || params.processNames.isEmpty()) {
                    LogFacade.warn("ULog.UploadClient", "try to upload all process");
                    // 上传所有进程的日志
                    Iterator<String> iterator = processNames.iterator();

                    while (iterator.hasNext()) {
                        String processName = iterator.next();
                        LogFacade.warnFormat("ULog.UploadClient", "try to upload ulog of process '%s'", processName);
                        // Passing a null callback makes the task use the client's listener.
                        uploadProcessLog(processName, date, null, beginHour, endHour, params.extras);
                        empty = false;
                    }
                } else {
                    Set<String> processes = params.processNames;
                    for (String processName : processes) {
                        // Requested names are upper-cased only for the lookup, so a match needs
                        // the on-disk prefix in upper case. The original spelling is passed on,
                        // and UploadTask2 upper-cases it again.
                        String upper = processName.toUpperCase();
                        // 查看对应进程是否有日志
                        if (processNames.contains(upper)) {
                            LogFacade.warnFormat("ULog.UploadClient", "try to upload ulog of process '%s'", processName);
                            uploadProcessLog(processName, date, null, beginHour, endHour, params.extras);
                            empty = false;
                        } else {
                            LogFacade.warnFormat("ULog.UploadClient", "no Logs to of process '%s' to upload", processName);
                            String msg = "no logs for process '" + processName + "' on " + DateUtils.formatDate(date);
                            reportStatus(processName, msg,
                                    params.taskId,
                                    params.triggerId,
                                    date);
                        }
                    }
                }
            }
        }

        // empty turns false as soon as uploadProcessLog is called, even when that call is dropped
        // as a conflict. It stays true only when no day offered a matching process.
        if (empty) {
            String msg = "no logs were found from " + DateUtils.formatDate(params.date);
            // Example: dayOffset 2 appends and for the following 2 days to the message.
            if (params.dayOffset > 0) {
                msg += " and for the following " + params.dayOffset + " days";
            }
            reportError(params.taskId, params.triggerId, msg);
        }

        // 上传已注册的业务文件
        if (params.enabled) {
            // Business uploads run whether or not any ULog file was found, and they use the client
            // listener as it is at the time of this call.
            final WeakReference<UploadCallback> listener = listenerRef;
            for (BizFileFinder builder : pendingTasks) {
                final BizUploadTask uploadTask = new BizUploadTask(builder, this, params, listener);
                // UploadTaskRemover performs the same removal as the anonymous listener used for
                // process tasks.
                uploadTask.finishListener = new UploadTaskRemover(this);

                if (isTaskQueued(uploadTask)) {
                    if (listener.get() != null) {
                        // A conflicting business task is reported with an empty process name and
                        // an empty date.
                        listener.get().onConflict("",
                                "", uploadTask.params);
                    }
                    return;
                }

                synchronized (runningTasks) {
                    runningTasks.add(uploadTask);
                }

                // TaskRunner calls uploadFiles on the executor thread.
                executor.execute(new TaskRunner(UploadClient.this, uploadTask));
            }
        }
    }

    /**
     * Static so finish listeners outside this class can remove a task from a given client under
     * the same lock used when adding it.
     */
    static void removeTask(UploadClient client, UploadTask task) {
        synchronized (client.runningTasks) {
            client.runningTasks.remove(task);
        }
    }

    /**
     * Registered finders stay in the list and are used again on every later uploadLogs call.
     */
    public void addTask(BizFileFinder task) {
        pendingTasks.add(task);
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    /**
     * The callback is wrapped weakly, so the caller must keep a strong reference for events to
     * keep arriving. Tasks already created keep the previous reference.
     */
    public void setListener(UploadCallback listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * A null or empty channel leaves the current value, which is used in upload file names.
     */
    public void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            this.channel = channel;
        }
    }

    public String getUtdid() {
        return utdid;
    }

    /**
     * Empty values are ignored. extras receives the new utdid only when it already has a utdid
     * key, while reportStatus, reportError and later file names read the field directly.
     */
    public void setUtdid(String utdid) {
        if (TextUtils.isEmpty(utdid)) {
            return;
        }
        this.utdid = utdid;
        if (this.extras != null && this.extras.containsKey("utdid")) {
            this.extras.put("utdid", utdid);
        }
    }
}
