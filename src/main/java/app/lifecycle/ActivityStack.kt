/*
 * Keeps a stack of weak references to the app's activities. A lifecycle callback registered on the
 * Application fills it: each created activity is pushed and each destroyed one is removed. Changes
 * from those callbacks happen only on the main thread. When finishAll is called elsewhere, it
 * hands off to the top activity's UI thread through FinishActivitiesTask.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.Stack

/**
 * ActivityStack - Activity 栈管理
 *
 * 管理 Application 中所有 Activity 的栈
 */
class ActivityStack {

    /**
     * The oldest activity is at the bottom and the newest on top; weak references let destroyed
     * activities be collected even if an entry lingers.
     */
    private val mActivities = Stack<WeakReference<Activity>>()
    private val mActivityTracker = ActivityTracker()

    /**
     * Activity 跟踪器内部类
     */
    private inner class ActivityTracker : ActivityLifecycleAdapter() {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            pushActivity(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            popActivity(activity)
        }
    }

    /**
     * 注册 Activity 生命周期监听
     */
    fun register(application: Application?) {
        application?.registerActivityLifecycleCallbacks(mActivityTracker)
    }

    /**
     * 从栈中获取指定类型的 Activity
     * @param clz 期望获取的 Activity 类型
     * @return 对应类型的 Activity，不存在时返回 null
     */
    fun findActivity(clz: Class<out Activity>?): Activity? {
        if (mActivities.isEmpty()) return null
        var ref: WeakReference<Activity>? = null
        for (r in mActivities) {
            val activity = r.get()
            if (activity == null) {
                continue
            }
            // Only an exact class match counts, so subclasses of clz are not returned; iteration
            // runs from bottom to top, so the oldest matching instance wins.
            if (activity.javaClass == clz) {
                ref = r
                break
            }
        }
        return ref?.get()
    }

    /**
     * 关闭栈中所有 Activity；不在主线程时切换到栈顶 Activity 的界面线程执行
     */
    fun finishAll() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            while (!mActivities.isEmpty()) {
                // Popping every entry empties the stack, so the later onActivityDestroyed calls
                // find nothing to remove.
                val activity = mActivities.pop().get()
                if (activity != null && !activity.isFinishing) {
                    activity.finish()
                }
            }
        } else {
            // This is null when the stack is empty or the top activity was collected, and then
            // nothing is finished.
            val activity = topActivity()
            activity?.runOnUiThread(FinishActivitiesTask(this))
        }
    }

    /**
     * 将 Activity 压入栈
     */
    private fun pushActivity(activity: Activity) {
        // Calls off the main thread are ignored, so the stack is only modified from one thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mActivities.add(WeakReference(activity))
        }
    }

    /**
     * 将 Activity 弹出栈
     */
    private fun popActivity(activity: Activity) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            var ref: WeakReference<Activity>? = null
            for (r in mActivities) {
                // Removes only the first entry whose referent equals the activity; entries already
                // cleared never match.
                if (r.get() == activity) {
                    ref = r
                    break
                }
            }
            ref?.let {
                mActivities.remove(it)
            }
        }
    }

    /**
     * 关闭栈顶 Activity
     */
    fun finishCurrent() {
        topActivity()?.finish()
    }

    /**
     * 获取栈顶 Activity
     */
    fun topActivity(): Activity? {
        // This can return null even when the stack is not empty, if the top reference has been
        // cleared.
        return if (mActivities.isEmpty()) null else mActivities.peek().get()
    }
}
