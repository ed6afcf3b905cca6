/*
 * Uploads the ULog files of one process for one day. upload lists the files in the log directory
 * whose names start with the upper-cased process name, an underscore and the formatted date and
 * end in .ulog. Each file is renamed to a name built from the client's app and device data, the
 * utdid and a time stamp. When ULogSetup is initialized, an application and device header is
 * handed to ULogSetup.addExtraInfo, and the file is then passed to UploadUtils.uploadFile with the
 * DELETE_WHEN_SUCCESS strategy. Progress and empty results go to innerCallback, and equals lets
 * UploadClient treat two tasks for the same process and day as a conflict.
 */
package ulog.upload;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.uc.sdk.ulog.LogFacade;
import com.uc.sdk.ulog.ULogSetup;
import com.ulog.uploader.utils.ULogFileCleanStrategy;
import com.ulog.uploader.utils.ULogFileType;
import com.ulog.uploader.utils.UploadUtils;

import ulog.callback.UploadCallback;
import ulog.util.DateUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class UploadTask2 extends UploadTask{

    /**
     * 进程名。
     */
    private final String processName;
    /**
     * Formatted date string, used both in the file-name prefix and in equals.
     */
    private final String logDate;
    /**
     * Resolved once, at construction, from the client.
     */
    private final String logDir;

    /**
     * Refilled with the files found on each upload call.
     */
    private final List<File> pendingFiles = new ArrayList<>();

    public UploadTask2(UploadClient taskFactory, String processName, Date logDate, final WeakReference<UploadCallback> listener,
                                  int beginHour, int endHour, Map<String, String> extras) {
        super(taskFactory, extras, listener);

        // Upper-cased here so the file prefix, equals and the MAIN comparison below all see one
        // spelling.
        this.processName = processName.toUpperCase();
        this.logDate = DateUtils.formatDate(logDate);
        this.logDir = UploadUtils.getLogDir(taskFactory);
    }

    /**
     * 上传任务开始执行。
     */
    public void upload() {

        // startsWith also accepts names with more text between the date and .ulog, so several
        // files per process and day can be collected.
        String prefix = processName + "_" + logDate;
        ArrayList<File> logList = new ArrayList<>();
        File dir = new File(logDir);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    String name = f.getName();
                    if (name.startsWith(prefix) && name.endsWith(".ulog")) {
                        logList.add(f);
                    }
                }
            }
        }

        UploadCallback listener = innerCallback;
        // params must be a HashMap for this cast to succeed. map and params are the same object,
        // so keys written here appear in every later per-file copy.
        HashMap<String, String> map = (HashMap<String, String>) params;

        // When no file matches, the message goes into the shared params under wk_msg and is
        // reported through onStatus; nothing is renamed or uploaded.
        if (logList.isEmpty()) {
            String msg = "no logs for process '" + processName + "' on " + logDate;
            map.put("wk_msg", msg);
            listener.onStatus(processName, logDate, params);
            LogFacade.warn("ULog.UploadTask", msg);
            return;
        }

        pendingFiles.clear();
        pendingFiles.addAll(logList);

        UploadClient client = this.config;
        // The client's trigger id fills w_triggerid only when params lacks a non-empty one, so a
        // per-request trigger id takes precedence.
        if (!TextUtils.isEmpty(client.getTriggerId())) {
            if (!map.containsKey("w_triggerid") || TextUtils.isEmpty(map.get("w_triggerid"))) {
                map.put("w_triggerid", client.getTriggerId());
            }
        }

        // Each file gets a later second than the one before, so parts sent in the same second
        // still get distinct names.
        long nextTime = 0;
        for (File f : logList) {
            // A per-file copy, so wk_ulogFilename for one file does not carry over to the next.
            HashMap<String, String> taskMap = new HashMap<>(params);
            taskMap.put("wk_ulogFilename", f.getName());
            // 上报开始文件上传事件
            listener.onUploadStart(processName, logDate, taskMap);
            StringBuilder builder = new StringBuilder();

            // 增加时分秒信息
            Date now = new Date(Math.max(System.currentTimeMillis(), nextTime));
            nextTime = now.getTime() + 1000;
            // Formatted in the device's default time zone and appended directly after the date
            // with no separator.
            String timeFlag = new SimpleDateFormat("HHmmss").format(now);
            String baseName = logDate + timeFlag;
            // Name layout is appKey, productId, channel, device model, OS version, utdid, date
            // plus time stamp, process name and the suffix userlog.ulog, joined by underscores.
            builder.append(client.getAppKey())
                    .append("_")
                    .append(client.getProductId())
                    .append("_").append(client.getChannel())
                    .append("_").append(client.getDeviceModel())
                    .append("_").append(client.getOsVersion())
                    .append("_");

            String utdid = client.getUtdid();
            if (TextUtils.isEmpty(utdid)) {
                utdid = "";
            } else {
                // A slash would act as a path separator in the new file name, so each one becomes
                // a dash.
                utdid = utdid.replace("/", "-");
            }

            builder.append(utdid).
                    append("_").append(baseName).
                    append("_").append(processName).
                    append("_userlog.ulog");
            String fileName = builder.toString();
            // Spaces from any part of the name become dashes. logDir is prepended afterwards, so
            // spaces in it are kept.
            fileName = fileName.replace(" ", "-");
            builder = new StringBuilder();
            builder.append(logDir).append("/").append(fileName);
            fileName = builder.toString();
            File uploadFile = new File(fileName);
            // 重新命名
            f.renameTo(uploadFile);

            // 在日志文件头部写入应用与设备信息
            if (ULogSetup.isInitialized() && uploadFile.exists()) {
                final Context context = client.getContext();
                // The process label for MAIN is the package name. Any other process becomes
                // package name, colon and the process in lower case; for example, PUSH ends with
                // :push.
                String ps = "MAIN".equals(processName)
                        ? context.getPackageName()
                        : context.getPackageName() + ":" + processName.toLowerCase();
                // Insertion order is the line order of the header. A key from taskMap that repeats
                // an earlier key replaces its value but keeps its position.
                final Map<String, String> vMap = new LinkedHashMap<>(16);
                vMap.put("section", "global_head,kv,1.0,linebreak");
                vMap.put("type", "userlog");
                vMap.put("wid", UUID.randomUUID().toString());
                vMap.put("pkg", context.getPackageName());
                vMap.put("pid", String.valueOf(android.os.Process.myPid()));
                vMap.putAll(taskMap); // 加入上传任务的公共参数
                String ver = "unknown";
                String vCode = "0";
                // If the package info cannot be read, the version stays unknown and the code stays
                // 0.
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    ver = info.versionName;
                    vCode = String.valueOf(info.versionCode);
                } catch (Exception ignored) {
                }
                vMap.put("ver", ver);
                vMap.put("vcode", vCode);
                if (TextUtils.isEmpty(ps)) {
                    ps = context.getApplicationInfo().processName;
                }
                vMap.put("ps", ps);
                vMap.put("ctime", String.valueOf(System.currentTimeMillis()));

                final Map<String, String> dvMap = new LinkedHashMap<>();
                dvMap.put("section", "device_info,kv,1.0,linebreak");
                dvMap.put("fr", "android");
                dvMap.put("lang", Locale.getDefault().getLanguage());
                dvMap.put("brand", Build.BRAND);
                dvMap.put("model", Build.MODEL);
                dvMap.put("rom", Build.VERSION.RELEASE);
                dvMap.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                dvMap.put("dsp_h", String.valueOf(dm.heightPixels));
                dvMap.put("dsp_w", String.valueOf(dm.widthPixels));
                dvMap.put("dsp_dpi", String.valueOf(dm.densityDpi));
                // Density times 100; for example, 2.75 is written as 275.0.
                dvMap.put("dsp_d", String.valueOf(dm.density * 100f));
                dvMap.put("tzone", TimeZone.getDefault().getID());
                dvMap.put("stime", String.valueOf(System.currentTimeMillis()));

                long totalMem = 0;
                // total mem use ActivityManager
                try {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(info);
                    // Bytes are converted to MiB; for example, 4294967296 bytes gives 4096. The
                    // value stays 0 if the query throws.
                    totalMem = (info.totalMem / (1024 * 1024));
                } catch (Exception ignored) {
                }

                dvMap.put("tmem", String.valueOf(totalMem));
                long availMem = 0;
                // use ActivityManager
                try {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(info);
                    // Same MiB conversion as tmem, applied to the memory currently available.
                    availMem = (info.availMem / (1024 * 1024));
                } catch (Exception ignored) {
                }

                dvMap.put("amem", String.valueOf(availMem));

                String netType = "unknown";
                // Without ACCESS_NETWORK_STATE the network query is skipped and the type is
                // recorded as denied. A null active network leaves unknown.
                int hasPM = context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName());
                if (hasPM != PackageManager.PERMISSION_GRANTED) {
                    netType = "denied";
                } else {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeInfo = cm.getActiveNetworkInfo();
                    if (activeInfo != null) {
                        if (!activeInfo.isConnected()) {
                            netType = "disconnected";
                        } else {
                            // Only the exact type names wifi and mobile are kept; any other
                            // non-empty name gives unknown.
                            String typeName = activeInfo.getTypeName();
                            if (!TextUtils.isEmpty(typeName)) {
                                netType = "wifi";
                                if (!"wifi".equals(typeName)) {
                                    netType = "mobile";
                                    if (!"mobile".equals(typeName)) {
                                        netType = "unknown";
                                    }
                                }
                            }
                        }
                    }
                }

                dvMap.put("net", netType);

                // The header consists of a star rule, the vMap lines, a dash rule, the dvMap
                // lines, another dash rule, and then a section line for the text data.
                StringBuilder sb = new StringBuilder(64);
                String line_begin = "*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***\n";
                sb.append(line_begin);
                for (Map.Entry<String, String> entry : vMap.entrySet()) {
                    sb.append(entry.getKey()).append(':').append(entry.getValue()).append('\n');
                }
                String line_middle = "\n--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n";
                sb.append(line_middle);
                for (Map.Entry<String, String> entry : dvMap.entrySet()) {
                    sb.append(entry.getKey()).append(':').append(entry.getValue()).append('\n');
                }
                sb.append(line_middle);

                final String last = "section:text_data,text,1.0,\n";
                sb.append(last);
                final String vv = sb.toString();
                final String path = uploadFile.getAbsolutePath();
                // The header text is paired with the renamed file's absolute path.
                ULogSetup.getInstance().addExtraInfo(vv, path);
            }

            LogFacade.warn("ULog.UploadTask", "begin to upload file " + uploadFile.getName() +
                            ", origin name is " + f.getName());
            // Each file is uploaded under the standard type with its own taskMap, using cleanup
            // strategy DELETE_WHEN_SUCCESS.
            UploadUtils.uploadFile(ULogFileType.STANDARD_ITRACE_LOG, uploadFile, client, listener, processName, logDate, taskMap, ULogFileCleanStrategy.DELETE_WHEN_SUCCESS);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof UploadTask2) {
            UploadTask2 task = ((UploadTask2)obj);

            // Only the process name and date decide equality; the hour range, listener and params
            // are ignored.
            return processName.equals(task.processName) && logDate.equals(task.logDate);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
