/*
 * Holds a backup's id, file id, and photo and video switch flags.
 */
package com.bririlin.clouddrive.watch.backupupload.backupModel

class BackupTaskInfo(var backupId: String, var fileId: String, val photoSwitchOn: Boolean, val videoSwitchOn: Boolean, extra: Long)
