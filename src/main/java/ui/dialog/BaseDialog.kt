/*
 * Shows a dialog only while its context is a live Activity, so a non-Activity context shows
 * nothing. It keeps a weak reference so that dismissDialog can close the dialog later without
 * keeping it alive.
 */
package ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import java.lang.ref.WeakReference

open class BaseDialog(private val mContext: Context) {

    private var dialogRef: WeakReference<Dialog>? = null

    fun showDialog(dialog: Dialog) {
        try {
            if (mContext is Activity && !mContext.isFinishing && !mContext.isDestroyed) {
                dialog.show()
                dialogRef = WeakReference(dialog)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    fun dismissDialog() {
        try {
            dialogRef?.get()?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        } catch (e: Exception) {
            e.message
        }

        // The reference is dropped even when dismissal threw, so a second call does nothing.
        dialogRef?.clear()
        dialogRef = null
    }
}
