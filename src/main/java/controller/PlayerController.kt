/*
 * The player drives this interface through callbacks, and the implementation keeps the UI in step
 * with them. Only the player is expected to call these methods, after attachPlayer has connected
 * the two. onDetach ends the connection. createStatistic supplies a fresh receiver for the
 * engine's playback events.
 */
package controller

import com.MelvaLor.Apollo.IVideoStatistic
import com.bririlin.clouddrive.watch.player.core.VideoPlayer

/**
 * The controls of a VideoPlayer: the player attaches it, reports its progress (0..100 while
 * buffering), readiness, pause, end and infos (3 started; -1010, -1004, -1, 1, 625 failed to play),
 * and asks it for the statistic that receives the engine's play events.
 */
interface PlayerController {
    fun attachPlayer(videoPlayer: VideoPlayer)
    fun refreshVideoState()
    fun onDetach()
    fun onProgress(progress: Int)
    fun onReady()
    fun onFinish()
    fun onPause()
    fun onInfo(what: Int, msg: String?)
    fun createStatistic(): IVideoStatistic
    fun logMessage(tag: String, txt: String)
    fun isOnResume(): Boolean
}
