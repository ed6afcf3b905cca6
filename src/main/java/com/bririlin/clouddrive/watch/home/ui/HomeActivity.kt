/*
 * Drives the watch home screen: taps on each entry open a DialogRouter page and send a stat
 * report, the user name and avatar come from showMessage, and a cloud-album count badge is fed by
 * HomePresenter. The presenter is made by createPresenter and started in initViewAction and again
 * on one bus event. It is asked for counts on resume and after the cloud album opens. Per-category
 * counts arrive in showNumDetail and are kept until a cloud album tap passes them on and resets
 * them. The free tags on the AI photo and video entries stay visible until a config-set number of
 * taps, counted in ConfigCache, is reached.
 */
package com.bririlin.clouddrive.watch.home.ui

import android.content.Context
import android.graphics.Color
import android.os.PowerManager
import android.view.View
import cache.ConfigCache
import com.bririlin.clouddrive.watch.base.download.DownloadHelper
import com.bririlin.clouddrive.watch.modular.mvp.BaseMvpActivity
import config.ConfigStore
import app.home.databinding.HomeBinding
import dialog.DialogRouter
import event.center.BusEvent
import event.center.EventBus
import event.center.EventSubscriber
import app.ids.ViewIdRegistry
import unnamed.ImageRequestBuilder
import app.permission.PermissionConstants
import app.permission.PermissionManager
import app.stat.StatsReporter
import threading.StatReporter
import app.ui2.ViewUtils

/**
 * Main home screen of the watch app.
 *
 * Displays user info, cloud album count, and provides entry points
 * to personal center, instruction page, cloud album, backup, photos and videos.
 */
class HomeActivity : BaseMvpActivity<HomeView, HomeUiPresenter>(), HomeView, EventSubscriber, View.OnClickListener {
    /**
     * Assigned in createContentView, and every view access below depends on that having run first.
     */
    private lateinit var binding: HomeBinding

    /**
     * Latest "image" and "video" counts from showNumDetail, passed to the cloud album page as
     * parameters and reset to 0 after each open.
     */
    private var imageCount = 0
    private var videoCount = 0
    /**
     * Time of the last count load; onResume skips a reload within 1000 ms of it.
     */
    private var lastResumeTime = 0L
    /**
     * Screen-bright lock, taken only when key_of_power_lock is set and released before a new one
     * is taken and in onDestroy.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * ConfigCache keys that hold how many times the photo and video AI entries have been tapped.
     */
    private val aiFreeHideKeyPhoto = "key_of_ai_free_hide_count_photo"
    private val aiFreeHideKeyVideo = "key_of_ai_free_hide_count_video"

    /**
     * Posted by countAiFreeClick after a new count is stored and removed in onDestroy, so it never
     * runs after the activity is gone.
     */
    private val checkRunnable = Runnable { refreshFreeTags() }

    companion object {
        /**
         * Companion helpers take the activity as an argument, so BackupPermissionCallback and the
         * click and event handlers can reach its private binding and openBackupPage.
         */
        fun showBackupEntry(activity: HomeActivity) {
            activity.binding.tvBackupNum.visibility = View.VISIBLE
        }

        fun openPersonalCenter(activity: HomeActivity) {
            DialogRouter.RouteBuilder("page_personal_center").start(activity)
            StatsReporter.report("xtc_home_personal_center", null, null, null, "xtc_home", "personal_center", null)
        }

        fun openBackupPageFromPermission(activity: HomeActivity) {
            activity.openBackupPage()
        }
    }

    /** Counts a click on an AI entry; its free tag hides once the configured click count is reached. */
    private fun countAiFreeClick(key: String) {
        val enabled = ConfigStore.getInt("cd_show_ai_free_tag_home", 1) == 1
        if (!enabled) return

        // Example with max 3: taps store 1, 2 and 3, and the fourth computes 4 > 3 and returns, so
        // the stored count stops at max, which refreshFreeTags reads as hidden.
        val max = ConfigStore.getInt("cd_click_count_ai_free_hide", 3)
        val clicks = ConfigCache.getInt(key, 0)
        val newCount = clicks + 1
        if (newCount > max) return

        ConfigCache.putInt(key, newCount)
        StatReporter.postTask(2, null, checkRunnable, null, false, 200L)
    }

    override fun createPresenter(): HomeUiPresenter {
        return HomePresenter()
    }

    override fun initViewAction() {
        // Subscribes to the two bus ids handled in onEvent; onDestroy unregisters.
        EventBus.getInstance().register(this, ViewIdRegistry.INSTANCE.uniqueId3)
        EventBus.getInstance().register(this, ViewIdRegistry.INSTANCE.uniqueId14)

        // The avatar and the name both open the personal center.
        val clickable = { activity: HomeActivity -> openPersonalCenter(activity) }
        ViewUtils.bindClickListener(binding.ivUserAvatar, 0, 200L) { clickable(this) }
        ViewUtils.bindClickListener(binding.tvUserName, 0, 200L) { clickable(this) }

        val openUseIntro = { _: Context ->
            DialogRouter.RouteBuilder("page_use_intro").start(this@HomeActivity)
            StatsReporter.report("xtc_home_instruction", null, null, null, "xtc_home", "instruction", null)
        }
        // The intro icon and text share one handler that opens the use-intro page and reports the
        // tap.
        ViewUtils.bindClickListener(binding.ivIntro, 20, 200L, openUseIntro)
        ViewUtils.bindClickListener(binding.tvIntro, 20, 200L, openUseIntro)

        binding.ivCloudAlbum.setOnClickListener(this)
        binding.tvBackupWarn.setOnClickListener(this)
        binding.ivBackup.setOnClickListener(this)
        binding.tvBackup.setOnClickListener(this)
        binding.ivPhotos.setOnClickListener(this)
        binding.tvPhotos.setOnClickListener(this)
        binding.ivVideos.setOnClickListener(this)
        binding.tvVideos.setOnClickListener(this)

        val greyColor = Color.parseColor("#999999")
        binding.ivIntro.setColorFilter(greyColor)

        // Any value other than 1 hides the bottom layout and shows the vTop and vBottom views
        // instead.
        val aiProductionEnabled = ConfigStore.getInt("cd_need_ai_production_home", 1)
        if (1 != aiProductionEnabled) {
            binding.bottomLayout.visibility = View.GONE
            binding.vTop.visibility = View.VISIBLE
            binding.vBottom.visibility = View.VISIBLE
        }

        // Starts the user-info load, then sets the free tags from the current config and click
        // counts.
        presenter?.init()
        refreshFreeTags()

        val needPowerLock = ConfigCache.getBoolean("key_of_power_lock", false)
        if (needPowerLock) {
            // Releases a lock kept from an earlier call before making another, so this field never
            // holds two.
            wakeLock?.let { if (it.isHeld) it.release() }
            wakeLock = null

            val pm = getSystemService(Context.POWER_SERVICE) as? PowerManager
            // A timeout of 6 * 60 * 60 * 1000 = 21,600,000 ms (six hours) lets the lock expire
            // even if onDestroy is not reached.
            wakeLock = pm?.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "MyApp:VideoPlay"
            ).also { it?.acquire(6 * 60 * 60 * 1000L) }
        }
    }

    /**
     * Each AI free tag is shown while its click count is below cd_click_count_ai_free_hide
     * (default 3); for example 2 clicks shows the tag and 3 hides it. When
     * cd_show_ai_free_tag_home is not 1, both tags are hidden.
     */
    fun refreshFreeTags() {
        val enabled = ConfigStore.getInt("cd_show_ai_free_tag_home", 1) == 1
        if (enabled) {
            val max = ConfigStore.getInt("cd_click_count_ai_free_hide", 3)
            val photoClicks = ConfigCache.getInt(aiFreeHideKeyPhoto, 0)
            if (max > photoClicks) {
                binding.ivPhotosFreeTag.visibility = View.VISIBLE
            } else {
                binding.ivPhotosFreeTag.visibility = View.GONE
            }

            val videoMax = ConfigStore.getInt("cd_click_count_ai_free_hide", 3)
            val videoClicks = ConfigCache.getInt(aiFreeHideKeyVideo, 0)
            if (videoMax > videoClicks) {
                binding.ivVideosFreeTag.visibility = View.VISIBLE
            } else {
                binding.ivVideosFreeTag.visibility = View.GONE
            }
        } else {
            if (binding.ivPhotosFreeTag.visibility == View.VISIBLE) {
                binding.ivPhotosFreeTag.visibility = View.GONE
            }
            if (binding.ivVideosFreeTag.visibility == View.VISIBLE) {
                binding.ivVideosFreeTag.visibility = View.GONE
            }
        }
    }

    override fun showMessage(iconUrl: String, name: String) {
        log("updateHome name:$name,iconUrl:$iconUrl")
        binding.tvUserName.text = name

        // Loads the avatar cropped to a circle, with the default avatar drawable as the
        // placeholder.
        val builder = ImageRequestBuilder(applicationContext)
        builder.enableCircleCrop()
        builder.setPlaceholderRes(common.R.drawable.ic_avatar_normal)
        val request: ImageRequestBuilder.LoadRequest = builder.load(iconUrl)
        request.into(binding.ivUserAvatar)
    }

    override fun onClick(view: View) {
        // The cloud album icon and the backup warning both open the cloud album with the stored
        // per-category counts.
        if (view == binding.ivCloudAlbum || view == binding.tvBackupWarn) {
            com.uc.sdk.ulog.LogFacade.info(getLogTag(), "打开云相册，imageCount = $imageCount, videoCount = $videoCount")

            val routeBuilder = DialogRouter.RouteBuilder("page_cloud_album")
            val params = mapOf("image_count" to imageCount, "video_count" to videoCount)
            routeBuilder.withParams(params)
            routeBuilder.start(this)

            imageCount = 0
            videoCount = 0

            // Stores the current time under key_first_time_open_app before any count reload.
            ConfigCache.putLong("key_first_time_open_app", System.currentTimeMillis())
            // Counts reload only while the badge is showing; setting lastResumeTime first makes an
            // onResume within the next second skip a second load.
            if (binding.tvCloudNum.visibility == View.VISIBLE) {
                lastResumeTime = System.currentTimeMillis()
                presenter?.loadNumDetails()
            }

            StatsReporter.report("xtc_home_cloud_album", null, null, null, "xtc_home", "cloud_album", null)
        } else if (view == binding.ivBackup || view == binding.tvBackup) {
            // Without read-storage permission, the storage group is requested and
            // BackupPermissionCallback opens the backup page on grant; a denial leaves the screen
            // unchanged.
            val hasPermission = PermissionManager.getInstance().hasPermission(
                this, "android.permission.READ_EXTERNAL_STORAGE"
            )
            if (!hasPermission) {
                PermissionManager.getInstance().requestPermissions(
                    this,
                    PermissionConstants.STORAGE,
                    BackupPermissionCallback(this),
                    "Permission_ExternalFile"
                )
            } else {
                openBackupPage()
            }
        } else if (view == binding.ivPhotos || view == binding.tvPhotos) {
            val routeBuilder = DialogRouter.RouteBuilder("page_ai_image")
            val params = mapOf("type" to "static_image")
            routeBuilder.withParams(params)
            routeBuilder.start(this)

            StatsReporter.report("xtc_home_ai_picture", null, null, null, "xtc_home", "ai_picture", null)
            // Counts this tap toward hiding the photo free tag; the video branch below does the
            // same for its own key.
            countAiFreeClick(aiFreeHideKeyPhoto)
        } else if (view == binding.tvVideos || view == binding.ivVideos) {
            val routeBuilder = DialogRouter.RouteBuilder("page_ai_image")
            val params = mapOf("type" to "dynamic_image")
            routeBuilder.withParams(params)
            routeBuilder.start(this)

            StatsReporter.report("xtc_home_ai_video", null, null, null, "xtc_home", "ai_video", null)
            countAiFreeClick(aiFreeHideKeyVideo)
        }
    }

    override fun onDestroy() {
        // Removing the pending tag refresh keeps it from touching the views after destruction.
        DownloadHelper.release()
        StatReporter.removeTask(checkRunnable)
        super.onDestroy()

        // Releases the wake lock here if it is still held, whether or not its timeout has passed.
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = null

        EventBus.getInstance().unregister(this)
    }

    override fun onEvent(busEvent: BusEvent?) {
        // Events that are null or have no id are ignored.
        val id = busEvent?.id
        if (id == null) return

        when (id) {
            // Repeats the start-up steps of initViewAction: the user-info load and the free-tag
            // refresh.
            ViewIdRegistry.INSTANCE.uniqueId3 -> {
                presenter?.init()
                refreshFreeTags()
            }
            ViewIdRegistry.INSTANCE.uniqueId14 -> {
                // Posted to the UI thread so the view change happens there, whichever thread
                // delivers the event.
                runOnUiThread {
                    showBackupEntry(this)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val now = System.currentTimeMillis()
        // Throttles count loads; for example, a resume at 1500 ms after a load at 1000 ms gives
        // 500, which is not above 1000, so it is skipped. The first resume always loads because
        // lastResumeTime starts at 0.
        if (now - lastResumeTime > 1000L) {
            lastResumeTime = now
            presenter?.loadNumDetails()
        }
    }

    /**
     * Results delivered here are ignored.
     */
    override fun deliver(results: Any?) = Unit

    override fun createContentView(): View {
        binding = HomeBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Only the combined "image,video" count drives the badge; the single categories are just
     * stored for the next cloud album open.
     */
    override fun showNumDetail(category: String, count: Int) {
        when (category) {
            "image" -> imageCount = count
            "video" -> videoCount = count
            "image,video" -> {
                // A count of zero or less clears and hides the badge, returning early if it is
                // already hidden.
                if (count <= 0) {
                    if (binding.tvCloudNum.visibility == View.GONE) return
                    binding.tvCloudNum.text = ""
                    binding.tvCloudNum.visibility = View.GONE
                } else {
                    // Caps the badge text: 42 shows "42" and 150 shows "99+".
                    val text = if (count > 99) "99+" else count.toString()
                    binding.tvCloudNum.text = text
                    binding.tvCloudNum.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun openBackupPage() {
        DialogRouter.RouteBuilder("page_backup").start(this)
        // Hides the backup number that showBackupEntry made visible.
        binding.tvBackupNum.visibility = View.GONE
        StatsReporter.report("xtc_home_backup", null, null, null, "xtc_home", "backup", null)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to PermissionManager so it can reach the listener passed to
        // requestPermissions.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
