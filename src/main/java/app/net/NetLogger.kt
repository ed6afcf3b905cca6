package app.net

import com.uc.sdk.ulog.b_2

/**
 * Prefixes every tag with "[NetLogger]" so network logs can be filtered together.
 */
class NetLogger {
    companion object {
        fun logInfo(tag: String, msg: String) {
            b_2.f("[NetLogger][$tag]", msg)
        }

        /**
         * The throwable may be null for errors without an exception.
         */
        fun logError(tag: String, msg: String, e: Throwable?) {
            b_2.d("[NetLogger][$tag]", msg, e)
        }
    }
}
