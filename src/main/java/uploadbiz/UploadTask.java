/*
 * Describes one upload request and turns it into the JSON object the upload engine takes, using
 * snake_case keys.
 */
package uploadbiz;

import org.json.JSONException;
import org.json.JSONObject;

/** One file the upload engine is asked to put on the drive (into the backup folder given). */
public class UploadTask {
    public String filePath;
    public String fileName;
    public String extra;
    public int timeoutSeconds;
    public int bizType;
    public String mimeType;
    public long modifiedTime;
    public String scene;
    private JSONObject backupInfo;

    public void setBackupInfo(JSONObject backupInfo) {
        this.backupInfo = backupInfo;
    }

    /**
     * putOpt leaves out any key whose value is null, so unset strings and a missing backup info
     * don't appear. The int and long fields use put and are always present, as 0 when unset.
     */
    public JSONObject toJson() {
        try {
            return new JSONObject().putOpt("file_path", filePath).putOpt("file_name", fileName)
                    .putOpt("extra", extra).put("timeout_seconds", timeoutSeconds).put("biz_type", bizType)
                    .putOpt("mime_type", mimeType).put("modified_time", modifiedTime).putOpt("scene", scene)
                    .putOpt("backup_info", backupInfo);
        } catch (JSONException e) {
            // The exception is wrapped as unchecked, so callers need no catch.
            throw new RuntimeException(e);
        }
    }
}
