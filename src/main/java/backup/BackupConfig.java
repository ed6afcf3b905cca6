/*
 * Holds one backup setting set and turns it into a JSONObject with snake_case keys. The
 * constructor sets every field except backupDirs, so toJson writes whatever that array holds at
 * call time.
 */
package backup;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * backupDirs stays empty unless set directly.
 */
public class BackupConfig {
    String backupType;
    String[] backupDirs = {};
    int backupLimit;
    boolean wifiOnly;
    int switchStatus;

    public BackupConfig(String backupType, int backupLimit, boolean wfaiOnly, int switchStatus) {
        this.backupType = backupType;
        this.backupLimit = backupLimit;
        this.wifiOnly = wfaiOnly;
        this.switchStatus = switchStatus;
    }

    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Arrays.asList wraps the array for the JSONArray constructor, so the default empty
            // array becomes [] rather than a missing key.
            JSONArray jsonArray = new JSONArray(Arrays.asList(backupDirs));
            // putOpt drops a pair whose value is null, so a null backupType leaves "backup_type"
            // out of the output instead of writing null.
            jsonObject.putOpt("backup_type", backupType);
            jsonObject.putOpt("switch_status", switchStatus);
            jsonObject.putOpt("wifi_only", wifiOnly);
            jsonObject.putOpt("backup_limit", backupLimit);
            jsonObject.putOpt("backup_dirs", jsonArray);
            return jsonObject;
        } catch (JSONException e) {
            // JSONException is checked in org.json, so it is rethrown unchecked to keep toJson
            // free of throws clauses.
            throw new RuntimeException(e);
        }
    }
}
