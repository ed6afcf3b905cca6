/*
 * Applies loaded backup settings to the presenter. Each content entry of type VIDEO or IMAGE sets
 * the matching switch. The state and view are then refreshed and both switches are pushed to the
 * view. Finally it requests progress and pending counts, with the counts arriving in a
 * BackupProgressCallback.
 */
package com.bririlin.clouddrive.watch.backup.ui

import com.bririlin.clouddrive.watch.base.unet.bean.BackupSettingInfo

/**
 * Internal callback for when backup settings finish loading.
 */
internal class BackupSettingsCallback(private val presenter: BackupPresenter) :
    (BackupSettingInfo) -> Unit {
    override fun invoke(backupSettings: BackupSettingInfo) {
        val contents = backupSettings.backup_content
        // With no content list, both switches keep their earlier values.
        if (contents != null) {
            for (content in contents) {
                val type = content.backup_type
                if ("VIDEO" == type) {
                    // Only a switch_status of 1 enables the switch, and a later entry of the same
                    // type overrides an earlier one.
                    presenter.setVideoEnabled(content.switch_status == 1)
                } else if ("IMAGE" == type) {
                    presenter.setPhotoEnabled(content.switch_status == 1)
                }
            }
        }

        presenter.refreshState()
        val isPhotoEnabled = presenter.isPhotoEnabled()
        val isVideoEnabled = presenter.isVideoEnabled()
        presenter.refreshView()
        presenter.view?.setPictureSwitch(presenter.isPhotoEnabled())
        presenter.view?.setVideoSwitch(presenter.isVideoEnabled())
        presenter.model.loadBackupProgress()
        presenter.model.loadPendingFileCnt(BackupProgressCallback(presenter))
    }
}
