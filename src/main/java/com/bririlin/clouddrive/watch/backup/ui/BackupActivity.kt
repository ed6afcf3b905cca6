/*
 * Shows the watch backup screen and relays outside events to its BackupPresenter. The presenter is
 * started from initData and pushes state back through the BackupView setters. Button clicks go
 * through throttled listeners. Network, battery and event-bus notifications are registered in
 * onCreate, removed in onDestroy, and turned into presenter calls. Switch updates, the no-capacity
 * panel and the close-backup dialog also send StatsReporter events. A refresh icon spins while it
 * is visible and the page is resumed.
 */
package com.bririlin.clouddrive.watch.backup.ui

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.battery.BatteryMonitor
import event.center.BusEvent
import event.center.EventBus
import event.center.EventSubscriber
import app.click.ThrottledClickListener
import com.bririlin.clouddrive.watch.modular.mvp.BaseMvpActivity
import databinding.ActivityBackupBinding
import events.EventIds
import netstate.NetStateNotifier
import ui.dialog.ConfirmDialog
import app.resources2.DrawableRes
import app.resources2.ResourceIds
import app.stat.StatsReporter
import app.ui.toast.ToastUtils

class BackupActivity : BaseMvpActivity<BackupView, BackupPresenter>(), BackupView, EventSubscriber, NetStateNotifier.NetStateListener, BatteryMonitor.ThresholdListener {

    /**
     * Assigned only in createContentView. Every setter reads it, so any setter called before the
     * content view exists throws because the property is uninitialized.
     */
    private lateinit var binding: ActivityBackupBinding
    /**
     * The close-backup dialog most recently created, kept so its buttons and onDestroy can dismiss
     * it.
     */
    private var dialog: ConfirmDialog? = null
    /**
     * Holds at most one rotation. startRefreshAnimation cancels the previous one before storing
     * its own, and stopRefreshAnimation clears it.
     */
    private var refreshAnimator: ObjectAnimator? = null
    private var confirmCallback: (() -> Unit)? = null

    override fun createContentView(): View {
        binding = ActivityBackupBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun createPresenter(): BackupPresenter {
        return BackupPresenter()
    }

    /** The presenter drives the page through BackupView's setters; nothing is delivered whole. */
    override fun deliver(results: Any?) {
    }

    override fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    override fun setDescription(text: String) {
        binding.tvDescription.text = text
    }

    override fun setProgressText(text: String) {
        binding.tvProgress.text = text
    }

    override fun setPictureSwitch(isOn: Boolean) {
        // Every call, not only a change, reports an event whose status is "backing up" or "not
        // back up", then swaps the switch icon.
        val statMap = HashMap<String, String>()
        val status = if (isOn) "backing up" else "not back up"
        statMap["status"] = status
        StatsReporter.reportEvent("xtc_backup_picture", spmB = "xtc_backup", spmC = "picture", properties = statMap)
        val resId = if (isOn) DrawableRes.switch_open else DrawableRes.switch_close
        binding.ivPictureSwitch.setImageResource(resId)
    }

    override fun setVideoSwitch(isOn: Boolean) {
        // Same pattern as the picture switch: a status event on every call, then the icon update.
        val statMap = HashMap<String, String>()
        val status = if (isOn) "backing up" else "not back up"
        statMap["status"] = status
        StatsReporter.reportEvent("xtc_backup_video", spmB = "xtc_backup", spmC = "picture", properties = statMap)
        var res = if (isOn) DrawableRes.switch_open else DrawableRes.switch_close
        binding.ivVideoSwitch.setImageResource(res)
    }

    override fun setStatusText(text: String) {
        binding.tvStatus.text = text
    }

    override fun setRefreshVisible(show: Boolean) {
        // Visibility is written first and then read back to choose the branch. So a true call
        // always restarts the spin from 0 degrees, and a false call stops it.
        binding.ivBackupRefreshIcon.visibility = if (show) View.VISIBLE else View.GONE
        val currentStatus = binding.ivBackupRefreshIcon.visibility == View.VISIBLE
        if (currentStatus) {
            startRefreshAnimation(binding.ivBackupRefreshIcon)
        } else {
            stopRefreshAnimation()
        }
    }

    /**
     * Reports the turn-off exposure, then builds a new two-button dialog. The negative button only
     * reports and dismisses. The positive button reports, runs the callback, then dismisses.
     */
    override fun showCloseBackupDialog(confirmCallback: () -> Unit) {
        StatsReporter.reportEvent("xtc_backup_turn_off", spmB = "xtc_backup", spmC = "turn_off")
        this.confirmCallback = confirmCallback
        val dialogBuilder = ConfirmDialog.Builder(this)
        dialogBuilder.setTitle(getString(ResourceIds.close_backup_dialog_title))
        dialogBuilder.setMessage(getString(ResourceIds.close_backup_dialog_content))
        dialogBuilder.setNegativeButton("\u53d6\u6d88", 4) { _, _ ->
            val map = HashMap<String, String>()
            map["btn_name"] = "cancel"
            StatsReporter.reportClick("xtc_backup_turn_off", spmB = "xtc_backup", spmC = "turn_off", properties = map)
            dialog?.dismiss()
        }
        dialogBuilder.setPositiveButton("\u5173\u95ed", 5) { _, _ ->
            val map = HashMap<String, String>()
            map["btn_name"] = "close"
            StatsReporter.reportClick("xtc_backup_turn_off", spmB = "xtc_backup", spmC = "turn_off", properties = map)
            // Invokes the confirmCallback parameter captured by this lambda, which shadows the
            // field of the same name.
            confirmCallback.invoke()
            dialog?.dismiss()
        }
        dialog = dialogBuilder.create()
        dialog?.show()
    }

    /**
     * Does nothing when no animator is stored. Otherwise it cancels a running animator and drops
     * the reference, so the next start creates a fresh one.
     */
    fun stopRefreshAnimation() {
        refreshAnimator?.let { animator ->
            if (animator.isRunning) animator.cancel()
            refreshAnimator = null
        }
    }

    /**
     * One flag drives the no-capacity layout, the capacity layout and the close button together,
     * so all three are shown or hidden at once. The exposure event is reported only when showing.
     */
    override fun setNoCapacityVisible(show: Boolean) {
        if (show) {
            StatsReporter.reportEvent("xtc_backup_no_capacity", spmB = "xtc_backup", spmC = "no_capacity")
        }
        val tvVisibility = if (show) View.VISIBLE else View.GONE
        binding.layoutNoCapacity.visibility = tvVisibility
        binding.layoutCapacity.visibility = tvVisibility
        val button = binding.btnCloseBackup
        val buttonVisibility = if (show) View.VISIBLE else View.GONE
        button.visibility = buttonVisibility
    }

    override fun initData() {
        // Each click listener receives this activity and is wrapped in ThrottledClickListener. All
        // three are attached before presenter.init runs.
        val pictureClickListener = ThrottledClickListener(PhotoBackupClickListener(this))
        binding.btnPicture.setOnClickListener(pictureClickListener)
        val videoClickListener = ThrottledClickListener(VideoBackupClickListener(this))
        binding.btnVideo.setOnClickListener(videoClickListener)
        val closeClickListener = ThrottledClickListener(NoCapacityClickListener(this))
        binding.btnCloseBackup.setOnClickListener(closeClickListener)
        // If the presenter is null, the call is skipped.
        presenter?.init()
    }

    override fun showToastById(refID: Int) {
        val msg = getString(refID)
        ToastUtils.showToast(this, msg, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each registration here is matched by a removal in onDestroy. The passed false flags are
        // kept as given.
        NetStateNotifier.getInstance().addListener(this, false)
        BatteryMonitor.getInstance().addThresholdListener(this, false)
        EventBus.getInstance().register(this, EventIds.getRefreshEvent())
        EventBus.getInstance().register(this, EventIds.getBackupStateChangeEvent())
        EventBus.getInstance().register(this, EventIds.getBackupProgressEvent())
    }

    override fun onDestroy() {
        // Unregisters the net, battery and bus listeners, dismisses and clears the dialog, and
        // stops the rotation.
        super.onDestroy()
        NetStateNotifier.getInstance().removeListener(this)
        BatteryMonitor.getInstance().removeThresholdListener(this)
        EventBus.getInstance().unregister(this)
        dialog?.dismiss()
        dialog = null
        stopRefreshAnimation()
    }

    override fun onEvent(busEvent: BusEvent?) {
        // A null event is ignored. Events with any other id, including the refresh event, fall
        // through both checks and are dropped.
        if (busEvent == null) return
        val id = busEvent.id
        if (id == EventIds.getBackupStateChangeEvent()) {
            val content = busEvent.obj
            // A state-change payload that is not a String is dropped silently.
            if (content is String) {
                presenter?.onEventText(content)
            }
            return
        }
        if (id == EventIds.getBackupProgressEvent()) {
            val contentList = busEvent.obj
            // isArrayOf checks the array's element type, not its contents, so an Array<Any>
            // holding only Strings is rejected and dropped.
            if (contentList is Array<*> && contentList.isArrayOf<String>()) {
                @Suppress("UNCHECKED_CAST")
                presenter?.onEventTexts(contentList as Array<String>)
            }
        }
    }

    override fun onNetStateChanged(netAvailable: Boolean, connected: Boolean) {
        // Both flags are discarded; only the fact that something changed reaches the presenter.
        presenter?.onNetChanged()
    }

    override fun onBatteryLowThresholdChanged(charging: Boolean, level: Int) {
        // The charging flag and level are discarded before the presenter is called.
        presenter?.onBatteryLow()
    }

    override fun onPause() {
        super.onPause()
        // Together with onResume, this keeps the rotation running only between resume and pause.
        stopRefreshAnimation()
    }

    override fun onResume() {
        super.onResume()
        val show = binding.ivBackupRefreshIcon.visibility == View.VISIBLE
        // The icon's visibility survives the pause, so it decides whether the spin is restarted.
        if (show) startRefreshAnimation(binding.ivBackupRefreshIcon)
    }

    /**
     * Replaces any running rotation with an infinite linear spin from 0 to 360 degrees, one turn
     * per duration milliseconds (1000 by default).
     */
    fun startRefreshAnimation(imageView: ImageView, duration: Long = 1000L) {
        stopRefreshAnimation()
        val animator = ObjectAnimator.ofFloat(imageView, View.ROTATION, 0f, 360f)
        animator.duration = duration
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.start()
        refreshAnimator = animator
    }
}
