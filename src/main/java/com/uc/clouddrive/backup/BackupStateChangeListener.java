package com.uc.clouddrive.backup;

/**
 * Passed to native code when a session is registered; told each backup state change as JSON.
 */
public interface BackupStateChangeListener {
    void onBackupStateChange(String stateJson);
}
