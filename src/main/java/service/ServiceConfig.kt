/*
 * Helpers for URL parameters: splitting a parameter string into a list that may be null, building
 * key=value text with prefix, HTTPS and encoding choices, plus the AB-test and Apollo version
 * strings.
 */
package service

/**
 * The UC parameters of request URLs and the values that go with them.
 */
interface ServiceConfig {
    /** Replaces "uc_param_str=..." in a URL by its key=value pairs. */
    fun expandUCParam2(url: String): String

    fun getAbTestPassOver(): String

    fun splitUcParams(params: String, expand: Boolean): ArrayList<String>?

    fun getUcParamKeyValue2(keyParam: String?, prefixed: Boolean, isHttps: Boolean, encode: Boolean, expandKeys: Set<String>?): String

    fun getApolloVersion(): String?
}
