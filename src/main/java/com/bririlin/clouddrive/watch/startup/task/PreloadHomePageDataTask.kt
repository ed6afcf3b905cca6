/*
 * A startup task run through MainThreadTask with the caller's priority and the class name as its
 * tag. Its companion holds that tag and an array of file names for home toolbar and search page
 * assets.
 */
package com.bririlin.clouddrive.watch.startup.task

import com.bririlin.clouddrive.watch.launcher.task.MainThreadTask

class PreloadHomePageDataTask(priority: Int) : MainThreadTask(priority, TAG) {
    companion object {
        private const val TAG = "PreloadHomePageDataTask"
        private val toolbarDrawables = arrayOf(
            "home_toolbar_home.svg",
            "home_toolbar_choice.svg",
            "home_toolbar_multiwindow1.svg",
            "home_toolbar_clouddrive.svg",
            "back.svg",
            "home_search_shadow.png",
            "home_logo.svg",
            "home_qrcode_scan_ai.png",
            "home_search_ai_picker.png",
            "home_deep_think_select.png",
            "search_page_model_ai_search.png",
            "search_page_model_deep_think.png",
            "search_page_deep_research.png",
            "home_searchbar_preset_enter.png",
            "camera_bubble_arrow.png"
        )
    }

    /**
     * Void? has no instances, so null is the only value this override can return.
     */
    override fun execute(): Void? {
        return null
    }
}
