/*
 * Requests play URLs for a file id and delivers one playable video to the attached view.
 * onStringReceived posts the request. Its callback either picks a video through getPlayableVideo
 * or calls scheduleRetry, which counts attempts per fid and posts a RetryPlayRunnable that calls
 * onStringReceived again. Each scheduling cancels the previous task, so at most one retry is
 * pending. detachView clears the counters and cancels that task.
 */
package api.callback

import com.bririlin.clouddrive.watch.base.unet.client.ResponseCallback
import com.bririlin.clouddrive.watch.base.unet.client.UnetRequest
import com.bririlin.clouddrive.watch.video.mvp.VideoDetail
import com.bririlin.clouddrive.watch.video.mvp.VideoList
import com.bririlin.clouddrive.watch.video.mvp.VideoRequest
import config.ConfigStore
import android.util.Log
import app.mvp.BasePresenter
import threading.StatReporter
import java.util.concurrent.ConcurrentHashMap

class VideoPlayPresenter : BasePresenter<BridgeCallback>(), StringEventListener {

    /**
     * Attempts made per fid, shared by both retry causes; the entry is removed when retries run
     * out or the view detaches.
     */
    private val retryCounts = ConcurrentHashMap<String, Int>()
    private var retryTask: Runnable? = null

    override fun onStringReceived(fid: String?) {
        // Null or empty ids end the call with no request and no retry.
        if (fid.isNullOrEmpty()) return

        UnetRequest(null).apply {
            post()
            withPath("/open/v1/video/play", true)
            setBody(VideoRequest(fid))
        }.enqueue(object : ResponseCallback<VideoList>(VideoList::class) {
                override fun onError(code: Int, message: String) {
                    onRequestError()
                    if (21002 == code) {
                        scheduleRetry(fid, 3)
                    } else {
                        StatReporter.post2(2, ErrorCodeRunnable(code, this@VideoPlayPresenter))
                    }
                }

                override fun onSuccess(body: VideoList?) {
                    val videoResponse = body as? VideoList
                    val urls = videoResponse?.videoInfos
                    // 列表中没有任何播放地址时重试
                    if (urls != null && urls.none { !it?.videoUrl.isNullOrEmpty() }) {
                        scheduleRetry(fid, 2)
                    } else {
                        // A null videoInfos list also reaches here and delivers null. An empty
                        // list counts as having no URL and retries instead.
                        view?.let {
                            val expectedResolution = videoResponse?.defaultResolution
                            it.deliver(getPlayableVideo(videoResponse, expectedResolution))
                        }
                    }
                }
            })
    }

    fun scheduleRetry(fid: String, maxRetries: Int) {
        val retryCount = retryCounts[fid] ?: 0
        // With maxRetries 3, stored counts 0, 1 and 2 each schedule a retry; the next call sees 3,
        // drops the entry and reports the error.
        if (retryCount >= maxRetries) {
            retryCounts.remove(fid)
            StatReporter.post2(2, VideoErrorRunnable(this))
            return
        }

        retryCounts[fid] = retryCount + 1
        // Cancels any pending retry first, so only the latest scheduled one runs.
        StatReporter.removeTask(retryTask)
        retryTask = RetryPlayRunnable(this, fid)
        StatReporter.postTask(
            0, null, retryTask, null, false,
            ConfigStore.getInt("video_interval_retry_duration", 3000).toLong()
        )
    }

    // 依次按默认清晰度、固定清晰度顺序、任意有播放地址的条目选择视频
    private fun getPlayableVideo(videoList: VideoList?, defaultResolution: String?): VideoDetail? {
        val videoInfos = videoList?.videoInfos ?: return null
        if (!defaultResolution.isNullOrBlank()) {
            videoInfos.firstOrNull {
                it != null && it.resolution == defaultResolution && !it.videoUrl.isNullOrBlank()
            }?.let { return it }
        }
        for (resolution in listOf("raw", "low", "normal", "high", "super")) {
            videoInfos.firstOrNull {
                it != null && it.resolution == resolution && !it.videoUrl.isNullOrBlank()
            }?.let { return it }
        }
        // Last resort ignores resolution; returns null when no entry has a non-blank URL.
        return videoInfos.firstOrNull { !it?.videoUrl.isNullOrBlank() }
    }

    override fun detachView() {
        super.detachView()
        retryCounts.clear()
        StatReporter.removeTask(retryTask)
    }

    /** Logs a failed play-url request; the retry or the error state follows. */
    private fun onRequestError() {
        Log.w(tag, "video play request failed")
    }

    override fun init() {
    }
}
