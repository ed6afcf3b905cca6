package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * ActivityLifecycleAdapter - Activity 生命周期适配器
 *
 * 为部分回调提供默认空实现，子类需实现 onActivityCreated 与 onActivityDestroyed
 */
abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    /**
     * Activity 启动
     * @param activity Activity 实例
     */
    override fun onActivityStarted(activity: Activity) {}

    /**
     * Activity 恢复
     * @param activity Activity 实例
     */
    override fun onActivityResumed(activity: Activity) {}

    /**
     * Activity 暂停
     * @param activity Activity 实例
     */
    override fun onActivityPaused(activity: Activity) {}

    /**
     * Activity 停止
     * @param activity Activity 实例
     */
    override fun onActivityStopped(activity: Activity) {}

    /**
     * 保存 Activity 状态
     * @param activity Activity 实例
     * @param outState 保存要保留的状态
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
