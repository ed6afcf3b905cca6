/*
 * Hands a caller-built Intent straight to the launch, and wraps the returned code and data in an
 * ActivityResult.
 */
package app.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

class IntentPassthroughContract : IntentResultContract<Any, Any>() {

    override fun createIntent(context: Context, input: Any): Intent {
        // Throws ClassCastException when the input is not an Intent.
        return input as Intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Any {
        return ActivityResult(resultCode, intent)
    }
}
