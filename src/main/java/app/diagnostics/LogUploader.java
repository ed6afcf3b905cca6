/*
 * Sets up the ulog file logger and its uploader once, and lets other code run upload actions only
 * after that setup. init installs the logger and configures ULogUploader with app identity, extra
 * tags, a per-upload data source and a file finder. It then sets initialized and posts a drain of
 * pendingTasks through MainThreadDispatcher. runWhenReady queues tasks from the main looper and
 * reposts them from other threads, while uploadPendingLog, uploadDeviceLog and recordUpload return
 * quietly until initialized is true. The initialized flag is read and written under the class
 * lock.
 */
package app.diagnostics;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.logging.Logger2;
import app.utdid.UtdidProvider;
import appenv.ChannelInfo;
import appenv.StorageHelper;
import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion;
import com.uc.sdk.ulog.ULogSetup;

import config.ConfigStore;

import sharedapi.DeviceInfoService;
import dispatch.MainThreadDispatcher;
import ulog.upload.BizFileFinder;
import ulog.upload.UploadFile;
import ulog.upload.UploadParams;
import ulog.upload.UrlConnectionFetcher;
import valrivia.ULogUploader;
import service.ServiceLocator;
import ulog.callback.UploadCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LogUploader {
    /**
     * Stored here and also registered as the upload filter. Every one of its methods is empty.
     */
    private static UploadCallback uploadCallback;
    /**
     * Set only after configureUploader returns, so an exception during setup leaves it false and a
     * later init call tries again.
     */
    private static boolean initialized;
    /**
     * Holds tasks queued before setup. It is a plain ArrayList, added to only from the main looper
     * and cleared by the posted drain.
     */
    private static List<Runnable> pendingTasks = new ArrayList();

    /**
     * Because the method is synchronized, the early return stops concurrent or repeated calls from
     * installing the logger twice.
     */
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        try {
            ULogSetup.Builder builder = new ULogSetup.Builder(context);
            builder.setConsoleLogOpen(ServiceLocator.get(DeviceInfoService.class).isDebugMode());
            builder.setSyncMode(false);
            builder.setMaxFileSize(5242880L);
            builder.setEnabled(true);
            builder.setLogDir(new File(StorageHelper.getFilesRoot(), "ulog").getAbsolutePath());
            ULogSetup ulogConfig = builder.build();
            ULogSetup.install(ulogConfig);
            // Uploader setup needs the ulogConfig that was just installed, so it follows install.
            configureUploader(context, ulogConfig);
            initialized = true;
            // The drain is posted rather than run inline, so queued tasks run outside the class
            // lock and after initialized is already true.
            MainThreadDispatcher.post(2, () -> {
                for (Runnable task : pendingTasks) {
                    task.run();
                }
                pendingTasks.clear();
            });
        } catch (Exception e) {
            Logger2.error("", e);
        }
    }

    /**
     * Flushes buffered log lines and then passes content to the uploader as its user id. Does
     * nothing before init.
     */
    static void uploadPendingLog(String content) {
        try {
            boolean isInitialized;
            synchronized (LogUploader.class) {
                isInitialized = initialized;
            }
            if (!isInitialized) {
                return;
            }
            ULogSetup.getInstance().flush();
            ULogUploader.getInstance().setUserId(content);
        } catch (Exception e) {
            Logger2.error("", e);
        }
    }

    public static void runWhenReady(Runnable task) {
        boolean isInitialized;
        synchronized (LogUploader.class) {
            isInitialized = initialized;
        }
        if (isInitialized) {
            task.run();
        } else {
            // Main-looper callers append to pendingTasks directly. Calls from any other thread
            // never touch the list.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                pendingTasks.add(task);
            } else {
                // On the main thread the readiness is checked again, so a drain that ran meanwhile
                // is not missed.
                MainThreadDispatcher.post(2, () -> runWhenReady(task));
            }
        }
    }

    /**
     * Starts an upload from the current time through uploadLogsSince. Unlike recordUpload, it has
     * no try/catch, so uploader errors reach the caller.
     */
    public static void uploadDeviceLog() {
        boolean isInitialized;
        synchronized (LogUploader.class) {
            isInitialized = initialized;
        }
        if (!isInitialized) {
            return;
        }
        ULogUploader.getInstance().uploadLogsSince(new Date());
    }

    /**
     * Calls uploadLogs with the current time. When showToast is set and the app context is not
     * null, it also shows a short 已上传 toast.
     */
    public static void recordUpload(boolean showToast) {
        try {
            boolean isInitialized;
            synchronized (LogUploader.class) {
                isInitialized = initialized;
            }
            if (!isInitialized) {
                return;
            }
            ULogUploader uploader = ULogUploader.getInstance();
            uploader.uploadLogs(new Date());
            if (showToast && LifeRouterPotion.getAppContext() != null) {
                Toast.makeText(LifeRouterPotion.getAppContext(), "已上传", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger2.error("", e);
        }
    }

    private static void configureUploader(Context context, ULogSetup ulogConfig) {
        // Insertion order puts ch before bid.
        LinkedHashMap<String, String> extraInfo = new LinkedHashMap();
        extraInfo.put("ch", ChannelInfo.getChannel());
        extraInfo.put("bid", ChannelInfo.getBrandId());
        ULogUploader.UploadBuilder builder = new ULogUploader.UploadBuilder(context);
        builder.setProjectName("example-app");
        builder.setAppVersion("1.1.0.5");
        builder.setBuildSeq("251230193057");
        builder.setUtdId(UtdidProvider.getUtdid());
        builder.setExtraTag("feedback");
        builder.setAppId("example-app");
        builder.setAppSecret("YOUR_APP_SECRET");
        builder.setUploadUrl("https://upload.example/api/v1/crash/upload");
        // The upload host is the setting's at the time of each upload, as the drive API host is.
        builder.setDataSource((type, file, channel, errorMsg) -> new UrlConnectionFetcher(
                ConfigStore.getString("ulog_upload_host", "https://upload.example") + "/api/v1/crash/upload",
                "example-app", "YOUR_APP_SECRET", "1.1.0.5", "release", "251230193057", UtdidProvider.getUtdid())
                .upload(type, file, channel, errorMsg));
        // The uploader reads from the same ULogSetup that init has just installed.
        builder.setUlogSetup(ulogConfig);
        builder.setAppSubVersion("release");
        builder.addExtraInfo(extraInfo);
        // This must run before the getInstance calls below, which register the filter and the file
        // finder.
        ULogUploader.init(builder.build());
        uploadCallback = new UploadCallback() {
            @Override
            public void onMessage(String logType, String logName, String projectTag) {
            }

            @Override
            public void onUploadStart(String logType, String projectTag, Map<String, String> params) {
            }

            @Override
            public void onUploadFailed(File file, String logType, String projectTag, int errorCode, Map<String, String> params) {
            }

            @Override
            public void onUploadUpdate(String logType, String projectTag, Map<String, String> params) {
            }

            @Override
            public void onEvent(String logType, String projectTag, String extra, String projectName) {
            }

            @Override
            public void onUploadError(String logType, String projectTag, Map<String, String> params) {
            }

            @Override
            public void onUploadSuccess(File file, String logType, String projectTag, Map<String, String> params) {
            }
        };
        ULogUploader.getInstance().setUploadFilter(uploadCallback);
        // Supplies extra files only for requests whose extras carry w_triggerid equal to
        // btrace_upload. Any other request gets an empty list.
        ULogUploader.getInstance().addCallback(new BizFileFinder() {
            @Override
            public List<UploadFile> findFiles(UploadParams params) {
                List<UploadFile> files = new ArrayList();
                // A null or empty extras map ends the search before the trigger id is looked up.
                if (params.extras == null || params.extras.size() <= 0) {
                    return files;
                }
                if (!TextUtils.equals("btrace_upload", (CharSequence) params.extras.get("w_triggerid"))) {
                    return files;
                }
                String sampleFilePath = "";
                if (TextUtils.isEmpty(sampleFilePath)) {
                    return files;
                }
                File sampleFile = new File("");
                if (!sampleFile.exists()) {
                    return files;
                }
                long currentTime = System.currentTimeMillis();
                try {
                    Date date = new Date(currentTime);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
                    // If formatting throws, sampleFilePath keeps its earlier value, and that value
                    // goes into the new name.
                    sampleFilePath = sdf.format(date);
                } catch (Throwable e) {
                }
                String newFileName = "btrace_" + sampleFilePath + ".zip";
                // Only the rhea-atrace-all.zip part of the path is replaced, so the renamed file
                // stays in the same folder.
                String newFilePath = sampleFile.getAbsolutePath().replace("rhea-atrace-all.zip", newFileName);
                sampleFile.renameTo(new File(newFilePath));
                File uploadFileObj = new File(newFilePath);
                UploadFile.Builder fileBuilder = new UploadFile.Builder(uploadFileObj);
                // The file is deleted once its upload succeeds.
                fileBuilder.deleteWhenSuccess();
                files.add(fileBuilder.build());
                return files;
            }

            @Override
            public String getTag() {
                // The tag under which this finder's files are collected.
                return "btrace";
            }
        });
    }
}
