/*
 * Callers supply a context and the text; how it is shown is left to the implementation.
 */
package service

import android.content.Context

/**
 * Shows a short message to the user.
 */
interface ToastService {
    fun show(context: Context, txt: CharSequence)
}
