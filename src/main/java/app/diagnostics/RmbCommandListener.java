/*
 * Receives remote messages as a singleton listener. Any non-empty payload that parses as a JSON
 * object goes to LogUploader.uploadPendingLog, which flushes the logs and uses the payload as the
 * uploader's user id.
 */
package app.diagnostics;

import android.text.TextUtils;

import com.uc.base.net.rmbsdk.RmbMessageData;
import com.uc.base.net.rmbsdk.RmbMessageListener;

import org.json.JSONObject;

public class RmbCommandListener implements RmbMessageListener {
    private RmbCommandListener() {
    }

    /**
     * The holder class creates the instance on first use, and class initialization makes that
     * creation thread-safe.
     */
    public static RmbCommandListener getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void onReceivedData(RmbMessageData message) {
        if (message == null) {
            return;
        }
        String json = message.getData();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        message.getData();
        try {
            // Parsing only gates the call. Invalid JSON throws before uploadPendingLog runs, and
            // the exception is swallowed below.
            JSONObject obj = new JSONObject(json);
            obj.optString("process", "Main");
            obj.optString("begin_time");
            obj.optString("to_time");
            obj.optString("net", "all");
            LogUploader.uploadPendingLog(json);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private static class InstanceHolder {
        private static final RmbCommandListener INSTANCE = new RmbCommandListener();

        static RmbCommandListener getInstance() {
            return INSTANCE;
        }
    }
}
