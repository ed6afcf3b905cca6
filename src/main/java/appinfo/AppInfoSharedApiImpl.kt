/*
 * Serves DeviceInfoService queries with fixed answers: always release, never emulator, and debug
 * mode only when FeatureFlags.isDebugEnabled is set.
 */
package appinfo

import android.app.Application
import app.init.FeatureFlags
import com.uc.sdk.ulog.LogFacade
import sharedapi.DeviceInfoService

class AppInfoSharedApiImpl(application: Application) : DeviceInfoService {

    override fun isRelease(): Boolean {
        return true
    }

    override fun isEmulator(): Boolean {
        return false
    }

    override fun isDebugBuild(): Boolean {
        val subVersion = "release"
        // subVersion is fixed to "release", so the comparison with "rc0" is false, and each call
        // logs and returns false.
        LogFacade.info(TAG, "isDebugBuild = ${"rc0" == subVersion}, subVersion = $subVersion")
        return "rc0" == subVersion
    }

    override fun isDebugMode(): Boolean {
        return FeatureFlags.isDebugEnabled || isDebugBuild()
    }

    override fun getSubVersion(): String {
        return ""
    }

    companion object {
        private const val TAG = "AppInfoSharedApiImpl"
    }
}
