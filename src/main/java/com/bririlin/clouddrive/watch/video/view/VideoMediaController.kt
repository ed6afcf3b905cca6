/*
 * Drives the controls laid over a VideoPlayer, and attachPlayer must run first to create the views
 * and wire the buttons, seek bar and long press. The player calls back through onProgress, onInfo,
 * onPause and onFinish, and these mostly go through setVideoState. setVideoState records the state
 * on the main thread and shows loading, controls, seek bar or an error view to match. While
 * playing, updateProgress reschedules itself through the handler every 100 or 500 ms, and a pause
 * from the controls removes that message to stop the loop. Every stat report carries
 * buildStatParams.
 */
package com.bririlin.clouddrive.watch.video.view

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.MelvaLor.Apollo.IVideoStatistic
import com.bririlin.clouddrive.watch.player.core.VideoPlayer
import com.uc.sdk.ulog.LogFacade
import controller.PlayerController
import res.R
import app.stat.StatsReporter
import dispatch.MainThreadDispatcher
import app.ui.toast.ToastUtils
import app.ui2.LongClickCallbackListener
import app.ui2.RoundedDrawables
import app.ui2.ViewUtils
import unnamed.ImageRequestBuilder
import app.log.DimenUtils
import viewbinding.VideoLayoutBinding

class VideoMediaController(
    internal val onFullscreen: (() -> Unit)?,
    internal val onBack: (() -> Unit)?,
    private val onPlayRequest: (() -> Unit)?,
    private val onRetryRequest: (() -> Unit)?,
    internal val onNextRequest: (() -> Unit)?,
    private val apolloCallback: ((HashMap<String, String>) -> Unit)?,
    private val forceHideSeekBar: Boolean?,
    private val hideControls: Boolean?,
    private val fileId: String?,
    private val from: String,
) : PlayerController, OnClickListener {
    /**
     * The seek target as a 0..1 fraction. updateProgress overwrites it on every tick, and
     * SeekHandler sets it just before calling seekToProgress.
     */
    internal var progress = 0f
    /**
     * Delay between progress ticks, recomputed from the duration. It is also the delay for a
     * replay after a play error.
     */
    private var updateIntervalMs = 500L
    /**
     * The last state passed to setVideoState. It stays null until the first call, and isPaused and
     * isError2 treat null as neither paused nor an error.
     */
    private var state: VideoState? = null

    private var binding: VideoLayoutBinding? = null

    internal var player: VideoPlayer? = null
    internal var resumed: Boolean = false

    /**
     * Repeats progress ticks and runs delayed replays; onDetach clears both kinds of message.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                WHAT_UPDATE_PROGRESS -> {
                    updateProgress()
                }

                WHAT_REPLAY -> {
                    player?.replay()
                }

                else -> {}
            }
        }
    }

    /**
     * Creates the binding, so view helpers do nothing until this runs. The layout fills the player
     * on both axes, and resetView puts the controls in their idle look.
     */
    override fun attachPlayer(videoPlayer: VideoPlayer) {
        player = videoPlayer
        binding = VideoLayoutBinding.inflate(LayoutInflater.from(videoPlayer.context))
        videoPlayer.addView(binding!!.rootView, ViewGroup.LayoutParams(-1, -1))
        resetView()
        // A long press on the video area goes to NextRequestHandler, which calls onNextRequest.
        binding!!.videoTouch.setOnLongClickListener(
            LongClickCallbackListener(
                NextRequestHandler(this),
                binding!!.videoTouch
            )
        )

        binding!!.videoTouch.setOnClickListener(this)
        binding!!.playButton.setOnClickListener(this)
        ViewUtils.bindClickListener(binding!!.playBackButton, 40, 100L, PreviousHandler(this))
        ViewUtils.bindClickListener(
            binding!!.playForwardButton,
            40,
            100L,
            ForwardHandler(this)
        )
        binding!!.seekBar.onSeekListener = SeekHandler(this)

        val params = HashMap<String, String>()
        params.putAll(buildStatParams())
        StatsReporter.reportStat(
            trackId = "stat_video_start_play",
            extValue = params
        )
    }

    override fun refreshVideoState() {
        setVideoState(if (player?.isPlaying == true) VideoState.PLAY else VideoState.LOADING)
    }


    fun setOnResume(resumed: Boolean) {
        LogFacade.info("VideoMediaController", " setOnResume bool=$resumed ")
        this.resumed = resumed
    }

    /**
     * Hides the seek bar and drops any pending ticks and replays.
     */
    override fun onDetach() {
        setSeekBarVisible(false)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Multiplies progress by the player's duration; for example, 0.5 of a 120000 duration seeks to
     * 60000. A paused player is resumed so playback continues. updateProgress then restarts the
     * tick loop in either case.
     */
    internal fun seekToProgress() {
        val player = player ?: return
        player.seekTo(progress * player.duration)
        if (isPaused()) {
            player.resume()
            updateProgress()
            showOrHideController()
        }
        updateProgress()
    }

    /**
     * Runs one tick: it reads position and duration, updates the bar and controls, and schedules
     * the next tick. One call keeps the loop running until a pause or onDetach removes the
     * message. Nothing happens while PLAY_ERROR or GET_ERROR is set.
     */
    fun updateProgress() {
        val player = player ?: return
        if (state == VideoState.PLAY_ERROR || state == VideoState.GET_ERROR) {
            return
        }
        val currentPosition = player.getVideoCurrentPosition()
        val duration = player.getVideoDuration().toInt()
        // 时长不超过5秒的视频每100ms刷新一次，其余500ms
        if (duration > 0) {
            updateIntervalMs = if (duration <= 5_000) 100L else 500L
        }
        // A duration of 0 or less gives 0, and a position at or past the end gives 1. Clips under
        // 10 s that are at least 92% through and within 180 ms of the end snap to 1. For example,
        // 4900 of 5000 is 0.98 with 100 left, so the bar reads full.
        var newProgress = when {
            duration <= 0 -> 0f
            currentPosition >= duration -> 1f
            else -> (currentPosition.toFloat() / duration).run {
                if (duration < 10_000 && this >= 0.92f && duration - currentPosition <= 180)
                    1f
                else
                    coerceIn(0f, 1f)
            }
        }
        progress = newProgress

        Log.e(
            "VideoMediaController", "updatePlayTimeAndProgress currentPosition=" + currentPosition + " duration=" + duration +
                    " progress=" + newProgress + " isPause()=" + isPaused() + " isError()=" + isError2()
        )
        if (isPaused()) {
            setControlsVisibility(View.VISIBLE)
        } else {
            setControlsVisibility(View.GONE)
        }

        binding?.run {
            seekBar.percent = newProgress
            // Each tick turns seeking back on, undoing the lock that showOrHideController applies
            // while paused.
            seekBar.setSeekable(true)
        }
        setSeekBarVisible(true)
        if (!isError2()) {
            setLoadingVisibility(View.GONE)
        }
        // Removing before sending keeps one pending tick, even when updateProgress is called
        // several times in a row.
        handler.removeMessages(WHAT_UPDATE_PROGRESS)
        handler.sendEmptyMessageDelayed(WHAT_UPDATE_PROGRESS, updateIntervalMs)
    }

    /**
     * forceHideSeekBar set to true keeps the bar hidden whatever is asked. The visibility checks
     * skip writes that would change nothing.
     */
    private fun setSeekBarVisible(visible: Boolean) {
        var baseVisible = visible
        val binding = binding ?: return
        if (forceHideSeekBar == true) {
            baseVisible = false
        }
        if (baseVisible) {
            if (binding.seekBar.visibility == View.VISIBLE) {
                return
            }
            binding.seekBar.visibility = View.VISIBLE
        } else {
            if (binding.seekBar.visibility != View.VISIBLE) {
                return
            }
            binding.seekBar.visibility = View.GONE
        }
    }

    /**
     * When paused, the controls are shown and the seek bar is locked. Otherwise the controls
     * follow the play button, hidden if it is gone and shown if not, and seeking is enabled. The
     * seek bar is made visible either way.
     */
    private fun showOrHideController() {
        binding?.run {
            val hasPause = isPaused()
            val isGone = seekBar.visibility == View.GONE
            LogFacade.info("VideoMediaController", "showOrHideVideoController llPlayControl.isGone=${isGone} hasPause=${hasPause}")
            if (hasPause) {
                setControlsVisibility(View.VISIBLE)
            } else if (playButton.visibility == View.GONE) {
                setControlsVisibility(View.GONE)
            } else {
                setControlsVisibility(View.VISIBLE)
            }
            seekBar.setSeekable(!hasPause)
            setSeekBarVisible(true)
        }
    }

    fun uploadApolloMap(map: HashMap<String, String>): Boolean {
        Log.e("VideoMediaController", " upload apollo map:$map")
        LogFacade.info("VideoMediaController", " upload apollo map:$map")
        apolloCallback?.invoke(map)
        return true
    }

    /**
     * On the play button, pausing stops the tick loop. Playing first calls onPlayRequest and
     * reports play. With no current URL it calls onRetryRequest and stops there. A player that has
     * played before is resumed; otherwise replay starts it.
     */
    override fun onClick(view: View) {
        val binding = binding ?: return
        val handler = this.handler
        if (view == binding.playButton) {
            if (this.player?.isPlaying == true) {
                this.player?.pause()
                handler.removeMessages(WHAT_UPDATE_PROGRESS)
                showOrHideController()
                Log.e("VideoMediaController", "pause  ivPlay")
            } else {
                onPlayRequest?.invoke()
                val params = HashMap<String, String>()
                params.putAll(buildStatParams())
                StatsReporter.reportAction(
                    eventId = "xtc_video_play",
                    actionTabNameValue = "xtc_video", actionKey = "play",
                    extValue = params
                )

                val url = player?.currVideoUrl
                if (url.isNullOrEmpty()) {
                    onRetryRequest?.invoke()
                    return
                }
                var message: String
                if (isPaused()) {
                    message = "start  replay"
                } else {
                    setLoadingVisibility(View.VISIBLE)
                    this.player?.setViewVisibility(View.VISIBLE)
                    message = "start  VISIBLE"
                }
                Log.e("VideoMediaController", message)
                val player = player
                if (player != null && player.hasPlay) {
                    player.resume()
                    updateProgress()
                    showOrHideController()
                } else {
                    this.player!!.replay()
                }
                // Hides the controls after the branches above, whatever they set.
                setControlsVisibility(View.GONE)
                updateProgress()
            }
        } else if (view == binding.videoTouch) {
            val player = player
            if (player != null && player.hasPlay) {
                val map: HashMap<String, String>
                var eventId: String
                var actionKey: String
                if (isPaused()) {
                    this.player?.resume()
                    updateProgress()
                    showOrHideController()
                    map = HashMap()
                    eventId = "xtc_video_play"
                    actionKey = "play"
                } else {
                    this.player?.pause()
                    handler.removeMessages(WHAT_UPDATE_PROGRESS)
                    showOrHideController()
                    map = HashMap()
                    eventId = "xtc_video_pause"
                    actionKey = "pause"
                }
                map.putAll(buildStatParams())
                StatsReporter.reportAction(
                    eventId = eventId,
                    actionTabNameValue = "xtc_video",
                    actionKey = actionKey, extValue = map
                )
            } else if (state === VideoState.PLAY_ERROR) {
                setLoadingVisibility(View.VISIBLE)
                handler.run {
                    removeMessages(WHAT_REPLAY)
                    sendEmptyMessageDelayed(WHAT_REPLAY, updateIntervalMs)
                }
            } else if (state === VideoState.LONG_VIDEO_ERROR) {
                ToastUtils.showToast(view.context, VideoState.LONG_VIDEO_ERROR.value, Toast.LENGTH_SHORT)
            } else if (isError2()) {
                onRetryRequest?.invoke()
            }
        }
    }

    /**
     * Returns the overlay to its idle look: controls shown, loading hidden, and the seek bar
     * hidden and emptied. The round translucent button backgrounds are made once, the first time
     * the play button has no background.
     */
    fun resetView() {
        binding?.run {
            setControlsVisibility(View.VISIBLE)
            setLoadingVisibility(View.GONE)
            seekBar.visibility = View.GONE
            seekBar.percent = 0F
            seekBar.cachedPercent = 0F
            if (playButton.getBackground() == null) {
                val color = Color.parseColor("#80000000")
                playButton.background = RoundedDrawables.createRoundedBackground(color, 100F)
                playBackButton.background = RoundedDrawables.createRoundedBackground(color, 100F)
                playForwardButton.background = RoundedDrawables.createRoundedBackground(color, 100F)
            }
        }
        Log.e("VideoMediaController", "resetView")
    }

    /**
     * Showing loading hides the controls first. The view is left alone only when it already has
     * the requested visibility and its text is empty. Otherwise its visibility is set and, if it
     * holds an image, it becomes a 44dp loading image with its text cleared.
     */
    fun setLoadingVisibility(visibility: Int) {
        binding?.run {
            if (visibility == View.VISIBLE) {
                setControlsVisibility(View.GONE)
            }
            if (visibility == videoState.getVisibility()) {
                if ("" == (videoState.findViewById<View?>(R.id.textView) as TextView?)?.text) {
                    return@run
                }
            }
            videoState.visibility = visibility
            val imageView = videoState.findViewById<ImageView?>(R.id.imageView)
            if (imageView != null) {
                val textView = videoState.findViewById<TextView?>(R.id.textView)
                textView?.text = ""
                imageView.setLayoutParams(
                    LinearLayout.LayoutParams(
                        DimenUtils.dpToPx(44),
                        DimenUtils.dpToPx(44)
                    )
                )
                imageView.setPadding(10, 10, 10, 10)
                val backgroundGradient = RoundedDrawables.createRoundedBackground(Color.BLACK, 20F)
                imageView.setBackground(backgroundGradient)
                ImageRequestBuilder(imageView.context.getApplicationContext())
                    .LoadRequest(R.drawable.loading_black_bg, true)
                    .into(imageView)
            }
        }
    }

    /**
     * Back and forward follow hideControls. playButton always takes the requested visibility, even
     * when controls are hidden.
     */
    fun setControlsVisibility(visibility: Int) {
        binding?.run {
            var targetVisibility: Int
            if (hideControls == true) {
                targetVisibility = View.GONE
            } else {
                targetVisibility = visibility
            }
            if (playBackButton.visibility != targetVisibility) {
                playBackButton.visibility = targetVisibility
                playForwardButton.visibility = targetVisibility
            }
            // Showing the controls hides loading. The two methods don't loop, because each calls
            // the other only for the opposite case.
            if (visibility == View.VISIBLE) {
                setLoadingVisibility(View.GONE)
            }
            if (playButton.getVisibility() == visibility) {
                return
            }
            playButton.setVisibility(visibility)
        }
    }

    fun seekTo(value: Int) {
        player?.setViewVisibility(value)
    }

    /**
     * True only when the last state is PAUSE and the player does not report playing right now.
     */
    fun isPaused(): Boolean {
        return state != VideoState.PLAY && (player?.isPlaying != true) && state == VideoState.PAUSE
    }

    /**
     * LONG_VIDEO_ERROR is not counted here, so the tap handler checks it on its own.
     */
    private fun isError2(): Boolean {
        return state === VideoState.PLAY_ERROR || state === VideoState.GET_ERROR || state === VideoState.NET_ERROR
    }

    fun pausePlayback() {
        player?.pause()
        LogFacade.info("VideoMediaController", " startPause from=$from")
    }

    fun resumePlayback() {
        player?.release()
    }

    /**
     * At 90 or above the loading view hides and at 10 or below it shows. In between, a player that
     * has played is set to PLAY, which also restarts the tick loop.
     */
    override fun onProgress(progress: Int) {
        if (progress >= 90) {
            setLoadingVisibility(View.GONE)
        } else if (progress <= 10) {
            setLoadingVisibility(View.VISIBLE)
        } else if (player?.hasPlay == true) {
            setVideoState(VideoState.PLAY)
        }
    }

    override fun onReady() {
    }

    override fun onFinish() {
        setVideoState(VideoState.FINISH)
    }

    override fun onPause() {
        setVideoState(VideoState.PAUSE)
    }

    /**
     * The first group of codes sets PLAY_ERROR and reports stat_video_start_result with result 0
     * and the code. Code 3 hides loading, starts the tick loop and reports result 1. Other codes
     * are ignored.
     */
    override fun onInfo(what: Int, msg: String?) {
        when (what) {
            -1010,
            -1004,
            -1,
            1,
            625 -> {
                LogFacade.info("VideoMediaController", " onInfo what=$what msg=$msg")
                setVideoState(VideoState.PLAY_ERROR)
                val params = HashMap<String, String>()
                params.put("result", "0")
                params.put("code", what.toString())
                params.putAll(buildStatParams())
                StatsReporter.reportStat(
                    "stat_video_start_result",
                    extValue = params
                )
            }

            3 -> {
                seekTo(0)
                setLoadingVisibility(View.GONE)
                updateProgress()
                val params = HashMap<String, String>()
                params.put("result", "1")
                params.putAll(buildStatParams())
                StatsReporter.reportStat(
                    "stat_video_start_result",
                    extValue = params
                )
            }
        }
    }

    override fun createStatistic(): IVideoStatistic {
        return VideoStatistic(this)
    }

    /**
     * Builds a fresh map on each call. A null fileId becomes the text null, and with no player the
     * resolution and format are empty.
     */
    fun buildStatParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params.put("xtc_video_fid", fileId.toString())
        params.put("xtc_video_from", from)
        val resolution: String = player?.getResolution() ?: ""
        params.put("xtc_video_resolution", resolution)
        val format: String = player?.getFormat() ?: ""
        params.put("xtc_video_format", format)
        return params
    }

    /**
     * Calls from other threads are re-posted to the main thread and return at once, so state is
     * written and views are touched only there.
     */
    fun setVideoState(state: VideoState) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadDispatcher.post(2,
                VideoStateRunnable(this, state)
            )
            return
        }
        // Only a change is logged, but the view updates below run even when the same state is set
        // again.
        if (this.state !== state) {
            val value = state.value
            LogFacade.info("VideoMediaController", " setVideoState state=$state value=$value from=$from")
        }
        this.state = state
        when (state) {
            VideoState.LOADING -> {
                setLoadingVisibility(View.VISIBLE)
            }

            VideoState.PLAY -> {
                updateProgress()
            }

            VideoState.PAUSE -> {
                setLoadingVisibility(View.GONE)
                setSeekBarVisible(false)
            }

            VideoState.FINISH -> {
                setLoadingVisibility(View.GONE)
                setControlsVisibility(View.VISIBLE)
            }

            VideoState.PLAY_ERROR -> {
                Log.e("VideoMediaController", " play PLAY_ERROR  state.value=" + state.value)
                setControlsVisibility(View.GONE)
                setSeekBarVisible(false)
                binding?.videoState?.showEmptyIcon(state.value, "ai" == from)
            }

            VideoState.GET_ERROR, VideoState.NET_ERROR, VideoState.LONG_VIDEO_ERROR -> {
                setControlsVisibility(View.GONE)
                binding?.videoState?.showErrorIcon(state.value, "ai" == from)
            }

            else -> {}
        }
    }

    override fun logMessage(tag: String, txt: String) {
        LogFacade.info(tag, " ulog txt=$txt from=$from  mediaController?.isOnResume()=${resumed}")
    }

    override fun isOnResume(): Boolean {
        return resumed
    }

    companion object {
        /**
         * Handler message codes: a tap after a play error sends WHAT_REPLAY, and updateProgress
         * sends WHAT_UPDATE_PROGRESS itself.
         */
        private const val WHAT_REPLAY = 0
        private const val WHAT_UPDATE_PROGRESS = 1

        const val TAG = "VideoMediaController"

        // 页面状态
        enum class VideoState(var value: String) {
            LOADING(""), // 页面加载中
            PLAY(""), // 视频播放
            PAUSE(""), // 视频暂停
            FINISH(""), // 视频播放结束
            GET_ERROR("获取视频失败，请重试"), // 获取视频失败，请重试
            PLAY_ERROR("播放视频失败，请重试"), // 播放视频失败，请重试
            NET_ERROR("网络错误，请稍后重试"), // 网络错误，请稍后重试
            LONG_VIDEO_ERROR("暂不支持长视频播放") // 暂不支持长视频播放
        }
    }


}
