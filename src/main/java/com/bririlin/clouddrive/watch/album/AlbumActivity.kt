/*
 * Shows album content in a pager with one tab per page, each tab drawn from a custom view that
 * holds a label and a badge dot. createContentView reads the choose_image and static_effect extras
 * and inflates binding, and onCreate reads image_count and video_count. initData then wires the
 * adapter, the tab mediator and the selection listener, and because it uses binding,
 * createContentView must run first. In choose mode the tab strip is hidden. Otherwise the counts
 * decide whether the video tab opens selected or carries a dot, and every selection recolours
 * labels, reports a stats click and stores a timestamp through recordClickTime.
 */
package com.bririlin.clouddrive.watch.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bririlin.clouddrive.watch.modular.mvp.BaseMvpActivity
import app.mvp.MvpPresenter
import app.mvp.MvpView
import app.ui.binding.AlbumPageBinding
import app.member.FeatureSwitch
import app.album.AlbumPagerAdapter
import cache.ConfigCache
import res.R
import app.stat.StatsReporter
import app.log.DimenUtils

class AlbumActivity : BaseMvpActivity<MvpView, MvpPresenter<MvpView>>() {
    /**
     * Assigned only in createContentView; as a lateinit, any access before that throws.
     */
    private lateinit var binding: AlbumPageBinding

    /**
     * Set from the choose_image extra; when true initData hides the tab strip, and the flag is
     * also handed to AlbumPagerAdapter.
     */
    private var chooseImage: Boolean = false

    /**
     * Read from the static_effect extra, default true; in the code shown here it is only passed on
     * to AlbumPagerAdapter.
     */
    private var staticEffect: Boolean = true

    /**
     * Set from the image_count and video_count extras and left at 0 when an extra is absent;
     * together the two counts pick the starting tab in initData.
     */
    private var imageCount: Int = 0

    private var videoCount: Int = 0

    /**
     * Indexed by tab position in configureTab; elsewhere position 1 is always treated as the video
     * tab.
     */
    private val tabTitles: Array<String> = arrayOf("照片", "视频")

    /**
     * Kept in a field so onDestroy can remove this same instance; reselecting a tab does nothing.
     */
    private val tabListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            updateTabState(this@AlbumActivity, tab, false)
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            updateTabState(this@AlbumActivity, tab, true)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    override fun initData() {
        binding.viewPager.adapter = AlbumPagerAdapter(
            this,
            chooseImage,
            staticEffect
        )
        // attach() runs the strategy once for each adapter page, and configureTab gives every tab
        // its custom view.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                configureTab(this, tab, position)
            }).attach()
        // Added before the select() call below, so selecting the video tab also runs
        // updateTabState for it.
        binding.tabLayout.addOnTabSelectedListener(tabListener)
        if (chooseImage) {
            binding.tabLayout.visibility = View.GONE
            return
        }
        binding.tabLayout.visibility = View.VISIBLE
        // Both branches touch the tab at index 1, so they run only when at least two tabs exist.
        if (binding.tabLayout.tabCount > 1) {
            // Only videos: open on the video tab. Otherwise mark the video tab with a dot when videos exist.
            if (imageCount > 0 || videoCount <= 0) {
                val tab = binding.tabLayout.getTabAt(1)
                if (tab != null) {
                    val customView = tab.customView
                    if (customView != null) {
                        val badgeDot = customView.findViewById<ImageView>(R.id.badge_dot)!!
                        if (videoCount > 0) {
                            badgeDot.visibility = View.VISIBLE
                            val layoutParams = customView.layoutParams
                            layoutParams?.width = DimenUtils.dp(35)
                        } else {
                            badgeDot.visibility = View.GONE
                            val layoutParams2 = customView.layoutParams
                            layoutParams2?.width = DimenUtils.dp(30)
                        }
                    }
                }
                // The first tab stays selected in this case, so the image timestamp is stored.
                recordClickTime(false)
                return
            }
            val tab2 = binding.tabLayout.getTabAt(1)
            tab2?.select()
            recordClickTime(true)
        }
    }

    override fun onDestroy() {
        binding.tabLayout.removeOnTabSelectedListener(tabListener)
        super.onDestroy()
    }

    // Stores when images or videos were last viewed, keyed by the device id.
    private fun recordClickTime(isVideo: Boolean) {
        // Example: user id 42 with isVideo true gives the key video_click_time_42, and a null id
        // gives video_click_time_unknown; the stored value is wall-clock milliseconds.
        val prefix = if (isVideo) "video_click_time_" else "image_click_time_"
        ConfigCache.putLong(
            prefix + (FeatureSwitch.getUserId() ?: "unknown"),
            System.currentTimeMillis()
        )
    }

    override fun createContentView(): View {
        // Read here together with binding, because initData needs both of them.
        chooseImage = intent.getBooleanExtra("choose_image", false)
        staticEffect = intent.getBooleanExtra("static_effect", true)
        binding = AlbumPageBinding.inflate(layoutInflater)
        return binding.rootView
    }

    /**
     * No presenter is used, and deliver ignores any results.
     */
    override fun createPresenter(): MvpPresenter<MvpView>? {
        return null
    }

    override fun deliver(results: Any?) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent?.extras
        if (extras != null) {
            if (extras.containsKey("image_count")) {
                imageCount = extras.getInt("image_count", 0)
            }
            if (extras.containsKey("video_count")) {
                videoCount = extras.getInt("video_count", 0)
            }
        }
    }

    companion object {
        private fun configureTab(
            albumActivity: AlbumActivity,
            newTab: TabLayout.Tab,
            position: Int
        ) {
            // The view is inflated without a parent, so the root's XML layout params are dropped
            // and have to be set below.
            val tabView = LayoutInflater.from(albumActivity).inflate(
                R.layout.tab_with_badge,
                null as ViewGroup?
            )
            val textView = tabView.findViewById<TextView>(R.id.tab_text)!!
            val badgeDot = tabView.findViewById<ImageView>(R.id.badge_dot)!!
            textView.text = albumActivity.tabTitles.get(position)
            badgeDot.visibility = View.GONE
            // The width is 30dp and -2 is WRAP_CONTENT height; initData and updateTabState later
            // switch the width between 30dp and 35dp to match the dot.
            tabView.setLayoutParams(ViewGroup.LayoutParams(DimenUtils.dp(30), -2))
            newTab.setCustomView(tabView)
            // These starting colours match tab 0 being selected by default, and updateTabState
            // takes over after that. Other positions keep the colour from the layout.
            when (position) {
                0 -> textView.setTextColor(
                    albumActivity.getResources().getColor(
                        R.color.primaryText
                    )
                )

                1 -> textView.setTextColor(
                    albumActivity.getResources().getColor(
                        R.color.secondaryText
                    )
                )
            }
        }

        /**
         * Called by tabListener on both selection and unselection; tabs without a custom view are
         * ignored.
         */
        fun updateTabState(
            albumActivity: AlbumActivity,
            tab: TabLayout.Tab?,
            isSelected: Boolean
        ) {
            if (tab != null) {
                val customView = tab.customView
                if (customView != null) {
                    val textView = customView.findViewById<TextView>(R.id.tab_text)!!
                    val badgeDot = customView.findViewById<View>(R.id.badge_dot)!!
                    val position = tab.position
                    if (isSelected) {
                        textView.setTextColor(
                            albumActivity.getResources().getColor(
                                R.color.primaryText
                            )
                        )
                        when (position) {
                            0 -> StatsReporter.reportClick(
                                "xtc_picture_tab",
                                pageName = "xtc_picture",
                                blockName = "tab"
                            )

                            1 -> StatsReporter.reportClick(
                                "xtc_video_tab",
                                pageName = "xtc_video",
                                blockName = "tab"
                            )
                        }
                        // Opening a tab clears its dot and restores the 30dp width from
                        // configureTab.
                        badgeDot.visibility = View.GONE
                        val layoutParams = customView.layoutParams
                        layoutParams?.width = DimenUtils.dp(30)
                        // Position 1 counts as video, and any other position as images.
                        albumActivity.recordClickTime(position == 1)
                        return
                    }
                    // An unselected tab only changes its text colour; its dot and width stay as
                    // they are.
                    textView.setTextColor(
                        albumActivity.getResources().getColor(
                            R.color.secondaryText
                        )
                    )
                }
            }
        }
    }
}
