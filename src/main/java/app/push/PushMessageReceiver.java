/*
 * Handles push messages from the rmb SDK by parsing the JSON payload into a PushData. A pull-now
 * type schedules a delayed CMS init. Each parsed message is then reported as a custom analytics
 * event.
 */
package app.push;

import android.text.TextUtils;

import com.uc.base.net.rmbsdk.RmbMessageData;
import com.uc.base.net.rmbsdk.RmbMessageListener;

import java.util.HashMap;

import app.cms.CmsManager;

import org.json.JSONObject;

import app.logging.Logger2;
import app.stat.AnalyticsBridge;

public class PushMessageReceiver implements RmbMessageListener {

    @Override
    public void onReceivedData(RmbMessageData msg) {
        if (msg == null) {
            return;
        }
        String data = msg.getData();
        PushData pd = null;
        // A null or empty payload leaves pd null, so the message is ignored.
        if (TextUtils.isEmpty(data) == false) {
            try {
                JSONObject obj = new JSONObject(data);
                // pd is created only after the JSON parses, so a malformed payload is logged and
                // leaves pd null.
                pd = new PushData();
                // optString returns an empty string for absent keys, so after a successful parse
                // none of the fields are null.
                pd.taskId = obj.optString("push_task_id");
                pd.reqId = obj.optString("push_req_id");
                pd.type = obj.optString("push_type");
                pd.extra1 = obj.optString("push_extra1");
                pd.extra2 = obj.optString("push_extra2");
                pd.extra3 = obj.optString("push_extra3");
            } catch (Exception e) {
                Logger2.error("", e);
            }
        }
        if (pd == null) {
            return;
        }

        // TextUtils.equals accepts null arguments, so this comparison cannot throw.
        if (TextUtils.equals(pd.type, "pull-now")) {
            CmsManager.getInstance().scheduleDelayedInit();
        }

        // Holds the six push fields under the same keys used in the JSON payload.
        HashMap<String, String> sd = new HashMap<String, String>(8);
        sd.put("push_type", pd.type);
        sd.put("push_task_id", pd.taskId);
        sd.put("push_req_id", pd.reqId);
        sd.put("push_extra1", pd.extra1);
        sd.put("push_extra2", pd.extra2);
        sd.put("push_extra3", pd.extra3);
        // Sent for every parsed message, pull-now included, under event id 2905 with a fixed event
        // name.
        AnalyticsBridge.trackCustomEvent("", 2905, "cms_rmb_push", "", "", "", sd);
    }

    /**
     * Plain holder for one message's fields, filled only by onReceivedData.
     */
    private static class PushData {
        public String taskId;
        public String reqId;
        public String type;
        public String extra1;
        public String extra2;
        public String extra3;
    }
}
