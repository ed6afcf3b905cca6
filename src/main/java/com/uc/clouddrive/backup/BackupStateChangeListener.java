package com.uc.clouddrive.backup;

/**
 * Marker type passed to native code when a session is registered.
 */
public interface BackupStateChangeListener {
}
