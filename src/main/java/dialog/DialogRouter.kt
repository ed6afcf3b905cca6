/*
 * Routes screen and dialog requests through one RouteProvider registered at runtime. The provider
 * maps tags to Activity classes and dialog types to DialogHandlers. Until registerRoute is called,
 * every lookup yields null and the calls do nothing. showDialog must run on the main thread. From
 * another thread it posts a DialogShowTask that calls showDialog again. RouteBuilder turns a tag
 * plus extras, flags and a finish option into an Intent.
 */
package dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion
import java.io.Serializable

object DialogRouter {

	/**
	 * Each registerRoute call replaces the previous provider.
	 */
	private var route: RouteProvider? = null

	@JvmStatic
	fun registerRoute(route: RouteProvider) {
		this.route = route
	}

	@JvmStatic
	fun findActivityClass(tag: String): Class<out Activity>? {
		return route?.getActivityClass(tag)
	}

	fun showDialog(activity: Activity?, dialogType: String, params: Map<String, Any?>?) {
		activity?.let {
			// Off the main thread nothing is checked here; the finishing and destroyed checks
			// happen when the posted task re-enters this method.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				if (it.isFinishing()) return
				if (it.isDestroyed()) return
				route?.getDialog(dialogType)?.show(it, dialogType, params)
			} else {
				it.runOnUiThread(DialogShowTask(it, dialogType, params))
			}
		}
	}

	fun dismiss(dialogType: String) {
		route?.getDialog(dialogType)?.dismiss(dialogType)
	}
	class RouteBuilder(private val tag: String) {
		private val extras = HashMap<String, Any?>()
		private var flags = 0
		private var hasFlags = false
		/**
		 * -1 selects startActivity instead of startActivityForResult.
		 */
		private var requestCode = -1
		private var finishAfter = false

		fun start(context: Context?) {
			// Returns silently when no provider is registered or the tag is unknown. A null
			// context falls back to the tracked current activity.
			val targetClass = route?.getActivityClass(tag) ?: return
			val context = context ?: LifeRouterPotion.currentActivity ?: return
			val intent = Intent(context, targetClass)
			if (hasFlags) intent.addFlags(flags)
			// The first matching branch picks the putExtra overload, so a value that is both
			// Parcelable and Serializable is sent as Parcelable. Null values and other types are
			// dropped.
			extras.forEach { (k, v) ->
				when (v) {
					is Boolean -> intent.putExtra(k, v)
					is Byte -> intent.putExtra(k, v)
					is Char -> intent.putExtra(k, v)
					is Short -> intent.putExtra(k, v)
					is Int -> intent.putExtra(k, v)
					is Long -> intent.putExtra(k, v)
					is Float -> intent.putExtra(k, v)
					is Double -> intent.putExtra(k, v)
					is String -> intent.putExtra(k, v)
					is CharSequence -> intent.putExtra(k, v)
					is Parcelable -> intent.putExtra(k, v)
					is Serializable -> intent.putExtra(k, v)
					else -> {}
				}
			}
			if (context is Activity && requestCode != -1) {
				context.startActivityForResult(intent, requestCode)
			} else {
				context.startActivity(intent)
			}
			// Runs after the start call, so the new activity is launched before the current one is
			// finished.
			if (finishAfter) {
				LifeRouterPotion.activityTracker.finishCurrent()
			}
		}

		/**
		 * putAll lets later params overwrite earlier ones with the same key.
		 */
		fun withParams(params: Map<String, Any?>) = apply {
			extras.putAll(params)
		}
		/**
		 * Replaces any earlier flags rather than combining them.
		 */
		fun withFlags(flags: Int) = apply {
			this.flags = flags
			hasFlags = true
		}
		fun setFinishAfter(finishAfter: Boolean) = apply {
			this.finishAfter = finishAfter
		}
	}
	interface DialogHandler {
		fun show(activity: Activity, dialogType: String, params: Map<String, Any?>?)
		fun dismiss(dialogType: String)
	}
	interface RouteProvider {
		fun getActivityClass(tag: String): Class<out Activity>?

		fun getDialog(dialogType: String): DialogHandler?
	}

}
