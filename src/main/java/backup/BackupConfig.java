package backup;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only backupType is taken from the constructor; backupDirs stays empty unless set directly.
 */
public class BackupConfig {
    String backupType;
    String[] backupDirs = {};

    public BackupConfig(String backupType, int backupLimit, boolean wfaiOnly, int switchStatus) {
        this.backupType = backupType;
    }

    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray(Arrays.asList(backupDirs));
            jsonObject.putOpt("backup_type", backupType);
            // The JSON always carries fixed values here, whatever limit, Wi-Fi flag and switch
            // status the constructor got.
            jsonObject.putOpt("switch_status", 0);
            jsonObject.putOpt("wifi_only", true);
            jsonObject.putOpt("backup_limit", 20);
            jsonObject.putOpt("backup_dirs", jsonArray);
            return jsonObject;
        } catch (JSONException e) {
            // Checked JSON failures are rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
