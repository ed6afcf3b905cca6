/*
 * A fun interface, so Kotlin callers can pass a lambda that takes the Context.
 */
package app.context

import android.content.Context

fun interface ContextListener {
    fun onContextAvailable(context: Context)
}
