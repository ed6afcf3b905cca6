/*
 * init, called with the Application, records the application context, registers the ActivityStack,
 * and tracks which activity is resumed. currentActivity follows each resume and is cleared only
 * when that same activity is destroyed.
 */
package com.bririlin.clouddrive.watch.utils.option

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.lifecycle.ActivityLifecycleAdapter
import app.lifecycle.ActivityStack

/**
 * The application context, the app's activity stack and the activity now in front.
 */
object LifeRouterPotion {
    @JvmStatic
    var appContext: Context? = null
        private set

    @JvmStatic
    var currentActivity: Activity? = null
        private set

    @JvmStatic
    val activityTracker = ActivityStack()

    @JvmStatic
    fun init(application: Application) {
        // Repeat calls return here, so the callbacks are registered only once.
        if (appContext != null) return
        appContext = application
        activityTracker.register(application)
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Destroying a background activity leaves the front one in place.
                if (currentActivity === activity) currentActivity = null
            }
        })
    }
}
