/*
 * Runnable that replays a DialogRouter.showDialog call on the thread that runs it.
 */
package dialog

import android.app.Activity

internal class DialogShowTask(val activity: Activity, val dialogType: String, val params: Map<String, Any?>?) : Runnable {

	override fun run() {
		DialogRouter.showDialog(activity, dialogType, params)
	}
}
