/*
 * Builds and exposes one process-wide log uploader. UploadBuilder validates the required
 * identifiers and fills default extra-info entries. It also supplies a UrlConnectionFetcher data
 * source when none is given, then constructs an instance that wraps an UploadClient. init installs
 * only the first instance, after applying any stored remote log level to its ULogSetup.
 * getInstance returns that instance and throws before init. The upload methods and setters forward
 * to the client.
 */
package valrivia;

import android.content.Context;
import android.text.TextUtils;

import com.uc.sdk.ulog.LogFacade;
import com.uc.sdk.ulog.ULogSetup;

import ulog.callback.UploadCallback;
import ulog.upload.BizFileFinder;
import ulog.upload.PushProcess;
import ulog.upload.UploadClient;
import ulog.upload.UploadConfig;
import ulog.upload.UploadParams;
import ulog.upload.UrlConnectionFetcher;
import ulogprefs.UlogPrefs;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ULogUploader {
    /**
     * isInitialized and getInstance read this field without the lock, and volatile makes the write
     * done inside init visible to them.
     */
    private static volatile ULogUploader instance;
    /**
     * This field is kept only so init can pass it to applyRemoteLevel.
     */
    private final ULogSetup scheduler;
    private final UploadClient client;

    /**
     * Uploads the logs of every process for the day of the date, with the business files.
     */
    public void uploadLogs(Date date) {
        UploadParams.Builder builder = new UploadParams.Builder();
        builder.setNetAll();
        // The two upload methods differ only here, with true here and false in uploadLogsSince,
        // and in the empty extras map that uploadLogsSince adds.
        builder.setEnabled(true);
        builder.clearProcesses();
        builder.setDateAndOffset(date, 0);
        client.uploadLogs(builder.build());
    }

    public void uploadLogsSince(Date since) {
        // The empty immutable map adds no extras.
        Map<String, String> extras = Collections.emptyMap();
        UploadParams.Builder builder = new UploadParams.Builder();
        builder.setNetAll();
        builder.setEnabled(false);
        builder.clearProcesses();
        builder.setDateAndOffset(since, 0);
        builder.addExtras(extras);
        UploadParams params = builder.build();
        client.uploadLogs(params);
    }

    public ULogUploader(Context context, ULogSetup setup, String projectName,
                        String logDir, String appVersion, String appId, String appSecret,
                        String buildSeq, String utdid, Map<String, String> extraInfoMap,
                        boolean hookNet, UploadConfig dataSource, String triggerId) {

        this.client = new UploadClient(context, projectName, logDir, appVersion, appId, appSecret,
                buildSeq, utdid, extraInfoMap, hookNet, dataSource);
        // triggerId is null when the builder never got a non-empty extra tag.
        client.setTriggerId(triggerId);
        this.scheduler = setup;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both are rejected, and the message names
     * the field.
     */
    static void checkNotEmpty(String errField, String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("ValriViaSetup build error: " + errField + " should not be empty! ");
        }
    }

    /**
     * Only the first call installs its argument. Later calls log a warning and return the existing
     * instance, ignoring the argument, so callers should use the return value. applyRemoteLevel
     * runs before the assignment, so if it throws, instance stays null and init can be called
     * again.
     */
    public static ULogUploader init(ULogUploader initInstance) {
        if (initInstance == null) {
            throw new RuntimeException("ulog uploader init, uploadSetup should not be null.");
        }
        synchronized (ULogUploader.class) {
            if (instance == null) {
                applyRemoteLevel(initInstance.scheduler);
                instance = initInstance;
            } else {
                LogFacade.warn("ULog.UploadSetup", "ulog uploader instance is already set. this invoking will be ignored");
            }
        }
        return instance;
    }

    /*
     * 远控级别设置
     */
    private static void applyRemoteLevel(ULogSetup scheduler) {
        UlogPrefs.init(scheduler.getContext());
        int logLevel = UlogPrefs.getInt("ulog_push_level", -1);
        long tsp = UlogPrefs.getLong("ulog_push_level_tsp", 0L);
        long age = UlogPrefs.getLong("ulog_push_level_age", 0L);
        // tsp and age are compared in seconds. With tsp 1000 and age 600, now at 1300 gives diff
        // 300, which is valid, and now at 1700 gives diff 700, which is not. A diff of 0 is
        // rejected, and an age of 0 never passes.
        long diff = System.currentTimeMillis() / 1000 - tsp;
        boolean levelValid = diff > 0 && diff <= age;
        //ulog 尚未初始化时，先置为远控等级再初始化
        if (!ULogSetup.isInitialized()) {
            // Without a valid stored level the SDK is still installed, just at its own default
            // level.
            if (logLevel != -1 && levelValid) {
                ULogSetup.setLogLevel(logLevel);
            }
            ULogSetup.install(scheduler);
        } else if (logLevel != -1 && levelValid) {
            LogFacade.warnFormat("ULog.UploadSetup", "ulog sdk is already init, just set the remote log level to %d", logLevel);
            // The level is reset before the stored one is set. With no valid stored level, an SDK
            // that is already installed keeps its current level.
            ULogSetup.resetLevel();
            ULogSetup.setLogLevel(logLevel);
        }
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static ULogUploader getInstance() {
        if (instance == null) {
            throw new RuntimeException("you must init ValriVia sdk first");
        }
        return instance;
    }

    public void addCallback(BizFileFinder callback) {
        client.addTask(callback);
    }

    /**
     * This passes the client and the user id straight to PushProcess.processPushMsg.
     */
    public void setUserId(String userId) {
        PushProcess.processPushMsg(client, userId);
    }

    public void setUploadFilter(UploadCallback uploadCallback) {
        client.setListener(uploadCallback);
    }
    public void setChannel(String channel) {
        client.setChannel(channel);
    }

    /**
     * appId and appSecret start as "", and uploadUrl has a default. The other string fields stay
     * null until their setters run, which build then rejects.
     */
    public static class UploadBuilder {
        private final Context context;
        private ULogSetup ulogSetup;
        private String appId = "";
        private String appSecret = "";
        private String appVersion;
        private String appSubVersion;
        private String buildSeq;
        private String projectName;
        private String utdId;
        private String uploadUrl = "https://upload.example";
        private final Map<String, String> extraInfo = new HashMap<>();
        private String extraTag;
        private UploadConfig dataSource;


        /**
         * ulogSetup is checked first because logDir is read from it. appId is not checked, so it
         * stays "" if setAppId was never called.
         */
        public ULogUploader build() {
            if (ulogSetup == null) {
                throw new IllegalArgumentException("ulogSetup should not be empty");
            }
            //logDir 取自 ulogSetup
            String logDir = ulogSetup.getLogDir();
            checkNotEmpty("logDir", logDir);
            checkNotEmpty("projectName", projectName);
            checkNotEmpty("appVersion", appVersion);
            checkNotEmpty("appSubVersion", appSubVersion);
            checkNotEmpty("buildSeq", buildSeq);
            checkNotEmpty("utdid", utdId);
            checkNotEmpty("appSecret", appSecret);
            // Put-if-absent lets entries from addExtraInfo win. For example, a supplied "utdid"
            // keeps its value over utdId. build writes into the builder's own map, so a second
            // build finds these keys already present.
            if (!extraInfo.containsKey("bserial")) {
                extraInfo.put("bserial", buildSeq);
            }
            if (!extraInfo.containsKey("bsver")) {
                extraInfo.put("bsver", appSubVersion);
            }
            if (!extraInfo.containsKey("utdid")) {
                extraInfo.put("utdid", utdId);
            }
            if (!extraInfo.containsKey("appid")) {
                extraInfo.put("appid", appId);
            }
            // A data source from setDataSource takes precedence, so setUploadUrl only has an
            // effect when none was given.
            if (dataSource == null) {
                dataSource = new UrlConnectionFetcher(uploadUrl, appId, appSecret, appVersion,
                        appSubVersion, buildSeq, utdId);
            }
            // hookNet is always passed as false, and extraTag becomes the client's trigger id.
            return new ULogUploader(context, ulogSetup, projectName, logDir, appVersion, appId, appSecret,
                    buildSeq, utdId, extraInfo, false, dataSource, extraTag);
        }

        /**
         * The context is required up front, since build passes it to every uploader it creates.
         */
        public UploadBuilder(Context context) {
            if (context == null) {
                throw new RuntimeException("ulog upload init, context is null");
            }
            this.context = context;
        }

        /**
         * Each checked setter rejects null or "" right away, so a bad value fails at the call
         * rather than in build.
         */
        public UploadBuilder setAppId(String appId) {
            if (TextUtils.isEmpty(appId)) {
                throw new IllegalArgumentException("appId should not be empty");
            }
            this.appId = appId;
            return this;
        }

        public UploadBuilder setAppSecret(String appSecret) {
            if (TextUtils.isEmpty(appSecret)) {
                throw new IllegalArgumentException("appSecret should be empty");
            }
            this.appSecret = appSecret;
            return this;
        }

        public UploadBuilder setAppSubVersion(String appSubVersion) {
            if (TextUtils.isEmpty(appSubVersion)) {
                throw new IllegalArgumentException("appSubVersion should not be empty");
            }
            this.appSubVersion = appSubVersion;
            return this;
        }

        public UploadBuilder setAppVersion(String appVersion) {
            if (TextUtils.isEmpty(appVersion)) {
                throw new IllegalArgumentException("appVersion should not be empty");
            }
            this.appVersion = appVersion;
            return this;
        }

        public UploadBuilder setBuildSeq(String buildSeq) {
            if (TextUtils.isEmpty(buildSeq)) {
                throw new IllegalArgumentException("buildSeqSec should not be empty");
            }
            this.buildSeq = buildSeq;
            return this;
        }


        /**
         * A null or empty tag is ignored, which keeps any earlier tag.
         */
        public UploadBuilder setExtraTag(String extraTag) {
            if (!TextUtils.isEmpty(extraTag)) {
                this.extraTag = extraTag;
            }
            return this;
        }

        /**
         * A null or empty map throws. Otherwise its entries are merged in, and repeated keys take
         * the latest value.
         */
        public UploadBuilder addExtraInfo(LinkedHashMap<String, String> extraInfo) {
            if (extraInfo == null || extraInfo.isEmpty()) {
                throw new IllegalArgumentException("extraInfo should not be empty");
            }
            this.extraInfo.putAll(extraInfo);
            return this;
        }

        public UploadBuilder setProjectName(String projectName) {
            if (TextUtils.isEmpty(projectName)) {
                throw new IllegalArgumentException("projectName should not be empty");
            }
            this.projectName = projectName;
            return this;
        }

        public UploadBuilder setUlogSetup(ULogSetup ulogSetup) {
            if (ulogSetup == null) {
                throw new IllegalArgumentException("ulogSetup should not be empty");
            }
            this.ulogSetup = ulogSetup;
            return this;
        }

        public UploadBuilder setUploadUrl(String uploadUrl) {
            if (TextUtils.isEmpty(uploadUrl)) {
                throw new IllegalArgumentException("uploadUrl should not be empty");
            }
            this.uploadUrl = uploadUrl;
            return this;
        }

        /**
         * null is accepted here and brings back the default fetcher at build.
         */
        public UploadBuilder setDataSource(UploadConfig dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public UploadBuilder setUtdId(String utdId) {
            if (TextUtils.isEmpty(utdId)) {
                throw new IllegalArgumentException("utdId should not be empty");
            }
            this.utdId = utdId;
            return this;
        }

    }
}
