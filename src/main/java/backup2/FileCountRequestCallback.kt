/*
 * Adapts a file-count response to BackupManager's FileCountCallback. Success goes straight to the
 * caller, with no listeners and no event bus post, and a null error message becomes "request
 * error".
 */
package backup2

import com.bririlin.clouddrive.watch.base.unet.bean.GetBackupFileCntResponse
import com.bririlin.clouddrive.watch.base.unet.client.ResponseCallback

internal class FileCountRequestCallback(
    private val callback: BackupManager.FileCountCallback?
) : ResponseCallback<GetBackupFileCntResponse>(
    GetBackupFileCntResponse::class
) {
    override fun onSuccess(response: GetBackupFileCntResponse) {
        response.toString()

        callback?.onSuccess(response)
    }

    override fun onError(code: Int, message: String?) {
        callback?.onError(code, message ?: "request error")
    }
}
