/*
 * Loads one category's materials page by page for a CommonListLoader. loadPage posts the category
 * id, a page size of 50 and the page number. It maps each returned material to a FileListItem and
 * reports whether more pages remain. refreshPage calls loadPage only while the requested page's
 * start offset is below the total remembered from the last successful response. Pages are numbered
 * from 1, and loadedTotal is the only state the two methods share.
 */
package app.melrivan.data

import com.bririlin.clouddrive.watch.melrivan.home.model.MaterialListData
import com.bririlin.clouddrive.watch.melrivan.home.model.MaterialRequest
import com.bririlin.clouddrive.watch.base.unet.client.UnetRequest
import com.bririlin.clouddrive.watch.components.baselist.commonlist.CommonListLoader
import com.bririlin.clouddrive.watch.components.baselist.commonlist.FileListItem
import com.uc.sdk.ulog.LogFacade
import event.center.EventBus
import app.ids.ViewIdRegistry

class EffectDataParams(val mode: Int, private val categoryId: String, val contentType: String) : CommonListLoader() {

    private val fetcher = CategoryRepository()
    /**
     * Total count reported by the latest successful page; it stays 0 until one arrives.
     */
    private var loadedTotal = 0
    private val pageSize = 50

    override fun loadPage(page: Int, callback: CommonListLoader.LoadCallback) {
        val responseCallback = object : MaterialListCallback {
            override fun onSuccess(data: MaterialListData) {
                loadedTotal = data.total
                LogFacade.info(
                    "MaterialRepository", "loadInitialData success，page = $page，" +
                            "pageSize = $pageSize，列表总数 = $loadedTotal"
                )
                // Items are marked dynamic only when contentType is exactly "dynamic_image"; the
                // material bean itself is passed as the last argument.
                val listItem = data.material_list.map { bean ->
                    FileListItem(
                        bean.material_id,
                        bean.material_name,
                        0L,
                        bean.thumbnail_url,
                        bean.preview_url,
                        contentType == "dynamic_image",
                        true,
                        bean
                    )
                }
                // This page and all pages before it cover pageSize * page items. With a total of
                // 120, page 2 covers 100, which is below 120, so more remain; page 3 covers 150
                // and ends the list.
                val hasMore = pageSize * page < loadedTotal
                callback.onLoaded(listItem, hasMore)
                // Once the first page of mode 0 has loaded, post an event.
                if (mode == 0 && page == 1) {
                    EventBus.getInstance().post(ViewIdRegistry.INSTANCE.getUniqueId8())
                }
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                callback.onError(errorCode, errorMsg)
            }
        }
        LogFacade.info("MaterialRepository", "loadInitialData，page = $page，pageSize = $pageSize")
        val request = UnetRequest(null).apply {
            post()
            withPath("/ai/v1/category/material/list", true)
            setBody(MaterialRequest(categoryId, pageSize, page))
        }
        request.enqueue(MaterialFetchCallback(responseCallback, fetcher, MaterialListData::class))
    }

    override fun refreshPage(page: Int, callback: CommonListLoader.LoadCallback) {
        LogFacade.info("MaterialRepository", "当前页 = $page，已加载数量 = ${(page - 1) * pageSize}，列表总数 = $loadedTotal")
        // This is the requested page's start offset. With a total of 120, page 3 starts at 100 and
        // loads, while page 4 starts at 150 and only logs. Before any successful load the total is
        // 0, so no page passes.
        if ((page - 1) * pageSize < loadedTotal) {
            loadPage(page, callback)
        } else {
            LogFacade.error("MaterialRepository", "已加载完全部数据")
        }
    }
}
