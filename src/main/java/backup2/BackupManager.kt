/*
 * Fetches and saves backup settings and counts backup files through authenticated POST requests,
 * and reports each result through a callback interface. Each public entry point first checks for
 * an access token and reports code -1 through the callback if it is missing. Otherwise it builds a
 * UnetRequest and enqueues it with a private wrapper callback. A successful settings fetch also
 * reaches every registered listener. A successful fetch or save then posts a ViewIdRegistry id on
 * the EventBus, and a network error with no message reaches the caller as "request error".
 */
package backup2

import android.os.Build
import app.ids.ViewIdRegistry
import com.bririlin.clouddrive.watch.base.account.data.AccessTokenManager
import com.bririlin.clouddrive.watch.base.unet.bean.BackupSettingInfo
import com.bririlin.clouddrive.watch.base.unet.bean.GetBackupFileCntRequest
import com.bririlin.clouddrive.watch.base.unet.bean.GetBackupFileCntResponse
import com.bririlin.clouddrive.watch.base.unet.bean.GetBackupSettingRequest
import com.bririlin.clouddrive.watch.base.unet.bean.PostBackupSettingRequest
import com.bririlin.clouddrive.watch.base.unet.bean.PostBackupSettingResponse
import com.bririlin.clouddrive.watch.base.unet.client.ResponseCallback
import com.bririlin.clouddrive.watch.base.unet.client.UnetRequest
import event.center.EventBus

@Suppress("SameParameterValue", "unused")
object BackupManager {

    interface SettingCallback {

        fun onSuccess(info: BackupSettingInfo)
        fun onError(code: Int, message: String)
    }

    interface SaveSettingCallback {

        fun onSuccess(response: PostBackupSettingResponse)
        fun onError(code: Int, message: String)
    }

    interface FileCountCallback {

        fun onSuccess(response: GetBackupFileCntResponse)
        fun onError(code: Int, message: String)
    }

    /**
     * Adapts a settings response to a SettingCallback. The caller's callback may be null, and then
     * only listeners and the event bus hear of success.
     */
    private class SettingRequestCallback(
        private val callback: SettingCallback?
    ) : ResponseCallback<BackupSettingInfo>(
        BackupSettingInfo::class
    ) {
        override fun onSuccess(info: BackupSettingInfo) {
            info.toString()
            callback?.onSuccess(info)
            // Listeners run after the direct caller, so a caller that is also registered as a
            // listener is told twice.
            listeners.forEach { it.onSuccess(info) }
            EventBus.getInstance().post(ViewIdRegistry.INSTANCE.getUniqueId14())
        }

        /**
         * Errors go only to the direct caller and never to listeners.
         */
        override fun onError(code: Int, message: String?) {
            callback?.onError(code, message ?: "request error")
        }
    }

    /**
     * Unlike the fetch wrapper, a successful save tells only the caller and the event bus, not the
     * listeners.
     */
    private class SaveSettingRequestCallback(
        private val callback: SaveSettingCallback?
    ) : ResponseCallback<PostBackupSettingResponse>(
        PostBackupSettingResponse::class
    ) {
        override fun onSuccess(response: PostBackupSettingResponse) {
            response.toString()

            callback?.onSuccess(response)
            EventBus.getInstance().post(ViewIdRegistry.INSTANCE.getUniqueId14())
        }

        override fun onError(code: Int, message: String?) {
            callback?.onError(code, message ?: "request error")
        }
    }

    /**
     * Copy-on-write set, so adding the same listener twice keeps one entry. Iteration in onSuccess
     * works on a snapshot, so registering from another thread during delivery does not throw.
     */
    private val listeners = java.util.concurrent.CopyOnWriteArraySet<SettingCallback>()

    /** Told of every settings fetch that succeeds, whoever asked for it. */
    fun registerListener(listener: SettingCallback) {
        listeners.add(listener)
    }

    /**
     * Shared by both public fetch methods. The type goes into the request body with Build.MODEL,
     * and getBackupSetting passes 0.
     */
    private fun requestBackupSetting(type: Int, callback: SettingCallback?) {
        val accessToken = AccessTokenManager.instance.getAccessToken()
        if (accessToken.isNullOrEmpty()) {
            callback?.onError(-1, "access_token is null or empty")
            return
        }

        val request = UnetRequest(null).apply {
            post()

            withPath("/open/v1/backup/get_setting", needToken = true)

            setBody(GetBackupSettingRequest(Build.MODEL, type))
        }

        // enqueue returns at once, and the outcome arrives later through SettingRequestCallback.
        request.enqueue(SettingRequestCallback(callback))
    }

    /**
     * Asks for the number of files in a backup under the given directory fid and category. Here
     * the callback is non-null, so a missing token is always reported.
     */
    fun getBackupFileCount(
        backupId: String,
        fid: String,
        category: String,
        callback: FileCountCallback) {
        val accessToken = AccessTokenManager.instance.getAccessToken()
        if (accessToken.isNullOrEmpty()) {
            callback.onError(-1, "access_token is null or empty")
            return
        }

        val token = AccessTokenManager.instance.getAccessToken()
        if (token.isNullOrEmpty()) {
            callback.onError(-1, "access_token is null or empty")
            return
        }

        val request = UnetRequest(null).apply {
            post()
            withPath(path = "/open/v1/file/count", needToken = true)
            // backupId is sent as backup_id and fid as pdir_fid.
            val body = GetBackupFileCntRequest(category = category, backup_id = backupId, pdir_fid = fid)
            setBody(body)
        }
        request.enqueue(FileCountRequestCallback(callback))
    }

    /**
     * Fetches the settings for type 0. The callback may be null, and then only listeners hear of
     * success.
     */
    fun getBackupSetting(callback: SettingCallback?) {
        val accessToken = AccessTokenManager.instance.getAccessToken()
        if (accessToken.isNullOrEmpty()) {
            callback?.onError(-1, "access_token is null or empty")
            return
        }
        requestBackupSetting(0, callback)
    }

    fun getBackupSettingForType(type: Int, callback: SettingCallback?) {
        val accessToken = AccessTokenManager.instance.getAccessToken()
        if (accessToken.isNullOrEmpty()) {
            callback?.onError(-1, "access_token is null or empty")
            return
        }
        requestBackupSetting(type, callback)
    }

    /**
     * Sends only backup_content from the given settings, together with the device model. The token
     * check runs first, and a null settings object is reported as -1 before any request is made.
     */
    fun saveBackupSetting(backupSettingInfo: BackupSettingInfo?, callback: SaveSettingCallback?) {
        val accessToken = AccessTokenManager.instance.getAccessToken()
        if (accessToken.isNullOrEmpty()) {
            callback?.onError(-1, "access_token is null or empty")
            return
        }

        if (backupSettingInfo == null) {
            callback?.onError(-1, "backupSettingInfo is null")
            return
        }

        val request = UnetRequest(null).apply {
            post()
            withPath(path = "/open/v1/backup/save_setting", needToken = true)

            val body = PostBackupSettingRequest(Build.MODEL, backupSettingInfo.backup_content)
            setBody(body)
        }
        request.enqueue(SaveSettingRequestCallback(callback))
    }
}
