/*
 * Holds one volatile environment string that any thread may set and read; it starts empty.
 */
package env

/**
 * The server environment chosen on the debug page: "devconfig_udrive_test",
 * "devconfig_udrive_pre", or empty for the live servers.
 */
object DevConfig {
    @Volatile
    private var env: String = ""

    @JvmStatic
    fun getEnv(): String = env

    @JvmStatic
    fun setEnv(value: String) {
        env = value
    }
}
