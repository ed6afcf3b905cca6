/*
 * Plays cloud-drive videos one at a time, stepping backward and forward through a list held in
 * PreviewCache under previewId. The launch intent supplies the source, type, preview id, fid and
 * position, and a missing fid is taken from the list item at that position. Each load either plays
 * a VideoInfo already cached for the fid or asks the presenter with the fid. deliver turns a
 * VideoDetail into a VideoInfo with cookie headers and a cache key taken from the URL path, caches
 * it and plays it, and passes a VideoState on to the controller. When source is "ai_production"
 * the controls are hidden, an overlay with download and remake buttons is added, and several
 * actions close the screen instead. A matching delete event removes the item from the list and
 * closes the screen after a short delay.
 */
package com.bririlin.clouddrive.watch.video.view

import android.os.PowerManager
import android.view.View
import android.widget.RelativeLayout
import api.callback.BridgeCallback
import api.callback.StringEventListener
import api.callback.VideoPlayPresenter
import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean
import com.bririlin.clouddrive.watch.components.baselist.commonlist.FileListItem
import com.bririlin.clouddrive.watch.components.baselist.commonlist.bean
import com.bririlin.clouddrive.watch.components.baselist.commonpreview.PreviewCache
import com.bririlin.clouddrive.watch.components.baselist.model.File
import com.bririlin.clouddrive.watch.modular.mvp.BaseMvpActivity
import com.bririlin.clouddrive.watch.player.core.VideoPlayer
import com.bririlin.clouddrive.watch.video.mvp.VideoDetail
import com.bririlin.clouddrive.watch.video.view.VideoMediaController.Companion.VideoState
import com.uc.sdk.ulog.LogFacade
import dialog.DialogRouter
import event.center.BusEvent
import event.center.EventBus
import event.center.EventSubscriber
import app.ids.ViewIdRegistry
import app.melrivan.model.VideoInfo
import app.net.CookieBuilder
import service.ServiceLocator
import app.stat.StatsReporter
import service.StatisticsService
import util.PathUtils
import viewbinding.AiVideoOperationBinding
import java.net.URI
import java.util.concurrent.ConcurrentHashMap

/**
 * 视频播放Activity，按需加载视频URL
 */
class VideoPlayerActivity : BaseMvpActivity<BridgeCallback, VideoPlayPresenter>(), BridgeCallback, EventSubscriber {

    /**
     * Assigned in createContentView; initData and startPlayVideo use it without a check, so it
     * must exist before either runs or the lateinit access throws.
     */
    private lateinit var videoPlayer: VideoPlayer
    /**
     * Null until initData builds it, so every ?. call made before then does nothing.
     */
    private var mediaController: VideoMediaController? = null
    
    // 数据源相关
    private var previewId: String? = null      // 预览ID（用于分页）
    private var source: String? = null         // 数据源类型
    /**
     * Position in the PreviewCache list; navigation changes it only after the neighbouring item is
     * found to have a non-empty fid.
     */
    private var currentIndex: Int = DEFAULT_INDEX            // 当前视频索引
    /**
     * An empty string means no file; the dialogs and stats read fileInfoCache with this value.
     */
    private var currentFid: String? = ""        // 当前视频文件ID
    private var currentFileName: String? = ""   // 当前视频文件名
    /**
     * Passed as a parameter to the page_ai_image route; the default holds when the intent has no
     * type extra.
     */
    private var type = "static_image"
    // URL缓存：fid -> VideoInfo
    private val fileInfoCache = ConcurrentHashMap<String, VideoInfo>()


    /** 根据索引获取文件对象 */
    private fun getFileAt(currentIndex: Int): File? {
        // Gives null when previewId is null (orEmpty yields an empty list), when the index is out
        // of range, or when the bean is not a File; e.g. at the first item getFileAt(-1) returns
        // null through getOrNull.
        val items = previewId?.let { PreviewCache.getInstance().getItems(it) }.orEmpty()
        val fileListItem: FileListItem<out UNetBaseBean>? = items.getOrNull(currentIndex)
        return fileListItem?.bean as? File
    }

    /**
     * 重置控制条并加载当前视频数据
     */
    private fun loadData() {
        // The controller is reset and shows loading before the source is chosen, so a cache hit
        // and a network load look the same to the user.
        mediaController?.resetView()
        mediaController?.setLoadingVisibility(View.VISIBLE)
        // 尝试从缓存获取URL
        val cachedVideoInfo = fileInfoCache[currentFid]
        // A cached entry counts only when its URL is non-empty; otherwise currentFid goes to the
        // presenter as a string, and the result comes back through deliver.
        if (cachedVideoInfo != null && !cachedVideoInfo.currVideoUrl.isNullOrEmpty()) {
            LogFacade.info(getLogTag(), "startLoadData currentFid=${currentFid} cache  ")
            startPlayVideo(cachedVideoInfo)
        } else {
            LogFacade.info(getLogTag(), "startLoadData currentFid=${currentFid} network  ")
            (presenter as StringEventListener?)?.onStringReceived(currentFid)
        }


    }


    /**
     * Registers for delete events under the same id that onEvent checks, builds and attaches the
     * controller, adds the AI overlay, reports exposure, and only then calls loadData, which needs
     * mediaController to be set.
     */
    override fun initData() {
        //注册删除事件
        EventBus.getInstance().register(this, ViewIdRegistry.INSTANCE.getUniqueId10())
        // onFullscreen moves to the previous item and onBack to the next; e.g. at currentIndex 0,
        // getFileAt(-1) is null, so a toast shows, the index stays at 0 and nothing reloads.
        val controller = VideoMediaController(
            onFullscreen = {
                LogFacade.info(getLogTag(), "backAction ${ currentIndex - 1}")
                // 获取上一个文件
                val file = getFileAt(currentIndex - 1)
                val fId = file?.fid
                if (fId.isNullOrEmpty()) {
                    showToast("\u6ca1\u6709\u4e0a\u4e00\u96c6\u4e86")
                    LogFacade.info(getLogTag(), "backAction ${ currentIndex - 1} no back")
                    return@VideoMediaController
                }
                currentIndex -= 1
                getFileAt(currentIndex)?.let {
                    currentFid = it.fid
                    currentFileName = it.filename
                    // 重置控制条和视图
                    mediaController?.apply {
                        // The controller is reset here before loadData fetches the new file.
                        seekTo(8)
                        resumePlayback()
                    }
                    loadData()
                }
            },
            onBack = {
                previewId?.let {
                    // Prefetch is asked for from the current index before the next item is looked
                    // up; if that item is still absent after the call, this tap ends in the
                    // no-next toast.
                    PreviewCache.getInstance().prefetchNextPage(it, currentIndex)
                }
                LogFacade.info(getLogTag(), "forwardAction ${currentIndex + 1}")
                // 获取下一个文件
                val file = getFileAt(currentIndex + 1)
                val fId = file?.fid
                if (fId.isNullOrEmpty()) {
                    LogFacade.info(getLogTag(), "forwardAction ${currentIndex + 1} no forward")
                    showToast("\u6ca1\u6709\u4e0b\u4e00\u96c6\u4e86")
                    return@VideoMediaController
                }
                currentIndex += 1
                getFileAt(currentIndex)?.let {
                    currentFid = it.fid
                    currentFileName = it.filename
                    // 重置控制条和视图
                    mediaController?.apply {
                        seekTo(8)
                        resumePlayback()
                    }
                    loadData()
                }
            },
            onPlayRequest = {
                if (isAiSource()) {
                    // In AI mode a play request reports a click and closes the screen; otherwise
                    // it does nothing.
                    StatsReporter.reportClick(
                        "xtc_ai_video_finish",
                        getPageName(),
                        spmB = "xtc_ai_video",
                        spmC = "finish",
                        params = hashMapOf("fid" to (currentFid ?: ""), "btn_name" to "play")
                    )
                    finish()
                }
            },
            onRetryRequest = {
                loadData()
            }, onNextRequest = {
                val fid: String? = currentFid
                LogFacade.info(getLogTag(), "showLongClickAction fid $fid fromAI()=${ isAiSource()}")
                if (fid.isNullOrEmpty()) {
                    // Without a fid no dialog opens; an AI source closes the screen instead;
                    // otherwise the dialog gets the cached size, or 0 when deliver has not cached
                    // this fid yet.
                    return@VideoMediaController
                }
                if (isAiSource()) {
                    finish()
                    return@VideoMediaController
                }
                DialogRouter.showDialog(
                    this@VideoPlayerActivity,
                    "dialog_app_module_delete_download",
                    hashMapOf("fid" to fid, "size" to (fileInfoCache[fid]?.size ?: 0L), "type" to "video", "source" to "cloud_album")
                )
            }, apolloCallback = { dataMap ->
                ServiceLocator.getService(StatisticsService::class.java)?.statVideoEvent(
                    this@VideoPlayerActivity.getPageName(),
                    dataMap?.apply {
                        // If the controller passes a null map, null is forwarded and none of these
                        // fields are added; format and resolution stay empty until the current fid
                        // is cached.
                        put("xtc_video_from", if (isAiSource()) "ai" else "cloud_album")
                        put("xtc_video_format", fileInfoCache[currentFid ?: ""]?.format ?: "")
                        put("xtc_video_resolution", fileInfoCache[currentFid ?: ""]?.resolution ?: "")
                        put("xtc_video_fid", currentFid ?: "")
                        put("xtc_video_name", currentFileName ?: "")
                    })
            }, forceHideSeekBar = isAiSource(), hideControls = isAiSource(), fileId = currentFid,
            from = if (isAiSource()) "ai" else "cloud_album"
        )
        // The hide flags, fileId and from were worked out once when the controller was built, so a
        // later change to currentFid does not reach that fileId argument.
        this.mediaController = controller
        videoPlayer.initView(controller)
        if (isAiSource()) {
            showToast("\u5236\u4f5c\u5b8c\u6210\uff0c\u524d\u5f80\u4e91\u76f8\u518c\u6587\u4ef6-\u89c6\u9891\u67e5\u770b")
            // The overlay fills the width, wraps its height and is placed by a layout rule inside
            // the player view.
            val ai = AiVideoOperationBinding.inflate(layoutInflater)
            ai.rootView.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(12)
            }
            videoPlayer.addView(ai.rootView)
            ai.downloadButton.setOnClickListener {
                val fid = currentFid
                // Download opens only with a non-empty fid, and its size falls back to 0L when
                // nothing is cached.
                if (!fid.isNullOrEmpty()) {
                    DialogRouter.showDialog(
                        this@VideoPlayerActivity,
                        "dialog_app_module_download", hashMapOf(
                            "fid" to fid,
                            "size" to (fileInfoCache[fid]?.size ?: 0L),
                            "source" to "ai",
                            "type" to "video"
                        )
                    )
                    StatsReporter.reportClick(
                        "xtc_ai_video_finish",
                        getPageName(),
                        spmB = "xtc_ai_video",
                        spmC = "finish",
                        params = hashMapOf("fid" to (currentFid ?: ""), "btn_name" to "download")
                    )
                }
            }
            ai.remakeButton.setOnClickListener {
                if (isAiSource()) {
                    StatsReporter.reportClick(
                        "xtc_ai_video_finish",
                        getPageName(),
                        spmB = "xtc_ai_video",
                        spmC = "finish",
                        params = hashMapOf("fid" to (currentFid ?: ""), "btn_name" to "again")
                    )
                    finish()
                } else {
                    val route = DialogRouter.RouteBuilder("page_ai_image")
                    route.withParams(mapOf("type" to type))
                    route.start(this@VideoPlayerActivity)
                }
            }
        }
        // The event name and spm values switch between the AI finish page and the normal
        // large-video page.
        StatsReporter.reportExposure(
            if (isAiSource()) "xtc_ai_video_finish" else "xtc_video_large",
            getPageName(),
            spmB = if (isAiSource()) "xtc_ai_video" else "xtc_video",
            spmC = if (isAiSource()) "finish" else "large"
        )
        loadData()
    }

    /**
     * A VideoDetail without a URL, or arriving while currentFid is empty, sets GET_ERROR and
     * caches nothing, so a retry goes back to the presenter.
     */
    override fun deliver(data: Any?) {
        if (data is VideoDetail) {
            val fid = currentFid
            val info = data
            val url = info.videoUrl
            if (url.isNullOrEmpty() || fid.isNullOrEmpty()) {
                mediaController?.setVideoState(VideoState.GET_ERROR)
                return
            }
            //uri提取path路径，PathUtils.normalizePath规范路径
            val sign = try {
                PathUtils.normalizePath(URI(url).path)
            } catch (_: Exception) {
                null
            } ?: fid
            val videoInfo =
                VideoInfo(
                    url,
                    fid = fid,
                    format = info.format,
                    resolution = info.resolution,
                    title = currentFileName,
                    cacheKey = sign,
                    headMap = hashMapOf(
                        "Cookie" to CookieBuilder.buildCookies(),
                        "Referer" to "http://pan.quark.cn/",
                    ),
                    size = info.size
                )
            // Cached under the fid read at the start of this call, so a later loadData for that
            // file skips the presenter.
            fileInfoCache[fid] = videoInfo
            startPlayVideo(videoInfo)
        } else if (data is VideoState) {
            // Any other VideoState is passed straight to the controller.
            mediaController?.setVideoState(data)
        }
    }

    /** 是否仅AI生成的检测 */
    private fun isAiSource(): Boolean {
        // Only an exact match of the intent's source extra turns on AI mode.
        return source == "ai_production"
    }

    /**
     * 开始播放视频
     */
    private fun startPlayVideo(videoInfo: VideoInfo?): Boolean {
        LogFacade.info(getLogTag(), "startPlayVideo ${videoInfo?.fid} ${videoInfo?.title} ${videoInfo?.currVideoUrl}")
        // A null info or a blank URL sets the error state and returns false without touching the
        // player.
        if (videoInfo == null || videoInfo.currVideoUrl.isNullOrEmpty()) {
            mediaController?.setVideoState(VideoState.GET_ERROR)
            return false
        }
        videoPlayer.applyMediaInfo(videoInfo)
        // isInteractive is null when the service cast fails, and null counts as screen off.
        val isScreenOn = (videoPlayer.context.getSystemService(POWER_SERVICE) as? PowerManager)?.isInteractive
        LogFacade.info(getLogTag(), "startPlayVideo isScreenOn=$isScreenOn hasResume=${isResumed()}")
        // Media info is always applied, but playback starts only when the screen is on and the
        // activity is resumed.
        if (isScreenOn == true && isResumed()) {
            videoPlayer.replay()
        }
        return true
    }

    override fun createContentView(): View {
        this.videoPlayer = VideoPlayer(this)

        // 获取启动参数
        source = intent?.getStringExtra("source")
        type = intent?.getStringExtra("type") ?: "static_image"
        return videoPlayer
    }

    override fun createPresenter(): VideoPlayPresenter {
        // previewId must be set before the getFileAt fallback below, or that lookup finds an empty
        // list.
        previewId = intent.getStringExtra("preview_identifier")
        currentFid = intent?.getStringExtra("fid") ?: ""
        currentIndex = intent?.getIntExtra("position", DEFAULT_INDEX) ?: DEFAULT_INDEX
        // The filename is set only on this fallback path; when the intent gives a fid,
        // currentFileName stays "".
        if (currentFid.isNullOrEmpty()) {
            getFileAt(currentIndex)?.let {
                currentFid = it.fid
                currentFileName = it.filename
            }
        }
        return VideoPlayPresenter()
    }


    /**
     * Unregisters from the bus and empties the cache, then sets the model for previewId at
     * currentIndex to null and unregisters that id.
     */
    override fun onDestroy() {
        // 清理事件订阅
        EventBus.getInstance().unregister(this)

        // 清理缓存
        fileInfoCache.clear()
        super.onDestroy()
        previewId?.let {
            PreviewCache.getInstance().registerModel(it, currentIndex, null)
            PreviewCache.getInstance().unregister(it)
        }

    }


    /**
     * Events whose id differs from the one registered in initData are ignored.
     */
    override fun onEvent(event: BusEvent?) {
        // 处理删除事件，移除对应视频
        val eventCode = event?.id
        val expectedCode = ViewIdRegistry.INSTANCE.getUniqueId10()

        if (eventCode != expectedCode) {
            return
        }

        // 从事件data中获取被删除的fid
        val deletedFid = event?.obj

        // Only a non-empty String fid with a previewId present removes the item;
        // FinishActivityRunnable is then posted on the player view to run 100 ms later.
        if (deletedFid is String) {
            if (deletedFid.isNotEmpty()) {
                previewId?.let {
                    //删除缓存
                    PreviewCache.getInstance().removeItem(it, deletedFid)
                    //等100ms后 关闭
                    videoPlayer.postDelayed(FinishActivityRunnable(this@VideoPlayerActivity), 100)
                }
            }
        }
    }

    /**
     * The resume flag is cleared before the controller pauses playback.
     */
    override fun onPause() {
        mediaController?.setOnResume(false)
        mediaController?.pausePlayback()
        super.onPause()
    }

    override fun onResume() {
        mediaController?.setOnResume(true)
        super.onResume()
        mediaController?.setOnResume(true)

    }

    companion object {

        /**
         * Used when the intent has no position extra.
         */
        private const val DEFAULT_INDEX = 0


    }
}
