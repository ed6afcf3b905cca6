/*
 * Loads one category's album files from the backup area in pages of 16 and turns each file into a
 * FileListItem. loadPage first asks BackupIdProvider for a backup id and a parent folder id,
 * stores both, and then posts to the advanced_list endpoint. refreshPage reuses the stored ids, so
 * it sends nothing until loadPage has stored them. Both methods share queryCursor: each successful
 * response replaces it with its next cursor, and buildRequest sends the current one, so
 * consecutive requests continue from where the last response ended. Neither method reads its page
 * argument, because the cursor decides the position instead.
 */
package com.bririlin.clouddrive.watch.album.image

import android.util.Log
import com.bririlin.clouddrive.watch.base.unet.client.ResponseCallback
import com.bririlin.clouddrive.watch.base.unet.client.UnetRequest
import com.bririlin.clouddrive.watch.components.baselist.commonlist.CommonListLoader
import com.bririlin.clouddrive.watch.components.baselist.commonlist.FileListItem
import com.bririlin.clouddrive.watch.components.baselist.model.AlbumListRequest
import com.bririlin.clouddrive.watch.components.baselist.model.File
import com.bririlin.clouddrive.watch.components.baselist.model.FileListData
import com.bririlin.clouddrive.watch.components.baselist.model.QueryCursor
import com.uc.sdk.ulog.LogFacade
import service.BackupIdProvider
import service.ServiceLocator

internal class AlbumRepository(val category: String) : CommonListLoader() {

    /**
     * These fields are set only when loadPage gets non-empty values for both ids, and refreshPage
     * reads them later.
     */
    private var backupId: String? = null

    private var pdirId: String? = null

    /**
     * This stays null until the first successful response. After that, each response's
     * nextQueryCursor replaces it, even when that cursor is null.
     */
    private var queryCursor: QueryCursor? = null

    /**
     * This returns true only for the "video" category, whatever lastPage any response reported.
     */
    override fun hasMore(): Boolean {
        return "video" == category
    }

    override fun loadPage(page: Int, callback: LoadCallback) {
        // The start time is taken before the id lookup, so the logged cost covers both the lookup
        // and the network call.
        val start = System.currentTimeMillis()
        // If no BackupIdProvider service is registered, the callback is never invoked, so the caller
        // waits with no result or error.
        ServiceLocator.getService(BackupIdProvider::class.java)
            ?.getBackupIdAndFid(false, false) { backupId, pdirId ->
                val cost = System.currentTimeMillis() - start
                LogFacade.info(
                    "ImageRepository",
                    "loadInitialData, get backupId success, cost time = $cost ms, category = $category, backUpId = $backupId, pdirId = $pdirId"
                )

                // If either id is missing, the load finishes as an empty last page instead of an
                // error. The stored ids and cursor keep their earlier values.
                if (backupId.isNullOrEmpty() || pdirId.isNullOrEmpty()) {
                    callback.onLoaded(emptyList(), false)
                    return@getBackupIdAndFid
                }

                // The ids are stored here so refreshPage can build later requests without asking
                // the provider again.
                this.backupId = backupId
                this.pdirId = pdirId

                // 创建请求对象
                val requestBody = buildRequest(backupId, pdirId)
                // 发送请求
                val request = UnetRequest(null)
                request.setMethod("POST")
                request.withPath("/open/v1/file/advanced_list", true)
                request.setBody(requestBody)
                request.enqueue(object : ResponseCallback<FileListData>(FileListData::class) {
                        override fun onSuccess(data: FileListData?) {
                            val costTime = System.currentTimeMillis() - start
                            LogFacade.info(
                                "ImageRepository",
                                "loadInitialData, cost time = $costTime ms，获取 $category 列表完成"
                            )

                            // Here a null body ends the list, with no more pages. refreshPage
                            // handles the same case by reporting that more pages remain.
                            if (data == null) {
                                callback.onLoaded(emptyList(), false)
                                return
                            }

                            // The cursor is stored before the items are delivered, so a follow-up
                            // request started from inside the callback already sends the new
                            // cursor.
                            data.fileList.let { list ->
                                this@AlbumRepository.queryCursor = data.nextQueryCursor

                                // 转换为 FileListItem 列表
                                val items = ArrayList<FileListItem<File>>()
                                for (file in list) {
                                    // Both thumbnail arguments use bigThumbnail here, while
                                    // refreshPage passes thumbnailUrl as the first one. The video
                                    // flag is true only when the category equals "video".
                                    items.add(
                                        FileListItem(
                                            file.fid,
                                            file.filename,
                                            file.size,
                                            file.bigThumbnail,
                                            file.bigThumbnail,
                                            "video" == category,
                                            requestData = file
                                        )
                                    )
                                }

                                // 返回数据
                                callback.onLoaded(items, !data.lastPage)
                            }
                        }

                        override fun onError(errorCode: Int, errorMsg: String?) {
                            val cost = System.currentTimeMillis() - start
                            LogFacade.error(
                                "ImageRepository",
                                "loadInitialData error, category = $category, cost time = $cost ms，errorCode = $errorCode, errorMsg = $errorMsg"
                            )
                            // A null error message is replaced by fixed text, so the callback
                            // always receives a non-null message.
                            callback.onError(errorCode, errorMsg ?: "load initial data error")
                        }
                    })
            }
    }

    override fun refreshPage(page: Int, callback: LoadCallback) {
        // 确保有 backupId 和 pdirId
        val bid = backupId
        val pid = pdirId

        // Without ids from an earlier loadPage, this returns without calling the callback, so the
        // caller gets neither a result nor an error.
        if (bid.isNullOrEmpty() || pid.isNullOrEmpty()) {
            return
        }

        // 创建请求对象
        val requestBody = buildRequest(bid, pid)

        // 发送请求
        val request = UnetRequest(null)
        request.setMethod("POST")
        request.withPath("/open/v1/file/advanced_list", true)
        request.setBody(requestBody)
        request.enqueue(object : ResponseCallback<FileListData>(FileListData::class) {
                override fun onSuccess(data: FileListData?) {
                    if (data == null) {
                        // A null body here still reports that more pages are available.
                        callback.onLoaded(emptyList(), true)
                        return
                    }
                    data.fileList.let { list ->
                        this@AlbumRepository.queryCursor = data.nextQueryCursor

                        // 转换为 FileListItem 列表
                        val items = ArrayList<FileListItem<File>>()
                        for (file in list) {
                            items.add(
                                FileListItem(
                                    file.fid,
                                    file.filename,
                                    file.size,
                                    file.thumbnailUrl,
                                    file.bigThumbnail,
                                    "video" == category,
                                    requestData = file
                                )
                            )
                        }

                        // 返回数据
                        callback.onLoaded(items, !data.lastPage)
                    }
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    Log.e(
                        "ImageRepository",
                        "loadMoreData error, errorCode = $errorCode, errorMsg = $errorMsg"
                    )
                    callback.onError(errorCode, errorMsg ?: "load more data error")
                }
            })
    }

    // 构建请求对象
    private fun buildRequest(backupId: String, pdirId: String): AlbumListRequest {
        // The first request sends a null query_cursor, and later requests continue from the stored
        // one. Results are ordered by l_shot_at, descending.
        return AlbumListRequest(
            backup_id = backupId,
            parent_fid = pdirId,
            category = category,
            size = 16,
            sort = "l_shot_at:desc",
            query_cursor = queryCursor
        )
    }
}
