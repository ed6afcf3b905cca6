/*
 * Answers only flags and a sub-version string; release, debug build and debug mode are separate
 * answers.
 */
package sharedapi

/**
 * What the app knows about its own build and the device it runs on.
 */
interface DeviceInfoService {
    fun isRelease(): Boolean

    fun isEmulator(): Boolean

    fun isDebugBuild(): Boolean

    fun isDebugMode(): Boolean

    fun getSubVersion(): String
}
