/*
 * processPushMsg parses the command JSON and turns its times, ids, net and process into an
 * UploadParams through the builder. It may also store a remote log level in UlogPrefs, then hands
 * the request to client.uploadLogs. Any exception on the way, such as bad JSON or an unparsable
 * time, goes to client.reportError with empty ids, and nothing is uploaded.
 */
package ulog.upload;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ulogprefs.UlogPrefs;

/**
 * A pushed upload command: {"process", "begin_time", "to_time" ("yyyy-MM-dd HH:mm:ss" or epoch
 * ms), "net" ("wifi" or "all"), "task_id", "trigger_id", and optionally "level"/"age" (seconds)
 * for a remote log level} becomes an upload request of the client.
 */
public class PushProcess {
    public static void processPushMsg(UploadClient client, String msg) {
        try {
            JSONObject cmd = new JSONObject(msg);
            Date now = new Date();
            // A missing begin or end time falls back to the same current instant taken just above.
            Date begin = parseTime(cmd.optString("begin_time"), now);
            Date end = parseTime(cmd.optString("to_time"), now);
            UploadParams.Builder builder = new UploadParams.Builder()
                    .setTimeRange(begin, end)
                    .setIds(cmd.optString("task_id"), cmd.optString("trigger_id"))
                    .addExtras(client.getExtras());
            // Only "wifi", in any letter case, limits the upload to Wi-Fi; "all", a missing net or
            // any other value allows every network.
            if ("wifi".equalsIgnoreCase(cmd.optString("net", "all"))) {
                builder.setWifiOnly();
            } else {
                builder.setNetAll();
            }
            String process = cmd.optString("process");
            // An empty or "all" process adds no name, which leaves the set empty and so selects
            // every process.
            if (!process.isEmpty() && !"all".equalsIgnoreCase(process)) {
                builder.addProcess(process);
            }
            if (cmd.has("level")) {
                // UlogPrefs is initialised with the client's context before the writes. The time
                // is stored in seconds beside the age; a level that is not a number is stored as
                // -1, and a missing age as 0.
                UlogPrefs.init(client.getContext());
                UlogPrefs.putInt("ulog_push_level", cmd.optInt("level", -1));
                UlogPrefs.putLong("ulog_push_level_tsp", System.currentTimeMillis() / 1000);
                UlogPrefs.putLong("ulog_push_level_age", cmd.optLong("age", 0));
            }
            client.uploadLogs(builder.build());
        } catch (Exception e) {
            client.reportError("", "", "bad push command: " + e.getMessage());
        }
    }

    private static Date parseTime(String text, Date fallback) throws Exception {
        if (text == null || text.isEmpty()) {
            return fallback;
        }
        // Text made only of digits is read as epoch milliseconds. Anything else, including a sign,
        // goes to the pattern, which parses in the default time zone and throws ParseException
        // when the text does not match.
        if (text.matches("\\d+")) {
            return new Date(Long.parseLong(text));
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
    }
}
