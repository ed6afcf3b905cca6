/*
 * Supplies the backup settings used before any are saved.
 */
package backupconfig;

import backup.BackupConfig;

import java.util.Arrays;
import java.util.List;

/** The backup types a device starts with before anything is saved: photos and videos, off, Wi-Fi only. */
public final class DefaultBackupConfigs {
    private DefaultBackupConfigs() {
    }

    public static List<BackupConfig> getDefaults() {
        // Arrays.asList returns a fixed-size list: set works, but add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(new BackupConfig("IMAGE", 20, true, 0), new BackupConfig("VIDEO", 20, true, 0));
    }
}
