/*
 * Plays one video at a time behind a view: applyMediaInfo stores the video and its url, replay
 * builds a fresh MediaPlayer on the view's surface and prepares it asynchronously, and the
 * prepared callback starts playback. Engine callbacks go to the controller, and start, pause,
 * finish and error also go to the statistic sink as event maps. Call initView before playing,
 * because the controller and statistic stay null until then and every call to them is skipped.
 * release frees the player and resets prepared, hasPlay and duration but keeps the applied video;
 * it runs for each new video, each replay and on detach.
 */
package com.bririlin.clouddrive.watch.player.core

import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.RelativeLayout
import app.melrivan.model.VideoInfo
import com.MelvaLor.Apollo.IVideoStatistic
import com.MelvaLor.Apollo.MediaPlayer
import controller.PlayerController

/**
 * The video view of the player screen: a surface for the Apollo MediaPlayer and, above it, the
 * controller's overlay. It plays the VideoInfo given to applyMediaInfo and tells the controller
 * about loading, start, pause, end and errors; each of these is also a statistic event.
 */
class VideoPlayer(context: Context) : RelativeLayout(context), SurfaceHolder.Callback {
    private val surfaceView = SurfaceView(context)
    private var controller: PlayerController? = null
    private var statistic: IVideoStatistic? = null
    private var mediaPlayer: MediaPlayer? = null
    private var mediaInfo: VideoInfo? = null
    /**
     * Set only by the prepared callback. resume uses it to tell a usable player from one that is
     * missing or still preparing.
     */
    private var prepared = false

    /** The url of the video applied last. */
    var currVideoUrl: String? = null
        private set

    /** Whether the current video has started playing once. */
    var hasPlay = false
        private set

    /** Length of the current video in ms, 0 until it is prepared. */
    var duration = 0
        private set

    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying == true

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(this)
    }

    /**
     * Also creates the statistic sink from the controller and hands this view to the controller;
     * calling it again replaces both.
     */
    fun initView(controller: PlayerController) {
        this.controller = controller
        statistic = controller.createStatistic()
        controller.attachPlayer(this)
    }

    /**
     * Releasing first stops the previous video's player. Nothing plays until replay or resume is
     * called.
     */
    fun applyMediaInfo(info: VideoInfo) {
        release()
        mediaInfo = info
        currVideoUrl = info.currVideoUrl
    }

    /** Plays the applied video from the start. */
    fun replay() {
        // Without an applied url nothing happens. Releasing first means every replay starts a new
        // player at position 0 with hasPlay false, so the next rendering start is reported as
        // "start" again.
        val url = currVideoUrl ?: return
        release()
        val player = MediaPlayer()
        mediaPlayer = player
        player.setSurface(surfaceView.holder.surface)
        player.setOnPreparedListener { onPrepared(it) }
        player.setOnInfoListener { _, what, _ -> onStarted(what) }
        player.setOnCompletionListener { onCompleted() }
        player.setOnErrorListener { _, what, _ -> onError(what) }
        player.setDataSource(url, mediaInfo?.headMap)
        controller?.logMessage(TAG, "prepare $url")
        // Progress is 0 before preparing and 100 once prepared; no values in between are sent.
        controller?.onProgress(0)
        player.prepareAsync()
    }

    private fun onPrepared(player: MediaPlayer) {
        prepared = true
        // duration is 0 until this point, so any statistic sent before preparing carries
        // duration_ms 0.
        duration = player.duration
        controller?.onProgress(100)
        controller?.onReady()
        player.start()
    }

    private fun onStarted(what: Int): Boolean {
        // Only the first rendering start after a release is reported; later info codes only reach
        // the controller.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !hasPlay) {
            hasPlay = true
            report("start")
        }
        controller?.onInfo(what, null)
        controller?.refreshVideoState()
        return true
    }

    private fun onCompleted() {
        report("finish")
        controller?.onFinish()
    }

    private fun onError(what: Int): Boolean {
        report("error", "error_code" to what.toString())
        controller?.onInfo(what, "play error")
        return true
    }

    fun resume() {
        val player = mediaPlayer
        // A missing player, or one still preparing, is rebuilt by replay, so playback starts over
        // from 0 instead of continuing.
        if (player == null || !prepared) {
            replay()
            return
        }
        player.start()
        controller?.refreshVideoState()
    }

    fun pause() {
        val player = mediaPlayer ?: return
        // Pausing a player that is not playing does nothing, so no duplicate pause event is
        // reported.
        if (player.isPlaying) {
            player.pause()
            report("pause")
            controller?.onPause()
        }
    }

    /** Stops and frees the engine's player; the applied video stays. */
    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
        hasPlay = false
        duration = 0
    }

    fun seekTo(positionMs: Float) {
        mediaPlayer?.seekTo(positionMs.toInt())
    }

    /**
     * Returns 0 when there is no player, for example after release.
     */
    fun getVideoCurrentPosition(): Int = mediaPlayer?.currentPosition ?: 0

    fun getVideoDuration(): Long = duration.toLong()

    fun setViewVisibility(visibility: Int) {
        surfaceView.visibility = visibility
    }

    fun getResolution(): String? = mediaInfo?.resolution

    fun getFormat(): String? = mediaInfo?.format

    /**
     * Each map has event, position_ms and duration_ms; extra pairs are added afterwards and
     * replace keys with the same name. Example: onError with code 5 sends event=error, the current
     * position, the duration and error_code=5.
     */
    private fun report(event: String, vararg extra: Pair<String, String>) {
        val stats = hashMapOf(
            "event" to event,
            "position_ms" to getVideoCurrentPosition().toString(),
            "duration_ms" to duration.toString()
        )
        stats.putAll(extra)
        statistic?.onStatistic(stats)
    }

    /**
     * A player that already exists when the surface is created gets the surface here;
     * surfaceDestroyed detaches it again.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        mediaPlayer?.setSurface(holder.surface)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        mediaPlayer?.setSurface(null)
    }

    /**
     * The controller hears of the detach before the player is released.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        controller?.onDetach()
        release()
    }

    companion object {
        private const val TAG = "VideoPlayer"
    }
}
