package com.bririlin.clouddrive.watch.video.view

class VideoMediaController {

    companion object {
        /**
         * Log tag shared by the player handlers.
         */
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
