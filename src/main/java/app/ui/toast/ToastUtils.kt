package app.ui.toast

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion
import dialog.DialogRouter
import com.bririlin.clouddrive.watch.R

object ToastUtils {

/**
 * 显示Toast消息
 * @param context 上下文，可以是 Activity 或 Application
 * @param message 要显示的消息内容
 * @param duration Toast显示时长
 */
@JvmStatic
fun showToast(context: Context?, message: CharSequence, duration: Int) {
    // 如果 context 为 null，直接返回
    if (context == null) return

    // 检查 context 是否有效
    if (context is Activity) {
        // A finishing or destroyed Activity cannot host the custom view, so a plain Toast is shown
        // instead; if no app context exists nothing is shown.
        if (context.isFinishing || context.isDestroyed) {
            // 当前 Activity 无效，使用 Application context 显示普通 Toast
            val appContext = LifeRouterPotion.appContext
            appContext?.let {
                Toast.makeText(it, message, duration).show()
            }
            return
        }
    }

    // 如果有有效的首页 Activity，使用它来显示 Toast
    val homeActivityClass = DialogRouter.findActivityClass("page_home")
    val homeActivity = LifeRouterPotion.activityTracker.findActivity(homeActivityClass)
    // The live home page is preferred as the toast host over the caller's context.
    val toastContext: Context =
        if (homeActivity != null && !homeActivity.isFinishing) homeActivity else context

    // 使用自定义布局显示 Toast
    val inflater = LayoutInflater.from(toastContext)
    val view = inflater.inflate(R.layout.custom_toast, null)
    // 设置文本内容
    view.findViewById<TextView>(R.id.tv_message)!!.text = message
    // 配置 Toast
    val toast = Toast.makeText(toastContext, "", duration).apply {
        setView(view)
        setGravity(Gravity.CENTER, 0, 0)
    }
    toast.show()
}
}
