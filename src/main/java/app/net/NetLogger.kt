/*
 * Forwards info and error messages to the log facade, wrapping each tag as "[NetLogger][tag]".
 */
package app.net

import com.uc.sdk.ulog.LogFacade

class NetLogger {
    companion object {
        fun logInfo(tag: String, msg: String) {
            LogFacade.info("[NetLogger][$tag]", msg)
        }

        fun logError(tag: String, msg: String, e: Throwable?) {
            LogFacade.errorWithThrowable("[NetLogger][$tag]", msg, e)
        }
    }
}
