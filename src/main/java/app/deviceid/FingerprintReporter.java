package app.deviceid;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import brabetix.upload.BrabetixUploader;
import brabetix.upload.StoragePaths;
import app.util2.StringUtils;
import app.utdid2.UtdidEntryStore;
import deviceinfo.DeviceInfoCollector;
import sdk.SdkManager;

/**
 * Delayed task that builds one "fp" record from the device id and device info, queues it in
 * UtdidEntryStore, then starts an upload.
 */
class FingerprintReporter implements Runnable {

    final Context context;

    final DeviceIdStore owner;

    @Override
    public void run() {
        if (!DeviceIdStore.enabled) {
            return;
        }
        int storageVersion = StoragePaths.version;
        boolean notYetReported = true;
        try {
            // If the existence check fails, the report is treated as not yet sent and goes ahead.
            notYetReported = !context.getFileStreamPath("3c9b584e65e6c983").exists();
        } catch (Exception ignored) {
        }
        // Skip when the file already exists
        if (!notYetReported) {
            return;
        }

        ArrayList<String> utdids = new ArrayList<String>();
        String did = owner.deviceId;
        Context sdkContext = SdkManager.getInstance().getContext();
        // Without an SDK context, the queued entry is an empty string rather than a JSON record.
        String json = "";
        if (sdkContext != null) {
            Object timestamp = SdkManager.getInstance().getTimestamp();
            String packageName = sdkContext.getPackageName();
            HashMap<String, Object> fields = new HashMap<String, Object>();
            fields.put("utdid", did);
            fields.put("appkey", "");
            fields.put("appName", packageName);
            fields.put("fp_info", DeviceInfoCollector.toJsonObject(SdkManager.getInstance().getContext()));
            // The timestamp goes in unquoted, so it must already print as a valid JSON value.
            json = String.format("{\"type\":\"%s\",\"timestamp\":%s,\"data\":%s}", "fp", timestamp, new JSONObject(fields).toString());
            json = StringUtils.removeWhitespace(json);
        }

        utdids.add(json);
        UtdidEntryStore.getInstance().addUtdids(utdids);
        // The upload runs on this task's thread, after the entry has been queued.
        new BrabetixUploader(context).run();
    }

    FingerprintReporter(DeviceIdStore deviceIdStore, Context context) {
        this.owner = deviceIdStore;
        this.context = context;
    }
}
