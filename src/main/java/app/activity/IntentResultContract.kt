/*
 * Defines a launch contract that builds an Intent from input and turns the result code and data
 * into output.
 */
package app.activity

import android.content.Context
import android.content.Intent

abstract class IntentResultContract<I, O> {
    class SyncResult<T>(val value: T)
    /**
     * Returns null by default, so the Intent is launched unless a subclass supplies a result at
     * once.
     */
    open fun getSynchronousResult(context: Context, input: I): SyncResult<O>? = null

    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

}
