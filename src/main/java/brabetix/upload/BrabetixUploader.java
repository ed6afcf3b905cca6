/*
 * Runnable that, when the network looks usable, reads up to four pending UtdidEntry records from
 * the SDK database, sends them in one encoded request together with a JSON header describing the
 * device and app, and deletes them once the server reports success. run calls
 * checkNetworkAndUpload, which guards the pass with a static flag shared by all instances and then
 * calls uploadPendingRecords, which in turn uses queryPendingEntries and buildPatchFileJson. The
 * entry table is read and pruned while holding the UtdidEntryStore singleton's monitor.
 */
package brabetix.upload;

import config.ConfigStore;
import app.cache.DatabaseAccess;
import app.deviceid.DeviceIdStore;
import app.deviceid.HttpUploader;
import app.logging.Logger2;
import app.util2.StringUtils;
import app.utdid2.ContentCodec;
import app.utdid2.UtdidEntry;
import app.utdid2.UtdidEntryStore;
import sdk.SdkManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BrabetixUploader implements Runnable {
    /**
     * Shared by every instance; it is set for the length of one upload pass, so a run that sees it
     * set skips the pass entirely.
     */
    private static volatile boolean uploading = false;
    private Context context;

    private void checkNetworkAndUpload() {
        // Starts true, so the upload still proceeds when there is no context, when the check
        // throws before reassigning it, or when the connectivity service or the network-state
        // permission is unavailable; only an active network that reports not connected, or no
        // active network at all, turns it false.
        boolean connected = true;
        Context ctx = this.context;
        if (ctx != null) {
            try {
                ConnectivityManager connectivityService = (ConnectivityManager) ctx.getSystemService("connectivity");
                if (connectivityService == null || ctx.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", ctx.getPackageName()) != 0) {
                    connected = true;
                } else {
                    NetworkInfo networkInfo = connectivityService.getActiveNetworkInfo();
                    connected = networkInfo != null ? networkInfo.isConnected() : false;
                }
            } catch (Exception e) {
                Logger2.error("", e);
            }
        }
        if (connected) {
            if (!uploading) {

                uploading = true;
                try {
                    // A false result means a request was sent, successful or not, so the pass
                    // pauses one second before clearing the flag; any throwable, including an
                    // interrupt during the sleep, is swallowed so the flag below is always reset.
                    if (!uploadPendingRecords()) {
                        Thread.sleep(1000);
                    }
                } catch (Throwable th) {
                }
                uploading = false;
            }
        }
    }

    /**
     * Returns true when nothing was sent (no pending entries, no device id, or an empty encoded
     * payload) and false after a request was made, whatever its outcome.
     */
    private boolean uploadPendingRecords() {
        String encodeData = null;
        List<UtdidEntry> entries = queryPendingEntries();
        if (entries == null || entries.size() == 0) {
            return true;
        }
        if (entries.size() != 0) {
            String deviceId = DeviceIdStore.getInstance().getDeviceId();

            if (!TextUtils.isEmpty(deviceId)) {
                String fileJson = buildPatchFileJson(deviceId);

                // The payload is the header JSON followed by each entry's decoded content, each on
                // its own line; with two entries it reads header, newline, first, newline, second.
                // If the header came back empty, the payload starts with a newline.
                StringBuilder multipleFiles = new StringBuilder();
                multipleFiles.append(fileJson);
                for (int i = 0; i < entries.size(); i++) {

                    String singleFileContent = entries.get(i).getDecodedContent();
                    multipleFiles.append("\n");
                    multipleFiles.append(singleFileContent);
                }
                String filesData = multipleFiles.toString();
                encodeData = ContentCodec.encode(filesData);
            }
        }
        if (TextUtils.isEmpty(encodeData)) {
            return true;
        }
        // The host comes from the brabetix_host config value, with a built-in default; the fixed
        // path is combined with the encoded payload by UrlBuilder.
        String uploadUrl = UrlBuilder.build(ConfigStore.getString("brabetix_host", "https://brabetix-api.taobao.com")
                + "/v2.0/a/brabetix/req/", encodeData, true);

        boolean success = HttpUploader.isSuccess(uploadUrl);
        // Entries are removed only after a successful response, so a failed request leaves the
        // same rows for the next run; deletion takes the same monitor as queryPendingEntries.
        if (success) {
            List<UtdidEntry> uploadedEntries = entries;
            synchronized (UtdidEntryStore.getInstance()) {
                SdkManager.getInstance().getDatabase().delete(uploadedEntries);
            }
        }
        return false;
    }

    /**
     * Returns at most four entries, highest priority first and newest first within a priority; a
     * null result is treated as empty by the caller.
     */
    private List<UtdidEntry> queryPendingEntries() {
        List<UtdidEntry> fileEntries = null;
        synchronized (UtdidEntryStore.getInstance()) {
            DatabaseAccess db = SdkManager.getInstance().getDatabase();
            fileEntries = db.query(UtdidEntry.class, null, "priority DESC , time DESC ", 4);
        }
        return fileEntries;
    }

    /**
     * Builds the header line {"type":"brabetix","timestamp":...,"data":{...}}, whose data object
     * holds the storage id, the given device id, the app key and the package name, ordered by
     * StringUtils.sortByKey; the timestamp goes in through %s and so appears unquoted. Returns an
     * empty string when the SDK has no context.
     */
    private String buildPatchFileJson(String utdid) {
        String str = "";
        Context context2 = SdkManager.getInstance().getContext();
        if (context2 != null) {
            Object[] objArr = new Object[3];
            objArr[0] = "brabetix";
            objArr[1] = SdkManager.getInstance().getTimestamp();
            String patchUdid = StoragePaths.getBrabetix();
            String appName = context2.getPackageName();
            HashMap<String, String> envData = new HashMap<>();
            envData.put("brabetix", patchUdid);
            envData.put("utdid", utdid);
            envData.put("appkey", SdkManager.getInstance().getAppKey());
            envData.put("appName", appName);

            Map<String, String> sortedEnvData = StringUtils.sortByKey(envData);
            objArr[2] = new JSONObject(sortedEnvData).toString();
            str = StringUtils.removeWhitespace(String.format("{\"type\":\"%s\",\"timestamp\":%s,\"data\":%s}", objArr));
        }
        return str;
    }

    public BrabetixUploader(Context context2) {
        this.context = context2;
    }

    /**
     * Catches every throwable, so a failed pass is logged instead of propagating to whichever
     * thread runs this task.
     */
    @Override
    public void run() {
        try {
            checkNetworkAndUpload();
        } catch (Throwable e) {
            Logger2.error("", e);
        }
    }
}
